/*
 * Runs the render loop of a multi-page board on a SurfaceView. Each pass locks the canvas, clamps
 * and applies the vertical scroll offset, and draws the page under the offset and the page below
 * it (background, bottom line, picture, page label). It then draws every stored stroke and the
 * stroke in progress on a layer, and posts the canvas. Each frame is drawn while holding the
 * WbSurfaceView's monitor, so changes made under the same lock are never seen mid-frame. Call On()
 * before start(), because run() ends at once while inactive. Off() ends the loop after the current
 * frame and resets the scroll.
 */
package com.prirotec.board.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.prirotec.board.R;
import com.prirotec.board.domain.PathPoint;
import com.prirotec.board.domain.PicInfo;
import com.prirotec.board.domain.WbPath;
import com.prirotec.board.view.WbSurfaceView;

public class DrawThread extends Thread {
	private SurfaceHolder holder;
	private WbSurfaceView surfaceView;
	
	/**
	 * Volatile, so a call to Off() from another thread is seen by the render loop on its next
	 * check.
	 */
	private volatile boolean mIsActive; //线程是否工作
 	/**
 	 * Static, so every DrawThread shares one offset. After clamping it lies between minus the last
 	 * page's top and 0, where 0 shows the top of the first page.
 	 */
 	static float yDistance; //y值的移动的距离
	private WbPath  currWbPath;//接收到当前画笔的封装对象
	private WbPath  otherWbPath;
	private PathPoint drawPathPoint;
	
	//判断是否显示其他老师绘制的点 
	private boolean isShowDrawPath=false;
	
	
	 Paint paintBg = new Paint();//白板背景色
	 Paint paintLine = new Paint();//线条颜色
	 Paint paintPageText = new Paint();//页数页脚
	 int canvasLineColor;//屏幕的分隔线颜色
	/**
	 * 显示其他老师绘制的点
	 */
	public void showDrawPath() {
		this.isShowDrawPath=true;
	}
	/**
	 * 不显示其他老师绘制的点
	 */
	public void dismisDrawPath() {
		this.isShowDrawPath=false;
	}
	/**
	 *  接收到的画笔封装对象
	 */
	public void setDrawPathPoint(PathPoint path) { 
		this.drawPathPoint=path;
	} 

	/**
	 * 判断是否显示其他老师绘制的点
	 */
	public boolean isShowDrawPath() {
		return isShowDrawPath;
	}
	
	/**
	 * 接收到当前画笔的封装对象
	 */
	public void setCurrWbPath(WbPath path) {
		this.currWbPath = path;
	} 
	public DrawThread(SurfaceHolder holder, WbSurfaceView surfaceView) {
		this.holder = holder;
		this.surfaceView = surfaceView;
		
        // The line colour is read once here. A later change to it reaches the screen only through
        // a new DrawThread.
        canvasLineColor= this.surfaceView.getResources().getColor(R.color.line);
	}

	public boolean isRun() {
		return mIsActive;
	}

	public void On() {
		this.mIsActive = true;
	}

	/**
	 * A Thread cannot be started twice. After run() has returned, calling On() alone will not
	 * resume drawing.
	 */
	public void Off() {
		this.yDistance=0 ; //关闭移动滑道最初位置
		this.mIsActive = false;
	}
	/**
	 * 设置滑道距离
	 */
	public void setyDistance(float distance) {
		// The value is not checked here. The next frame clamps it into the allowed range.
		this.yDistance=distance;
	}
	
