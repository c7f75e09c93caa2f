/*
 * Callback for a tap on a picture's icon. It receives a position and the current status as plain
 * ints.
 */
package com.prirotec.board.interfaces;

/**
 * 点击图标的回调
 */
public interface BitmapOperaterClick {
	public void onBitmapOperaterClick(int curPosition,int curStatus);  
}
