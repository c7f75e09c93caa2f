/*
 * Listener for drawing and erasing. Both callbacks receive the stroke's points, a phase value, a
 * paint colour key and the canvas width and height.
 */
package com.prirotec.board.interfaces;

import com.prirotec.board.domain.PathPoint;

import java.util.List;

/**
 * 是否画路径的监听
 *
 */
public interface DrawListener {
	public abstract void drawCallBack(List<PathPoint> points, int phase, int paintColorKey, int canvasWidth, int canvasHeight); 
	public abstract void rubberCallBack(List<PathPoint> points, int phase, int paintColorKey, int canvasWidth, int canvasHeight); 
}
