// Stand-in for the RangeSeekBar widget (com.jaygoo.widget), which no registry these machines reach
// serves: only the members the board calls.
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A slider over 0-100 with one thumb, the left one. Subclasses lay it out and take the touches.
 */
public class RangeSeekBar extends View {
    static final float MIN = 0;
    static final float MAX = 100;

    private final SeekBar leftSeekBar = new SeekBar();
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The pattern of the value's indicator text. This stand-in draws no indicator, so it keeps none.
     */
    public void setIndicatorTextDecimalFormat(String pattern) {
    }

    public void setProgress(float value) {
        leftSeekBar.progress = Math.max(MIN, Math.min(MAX, value));
        invalidate();
    }

    void startTracking() {
        if (listener != null) {
            listener.onStartTrackingTouch(this, true);
        }
    }

    void trackTo(float value) {
        setProgress(value);
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.progress, MAX, true);
        }
    }

    void stopTracking() {
        if (listener != null) {
            listener.onStopTrackingTouch(this, true);
        }
    }
}
