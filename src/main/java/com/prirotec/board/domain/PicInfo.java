/*
 * Holds one picture for a board page: its file path, pixel size, start point, scale and the canvas
 * size. setDisplayMode works out the scale and the corner zoom icon's bitmap and rectangle from
 * those values. setDisplayMode reads picWidth, picHeight, canvasWidth, canvasHeight and
 * startPoint, so all of them must be set before it is called. A null startPoint there throws
 * NullPointerException. DrawThread.drawPic later reads the path, scale, start point, icon bitmap
 * and icon rectangle to paint the picture and its icon.
 */
package com.prirotec.board.domain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.prirotec.board.R;
import com.prirotec.board.utils.AndroidUtil;

/**
 * 图片的属性
 */
public class PicInfo {
	private String path;//图片路径
	private int picWidth;//图片宽
	private int picHeight;//图片高 
	private PathPoint startPoint;//图片的起始坐标
	private  float scaleX,scaleY; //缩放值 
	private int canvasWidth,canvasHeight;
	/**
	 * Only 0 and 1 have an effect in setDisplayMode. Any other value is stored, but the icon,
	 * scale and rectangle keep their old values.
	 */
	private int displayMode; //展示模式 0表示小    1表示大

	/**
	 * The rectangle is the icon's size. Its right edge is at the scaled picture's right edge and
	 * its top is at the start point's y, so it sits on the picture's top-right corner.
	 */
	private Rect operateRect;//小图标的区域: 放大或者缩小
	private Bitmap operateBitmap;//存放放大或者缩小的图标

	
	
	public PathPoint getStartPoint() {
		return startPoint;
	}
	public void setStartPoint(PathPoint startPoint) {
		this.startPoint = startPoint;
	}
	public Bitmap getOperateBitmap() {
		return operateBitmap;
	}
	public void setOperateBitmap(Bitmap operateBitmap) {
		this.operateBitmap = operateBitmap;
	}
	public int getDisplayMode() {
		return displayMode;
	}
	/**
	 * Picks the icon bitmap and a scale for the mode, then places the icon rectangle. Example:
	 * start (100,50), picWidth 800, scale 0.5 and a 64x64 icon give left = (int)(100+400-64) =
	 * 436, top 50, right 500, bottom 114.
	 */
	public void setDisplayMode(Context context,int displayMode) {
		this.displayMode = displayMode;
		if (displayMode==0) {
			//当前是小图
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zoom_in); 
			setOperateBitmap(bitmap);
			// The same factor goes to both axes, so the picture keeps its aspect ratio.
			float bitMapSortScale = AndroidUtil.bitmapScaleNormal(getPicWidth(), getPicHeight(), canvasWidth, canvasHeight);
			setScaleX(bitMapSortScale);
			setScaleY(bitMapSortScale);
			setOperateRect(new Rect((int)(startPoint.getX()+picWidth*bitMapSortScale-bitmap.getWidth()),(int)startPoint.getY(),bitmap.getWidth()+((int)(startPoint.getX()+picWidth*bitMapSortScale-bitmap.getWidth())),bitmap.getHeight()+(int)startPoint.getY()));
		
		}else if (displayMode==1) {
			//当前图片是大图
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zoom_out); 
			setOperateBitmap(bitmap);
			// Mode 1 takes its scale from bitmapScaleMax instead of bitmapScaleNormal. The
			// rectangle math below is the same as for mode 0.
			float bitMapSortScale = AndroidUtil.bitmapScaleMax(getPicWidth(), getPicHeight(), canvasWidth, canvasHeight);
			setScaleX(bitMapSortScale);
			setScaleY(bitMapSortScale);
			setOperateRect(new Rect((int)(startPoint.getX()+picWidth*bitMapSortScale-bitmap.getWidth()),(int)startPoint.getY(),bitmap.getWidth()+((int)(startPoint.getX()+picWidth*bitMapSortScale-bitmap.getWidth())),bitmap.getHeight()+(int)startPoint.getY())); 
			
			
		}
	}
	public Rect getOperateRect() {
		return operateRect;
	}
	public int getCanvasHeight() {
		return canvasHeight;
	}
	public void setCanvasHeight(int canvasHeight) {
		this.canvasHeight = canvasHeight;
	}
	public int getCanvasWidth() {
		return canvasWidth;
	}
	public void setCanvasWidth(int canvasWidth) {
		this.canvasWidth = canvasWidth;
	}
	public void setOperateRect(Rect operateRect) {
		this.operateRect = operateRect;
	}
	
	
	/**
	 * Leaves startPoint, the canvas size and the icon fields unset. The icon bitmap and rectangle
	 * stay null until setDisplayMode is called with 0 or 1.
	 */
	public PicInfo(String path, int picWidth, int picHeight,
			float scaleX, float scaleY) {
		super();
		this.path = path;
		this.picWidth = picWidth;
		this.picHeight = picHeight;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
	public PicInfo() {
		super();
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getPicWidth() {
		return picWidth;
	}
	public void setPicWidth(int picWidth) {
		this.picWidth = picWidth;
	}
	public int getPicHeight() {
		return picHeight;
	}
	public void setPicHeight(int picHeight) {
		this.picHeight = picHeight;
	}
	public float getScaleX() {
		return scaleX;
	}
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}
	public float getScaleY() {
		return scaleY;
	}
	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
	
	
}
