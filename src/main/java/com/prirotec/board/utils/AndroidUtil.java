package com.prirotec.board.utils;

import android.content.Context;

import com.prirotec.board.domain.PathPoint;

public class AndroidUtil {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Display mode 0: the largest scale at which the picture fits within half the page's width
     * and half its height.
     */
    public static float bitmapScaleNormal(int picWidth, int picHeight, int canvasWidth, int canvasHeight) {
        return bitmapScaleMax(picWidth, picHeight, canvasWidth, canvasHeight) / 2;
    }

    /**
     * Display mode 1: the largest scale at which the picture fits within the whole page.
     */
    public static float bitmapScaleMax(int picWidth, int picHeight, int canvasWidth, int canvasHeight) {
        return Math.min((float) canvasWidth / picWidth, (float) canvasHeight / picHeight);
    }

    /**
     * The top-left corner of a page. Pages are stacked one canvas height apart.
     */
    public static PathPoint getBitmapStartPoint(int page, int canvasWidth, int canvasHeight) {
        return new PathPoint(0, page * canvasHeight, System.currentTimeMillis());
    }
}