	@Override
	public void run() {
 
		super.run();
		
		// These paints are set up once per thread, before the loop starts.
		paintLine.setStrokeWidth(5);
		paintLine.setColor(canvasLineColor);
		
		paintPageText.setColor(Color.parseColor("#666666"));
		paintPageText.setTextSize(35);
		paintPageText.setStrokeWidth(2);
		while (this.isRun()) { 
				synchronized (surfaceView) { 
					Canvas canvas = holder.lockCanvas(); //获取当前画布 
					try {
						  
						/*首先判断滚动条的移动距离最大距离不得超过最大高度*/
						  
				    	if (yDistance>0) { //不允许向下移动 
				    		yDistance=0;
						}
						// The top of the last page rectangle is the largest scroll. Example: pages
						// with tops 0, 1000 and 2000 allow offsets from -2000 to 0, so the last
						// page can reach the top of the view but go no further.
						int height = surfaceView.getRects().get(surfaceView.getPageSize()-1).top;
						if (yDistance<0-height) {//不允许向上移动超过最大高度
							yDistance=0-height;
						}
						canvas.translate(0 ,yDistance );//马上移动到的位置
						  
						 
						// Integer division picks the page under the top of the view. Example: an
						// offset of -1500 with canvas height 1000 gives index 1.
						int currPageIndex=(int) (Math.abs(yDistance))/surfaceView.getCanvasHeight() ;
						Rect rect=surfaceView.getRects().get(currPageIndex);
						
						Rect secondRect; //第二页的
						paintBg.setColor(surfaceView.getBgColor()); //移动位置后先画第一页白板的背景
						canvas.drawRect(rect, paintBg);
						canvas.drawLine(rect.left, rect.bottom, rect.right,  rect.bottom,  paintLine); //第一页白板的底部线条
						drawPic(rect, canvas, currPageIndex);//绘图
						// Example: index 1 of 3 pages gives "-2/3-". The label is drawn 50 px in
						// from the page's right edge, with its baseline 50 px below the page top.
						String text="-"+(currPageIndex+1+"/"+surfaceView.getPageSize())+"-";
						float measureText = paintPageText.measureText(text);
						canvas.drawText(text,  rect.right-measureText-50, rect.top+50, paintPageText );
						// A scrolled view can straddle two pages, so the page below the current
						// one is drawn as well.
						secondRect = surfaceView.getRects().get(currPageIndex+1); //第二页的矩形信息
						if (secondRect!=null) { //存在第二页则绘制第二页
							canvas.drawRect(secondRect, paintBg);
							canvas.drawLine(secondRect.left, secondRect.bottom,  secondRect.right,  secondRect.bottom,  paintLine); //移动位置后再画第二页白板的背景
							drawPic(secondRect, canvas, currPageIndex+1);//绘图
							 text="-"+(currPageIndex+2)+"/"+surfaceView.getPageSize()+"-";
							 measureText = paintPageText.measureText(text);
							canvas.drawText(text,  secondRect.right-measureText-50, secondRect.top+50, paintPageText );
						}
						
						/*根据当前纸张显示大小节点*/
						if (secondRect!=null) {
							// The layer spans both drawn pages at full alpha (255). Strokes are
							// composited on their own layer, so a blend mode in a stroke's Paint
							// affects only the strokes, not the page backgrounds and pictures
							// beneath.
							canvas.saveLayerAlpha(rect.left, rect.top, secondRect.right, secondRect.bottom,  255);
						}else {
							canvas.saveLayerAlpha(rect.left, rect.top, rect.right, rect.bottom,  255);
						}
				    	
				    	/*获取当前所有的画笔*/
				        for (int j = 0; j < surfaceView.getmWbPath().size(); j++) { 
							WbPath typePath = surfaceView.getmWbPath().get(j);
							
							Path path = typePath.getPath(); 
							Paint paint = typePath.getPaint(); 
							canvas.drawPath(path, paint);
						}
				        
				        /*获取当前移动的画笔*/
				       WbPath currMoveWbPath = surfaceView.getCurrMoveWbPath();
				       // The stroke in progress is drawn last so it sits on top. It is skipped if
				       // it, its path or its paint is null.
				       if (currMoveWbPath!=null && currMoveWbPath.getPath()!=null && currMoveWbPath.getPaint()!=null) {
				    	   
				    	   canvas.drawPath(currMoveWbPath.getPath(), currMoveWbPath.getPaint());
						}
				       // Composites the stroke layer onto the pages; an unrestored layer is dropped.
				       canvas.restore();

		}catch (Exception e) {
			 // An exception during a frame is only printed. The loop keeps running and the next
			 // frame starts over.
			 e.printStackTrace(); 
		}	finally {
			try {
				// Unlocking in finally posts every locked canvas, even after a failed frame, so
				// the surface is not left locked.
				holder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
	}
	}
	/**
	 * 画出图片
	 * @param rect
	 * @param canvas
	 * @param pageIndex
	 */
	private void drawPic( Rect rect,  Canvas canvas,  int pageIndex) {
		// A page with no picture entry gets only its background and label.
		PicInfo info = surfaceView.getmPics().get(pageIndex);
		if (info!=null) {
			Bitmap  bitmap = BitmapFactory.decodeFile(info.getPath());//先得到原图bitmap对象
			Matrix matrix =new Matrix();
			// Scaling is applied before translating, so picture pixel (x,y) lands at
			// (x*scaleX+startX, y*scaleY+startY). Example: with scale 0.5 and start (100,50),
			// pixel (800,0) lands at (500,50), the icon rectangle's top-right corner.
			matrix.postScale(info.getScaleX(), info.getScaleY());
			matrix.postTranslate(info.getStartPoint().getX(), info.getStartPoint().getY());
			canvas.drawBitmap(bitmap, matrix, null);
			
			Bitmap operaterBitmap = info.getOperateBitmap();
			Rect operaterRect = info.getOperateRect();
			// The icon is drawn unscaled at the rectangle's top-left corner, which setDisplayMode
			// placed at the picture's top-right corner.
			canvas.drawBitmap(operaterBitmap, operaterRect.left, operaterRect.top, null);
		}
	}
}
