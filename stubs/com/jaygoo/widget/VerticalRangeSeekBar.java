// Stand-in for the RangeSeekBar widget (com.jaygoo.widget), which no registry these machines reach
// serves: only the members the board calls.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The slider standing upright: 0 at the bottom of the track, 100 at the top. A touch starts
 * tracking, the finger's height gives the value, and the release stops tracking.
 */
public class VerticalRangeSeekBar extends RangeSeekBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float thumbRadius() {
        return getWidth() / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float track = getHeight() - 2 * thumbRadius();
        float value = MIN + (MAX - MIN) * (getHeight() - thumbRadius() - event.getY()) / track;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                startTracking();
                trackTo(value);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTo(value);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopTracking();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = thumbRadius();
        float x = getWidth() / 2f;
        float bottom = getHeight() - r;
        float y = bottom - (bottom - r) * (getLeftSeekBar().getProgress() - MIN) / (MAX - MIN);
        paint.setStrokeWidth(r / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(x, r, x, bottom, paint);
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        canvas.drawLine(x, y, x, bottom, paint);
        canvas.drawCircle(x, y, r, paint);
    }
}
