/*
 * Builds an AlertDialog entirely in code: a vertical layout holding a colour swatch, an optional
 * hex label and three sliders seeded from the builder's initial colour. Every slider change calls
 * showColor, which rebuilds the colour from the three slider positions and repaints both the
 * swatch and the label. The positive button reads the same value through getColor and passes it to
 * the builder's listener. The only way to create one is Builder.build, which hands the whole
 * builder to the private constructor.
 */
package com.prirotec.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prirotec.board.utils.AndroidUtil;

/**
 * A swatch of the chosen colour over red, green and blue sliders (0-255), with the colour as
 * #RRGGBB when hex is on. The positive button reports the opaque colour; cancel, back or a tap
 * outside close the dialog without a call.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    /**
     * Index 0 is red, 1 is green and 2 is blue; getColor and the seeding array both depend on this
     * order.
     */
    private final SeekBar[] channels = new SeekBar[3];
    private final View swatch;
    private final TextView hexValue;

    private ColorPickerDialog(final Builder builder) {
        super(builder.context);
        Context context = builder.context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = AndroidUtil.dp2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);

        swatch = new View(context);
        // The swatch is as tall as three paddings, which is 48 dp at 16 dp padding.
        layout.addView(swatch, ViewGroup.LayoutParams.MATCH_PARENT, 3 * padding);
        hexValue = new TextView(context);
        // showColor always writes the label, so the flag only decides whether it shows; GONE also
        // frees its space.
        hexValue.setVisibility(builder.hexValueEnabled ? View.VISIBLE : View.GONE);
        layout.addView(hexValue);

        // Only the RGB channels seed the sliders and any alpha is dropped: 0x80FF0000 starts the
        // sliders at 255, 0 and 0.
        int[] start = {Color.red(builder.initialColor), Color.green(builder.initialColor), Color.blue(builder.initialColor)};
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setProgress(start[i]);
            // The listener is attached after setProgress, because showColor reads all three
            // sliders and would meet unfilled array slots if it ran while the loop was still
            // creating them.
            channels[i].setOnSeekBarChangeListener(this);
            layout.addView(channels[i]);
        }
        // This call is needed because seeding ran before the listener was attached, so nothing had
        // painted the starting colour yet.
        showColor();
        setView(layout);

        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a listener, OK just closes the dialog.
                if (builder.listener != null) {
                    builder.listener.onColorPicked(getColor());
                }
            }
        });
        // With a null listener the button only dismisses the dialog, so no colour is reported.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        setCanceledOnTouchOutside(true);
    }

    private int getColor() {
        // Color.rgb sets alpha to 255, so the reported colour is always opaque.
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    private void showColor() {
        int color = getColor();
        swatch.setBackgroundColor(color);
        // The mask strips alpha so %06X prints exactly six digits: 0xFF87CEEB becomes #87CEEB
        // rather than FF87CEEB.
        hexValue.setText(String.format("#%06X", color & 0xFFFFFF));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for programmatic setProgress as well as drags, since fromUser is ignored.
        showColor();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public static class Builder {
        private final Context context;
        private final int initialColor;
        private boolean hexValueEnabled;
        private OnColorPickedListener listener;

        public Builder(Context context, int initialColor) {
            this.context = context;
            this.initialColor = initialColor;
        }

        /**
         * Off unless set, so the label is hidden by default.
         */
        public Builder setHexValueEnabled(boolean hexValueEnabled) {
            this.hexValueEnabled = hexValueEnabled;
            return this;
        }

        public Builder setOnColorPickedListener(OnColorPickedListener listener) {
            this.listener = listener;
            return this;
        }

        public ColorPickerDialog build() {
            return new ColorPickerDialog(this);
        }
    }
}
