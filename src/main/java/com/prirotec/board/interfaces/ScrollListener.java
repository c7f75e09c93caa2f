/*
 * Listener that receives a vertical scroll distance from the surface view as a float.
 */
package com.prirotec.board.interfaces;

/**
 * surfaceView里面滑动的监听
 *
 */
public interface ScrollListener {
	public void scrollCallBack(float distanceY);
}
