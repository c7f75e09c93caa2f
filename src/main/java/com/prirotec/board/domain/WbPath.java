/*
 * Records one stroke: an android Path plus either a Paint or an integer paint key. It also carries
 * a time value, a status and a flag telling whether the stroke belongs to someone else. DrawThread
 * draws each stored stroke with its own Path and Paint. A stroke built only with a paint key
 * therefore has no Paint until setPaint is called.
 */
package com.prirotec.board.domain;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * 记录当前画的轨迹
 *
 */
public class WbPath {
	private Path path;
	private Paint paint;
	private int paintKey;
	private double time;//用于记录移动的时间排序
	private int status;
	/**
	 * This field is package-private, so other code in this package can set it directly as well as
	 * through setR.
	 */
	boolean isR;//该画笔是否是其他人的
	
	/**
	 * @return the isR
	 */
	public boolean isR() {
		return isR;
	}
	
	
	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	/**
	 * @param isR the isR to set
	 */
	public void setR(boolean isR) {
		this.isR = isR;
	}


	/**
	 * This is the only constructor that sets status and the flag. The other constructors leave
	 * status at 0 and the flag false.
	 */
	public WbPath(Path path, int paintKey,boolean isr,double time,int status) {
		super();
		this.path = path;
		this.paintKey = paintKey;
		this.isR=isr;
		this.time=time;
		this.status=status;
	}

	public WbPath(Path path, int paintKey) {
		super();
		this.path = path;
		this.paintKey = paintKey;
		this.time = time;
	}

	public WbPath(Path path,Paint paint) {
		super();
		this.path = path;
		this.paint=paint;
	}
	
	public WbPath(Path path,Paint paint,double time) {
		super();
		this.path = path;
		this.paint=paint;
		this.time=time;
	}
	public WbPath() {
		super();
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public int getPaintKey() {
		return paintKey;
	}

	public void setPaintKey(int paintKey) {
		this.paintKey = paintKey;
	}
	public Paint getPaint() {
		return paint;
	}
	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public double getTime() {
		return time;
	}
	public void setTime(double s) {
		this.time =s;
	}
	
	
}
