/*
 * Callback set with one no-argument method for each colour choice: red, black and blue.
 */
package com.prirotec.board.interfaces;

/**
 * 颜色选择切换回调
 *
 */
public interface ColorSelector {
	public void redSelector();
	public void blackSelector();
	public void blueSelector();
}
