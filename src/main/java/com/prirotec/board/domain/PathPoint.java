package com.prirotec.board.domain;

/**
 * One touch sample in canvas pixels, with the time it was taken.
 */
public class PathPoint {
    private float x;
    private float y;
    private long time;

    public PathPoint(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
