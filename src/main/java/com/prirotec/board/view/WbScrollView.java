/*
 * A LinearLayout with no behaviour of its own; its three constructors forward to LinearLayout's,
 * so it can be built in code or inflated from XML.
 */
package com.prirotec.board.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class WbScrollView extends LinearLayout{
    public WbScrollView(Context context) {
        super(context);
    }

    public WbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WbScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
