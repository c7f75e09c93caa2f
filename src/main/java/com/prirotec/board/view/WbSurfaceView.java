/*
 * Whiteboard drawing surface. Touch strokes are turned into smoothed Paths, kept in a pair of
 * undo/redo lists, and streamed as point batches to a DrawListener. The DrawThread made in
 * surfaceCreated is handed the vertical scroll offset. The canvas is a vertical stack of pageSize
 * screen-high pages whose Rects are built in surfaceChanged. Touch y is shifted by the offset
 * (yDistance, never above 0) into canvas coordinates. Each gesture is either a stroke or a scroll,
 * and pictures are stored one per page. Paging, scrolling and touch handling use mThread and
 * rects, so surfaceCreated and surfaceChanged must have run first.
 */
package com.prirotec.board.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prirotec.board.domain.PathPoint;
import com.prirotec.board.domain.PicInfo;
import com.prirotec.board.domain.WbPath;
import com.prirotec.board.interfaces.BitmapOperaterClick;
import com.prirotec.board.interfaces.DrawListener;
import com.prirotec.board.interfaces.ScrollListener;
import com.prirotec.board.task.DrawThread;
import com.prirotec.board.utils.AndroidUtil;
import com.prirotec.board.utils.StaticValues;
import com.prirotec.common.utils.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WbSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private ScrollListener mScrollListener;
    public int canvasWidth;
    public int canvasHeight;
    private DrawThread mThread;
    private Path mPath;
    Paint mPaint;
    /**
     * Maps each page index to its area in canvas coordinates. It is filled once by surfaceChanged,
     * and the top of the last page sets the scroll limit.
     */
    private Map<Integer, Rect> rects = new HashMap<>();
    /**
     * Holds at most one picture per page, keyed by page index; addPic replaces any existing entry
     * for the current page.
     */
    private Map<Integer, PicInfo> mPics = new HashMap<>();
    private Map<Integer, Boolean> drawStatus = new HashMap<>();
    /**
     * Committed strokes in drawing order. unDo moves the last one to mUnDoWbPath and reDo moves it
     * back, so both lists behave as stacks.
     */
    private List<WbPath> mWbPath = new ArrayList<>();
    /**
     * Cleared whenever a new stroke is finished, so redo is only possible until the next stroke.
     */
    private List<WbPath> mUnDoWbPath = new ArrayList<>();
    /**
     * Committed scroll offset. 0 shows page 0, and it goes negative down to minus the last page's
     * top. Touch moves only preview a new value on the thread until ACTION_UP commits it here.
     */
    private float yDistance;
    private int paintMode = StaticValues.WbSurfaceView.PAINT_NORMAL;
    private int paintColor;
    private int bgColor = 15460311;
    /**
     * Points of the current stroke not yet sent to the DrawListener.
     */
    private List<PathPoint> points = new ArrayList<>();
    private int drawStroking = 5;
    private int rubberStroking = 10;
    private int paintColorKey = 3;
    /**
     * The stroke in progress, exposed through getCurrMoveWbPath; cleanAllWbPath and unDo set it to
     * null.
     */
    private WbPath currMoveWbPath;
    private DrawListener mDrawListener;
    private int pageSize = 2;
    private int mode;
    private float mTouchStartY;
    private float mTouchCurrY;
    private float mX, mY;
    /**
     * Ensures touchStartScroll runs only once when a drawing gesture turns into a two-finger
     * scroll.
     */
    boolean isScrollPrepare = false;
    /**
     * Minimum movement in pixels, along either axis, before a move event extends the stroke.
     */
    private static final float TOUCH_TOLERANCE = 2;

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setDrawStroking(int drawStroking) {
        this.drawStroking = drawStroking;
    }

    public int getDrawStroking() {
        return this.drawStroking;
    }

    /**
     * Leaves the redo list untouched, so reDo can still restore strokes that were undone before
     * the clear.
     */
    public void cleanAllWbPath() {
        this.currMoveWbPath = null;
        mWbPath.clear();
    }

    public void cleanAllData() {
        cleanAllWbPath();
        mPics.clear();
    }

    /**
     * Keys 1, 2 and 3 select red, blue and black. Any other value is used as the colour int
     * itself, and paintColorKey keeps that same value, so listeners receive it too.
     */
    public void setPaintColorKey(int paintColorKey) {
        this.paintColorKey = paintColorKey;
        if (paintColorKey == 1) {
            this.paintColor = Color.RED;
        } else if (paintColorKey == 2) {
            this.paintColor = Color.BLUE;
        } else if (paintColorKey == 3) {
            this.paintColor = Color.BLACK;
        } else {
            this.paintColor = paintColorKey;
        }
    }

    public int getPaintColorKey() {
        return paintColorKey;
    }

    /**
     * Returns the live list rather than a copy, so caller changes affect undo and redo.
     */
    public List<WbPath> getmWbPath() {
        return mWbPath;
    }

    public Map<Integer, PicInfo> getmPics() {
        return mPics;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPaintMode(int paintMode) {
        this.paintMode = paintMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Map<Integer, Rect> getRects() {
        return rects;
    }

    public DrawThread getThread() {
        return mThread;
    }

    public WbSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        // rubberStroking starts at 10 and is converted with AndroidUtil.dp2px before any paint
        // uses it.
        rubberStroking = AndroidUtil.dp2px(context, rubberStroking);
    }

    int tmpMode;

    /**
     * A new DrawThread is created on every surface creation, replacing the one stopped in
     * surfaceDestroyed. The pen colour is reset to black (key 3) each time.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        KLog.i("prirotec", "surfaceCreated");
        setPaintColorKey(3);
        mThread = new DrawThread(getHolder(), this);
        getThread().On();
        if (!getThread().isAlive()) {
            getThread().start();
        }

    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    /**
     * Pages are laid out only on the first call; later size changes update canvasWidth and
     * canvasHeight but keep the old Rects. For example, with pageSize 2 and height 800, page 0 is
     * (0,0)-(w,800) and page 1 is (0,800)-(w,1600).
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("prirotec_log", "SurfaceHolderview 宽<<" + width + " 高<<" + height);
        this.canvasWidth = width;
        this.canvasHeight = height;
        if (rects.isEmpty()) {
            for (int i = 0; i < pageSize; i++) {
                Rect rect = new Rect(0, i * height, width, (i + 1) * height);
                Log.i("prirotec_log", "第" + i + "个点(0," + (i * height) + ") (" + width + "," + ((i + 1) * height) + ")");
                rects.put(i, rect);
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        getThread().Off();
    }

    /**
     * Screen y minus the non-positive offset gives canvas y: with yDistance -800, a touch at y 100
     * lands at 900, on page 1. tmpMode is copied at ACTION_DOWN, so calling setMode mid-gesture
     * has no effect on it. The scroll handlers get raw screen y because they work only with
     * differences. The method returns true, so every event of the gesture arrives here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tmpMode = mode;
                checkRectDown((int) x, (int) (y - getOffset()));
                if (tmpMode == StaticValues.WbSurfaceView.MODE_SCROLL) {
                    touchStartScroll(y);
                } else {
                    touchStartDraw(x, y - getOffset());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int pCount = event.getPointerCount();
                if (tmpMode == StaticValues.WbSurfaceView.MODE_SCROLL) {
                    touchMoveScroll(y);
                } else if (pCount > 1) {
                    tmpMode = StaticValues.WbSurfaceView.MODE_SCROLL;
                    if (!isScrollPrepare) {
                        KLog.i("prirotec", "执行一次  tmpMode:" + tmpMode);
                        touchStartScroll(y);
                        isScrollPrepare = true;
                    }
                    touchMoveScroll(y);
                } else {
                    touchMoveDraw(x, y - getOffset());
                }
                break;
            case MotionEvent.ACTION_UP:
                isScrollPrepare = false;
                checkRectUp((int) x, (int) (y - getOffset()));
                if (tmpMode == StaticValues.WbSurfaceView.MODE_SCROLL) {
                    touchUpScroll();
                    KLog.i("prirotec", "ACTION_UP1  tmpMode:" + tmpMode);
                } else {
                    KLog.i("prirotec", "ACTION_UP2  tmpMode:" + tmpMode);
                    touchUpDraw();
                }
                break;
        }
        return true;
    }

    private int downPos = -1;
    private int upPos = -1;

    /**
     * Records which picture's operate rect the finger went down on. If several contain the point,
     * the last one in HashMap iteration order wins.
     */
    public void checkRectDown(int x, int y) {
        for (Map.Entry<Integer, PicInfo> entry : mPics.entrySet()) {
            if (entry.getValue().getOperateRect().contains(x, y)) {
                this.downPos = entry.getKey();
            }
        }
    }

    private BitmapOperaterClick mBitmapOperaterClick;

    public void setBitmapOperaterClick(BitmapOperaterClick bitmapOperaterClick) {
        this.mBitmapOperaterClick = bitmapOperaterClick;
    }

    /**
     * A tap counts only if down and up hit the same picture and a BitmapOperaterClick is set.
     * Display mode then flips from 0 to 1, or from any other value to 0, and the listener receives
     * the page and the new mode. Both positions are reset afterwards.
     */
    public void checkRectUp(int x, int y) {
        for (Map.Entry<Integer, PicInfo> entry : mPics.entrySet()) {
            if (entry.getValue().getOperateRect().contains(x, y)) {
                this.upPos = entry.getKey();
            }
        }
        if ((this.downPos == this.upPos) & (this.downPos != -1) & (this.upPos != -1) && mBitmapOperaterClick != null) {
            PicInfo info = mPics.get(this.upPos);
            int displayMode = info.getDisplayMode() == 0 ? 1 : 0;
            info.setDisplayMode(getContext(), displayMode);
            mPics.put(this.upPos,info);
            this.mBitmapOperaterClick.onBitmapOperaterClick(this.upPos,displayMode);
        }
        this.downPos = -1;
        this.upPos = -1;
    }
    /**
     * Sets a picture's display mode without calling the listener. pos must have an entry in mPics,
     * otherwise info is null and the call throws NullPointerException.
     */
    public void setScaleStatus(int pos,int displayMode){
        PicInfo info = mPics.get(pos);
        info.setDisplayMode(getContext(),displayMode);
        mPics.put(pos,info);
    }

    /**
     * Pushes the committed offset to the thread and records the start point. mTouchCurrY is set as
     * well, so a release with no move commits the same offset.
     */
    private void touchStartScroll(float y) {
        mThread.setyDistance(this.yDistance);
        mTouchCurrY = y;
        this.mTouchStartY = y;
    }

    /**
     * Returns the page shown at the top of the view: yDistance -1000 with height 800 gives 1000 /
     * 800 = 1. The integer division throws if canvasHeight is still 0.
     */
    public int getCurrPage() {
        return (int) Math.abs(this.yDistance) / getCanvasHeight();
    }

    /**
     * The preview offset is the committed offset plus the finger's travel, clamped to [len, 0],
     * where len is minus the last page's top. Example: height 800, two pages, yDistance 0, finger
     * moving from 500 to 100 gives -400. Only the thread receives this value.
     */
    private void touchMoveScroll(float y) {
        this.mTouchCurrY = y;
        int len = 0 - rects.get(pageSize - 1).top;
        if (mTouchCurrY - mTouchStartY + yDistance > 0) {
            mThread.setyDistance(0);
        } else if (mTouchCurrY - mTouchStartY + yDistance < len) {
            mThread.setyDistance(len);
        } else {
            mThread.setyDistance(mTouchCurrY - mTouchStartY + yDistance);
        }
    }

    /**
     * Uses the same clamp as touchMoveScroll, but stores the result in yDistance and notifies the
     * ScrollListener.
     */
    private void touchUpScroll() {
        int len = 0 - rects.get(pageSize - 1).top;
        if (mTouchCurrY - mTouchStartY + yDistance > 0) {
            this.yDistance = 0;
            callScrollListener();
        } else if (mTouchCurrY - mTouchStartY + yDistance < len) {
            this.yDistance = len;
            callScrollListener();
        } else {
            this.yDistance = mTouchCurrY - mTouchStartY + yDistance;
            callScrollListener();
        }
    }
    /**
     * Returns the page containing canvas y; for example, y 900 with height 800 is page 1.
     */
    public int getCurrPage(float y) {
        return (int) Math.abs(y) / canvasHeight;
    }

    /**
     * Starts a stroke: marks the page as drawn, builds a fresh Paint from the current colour and
     * mode, and sends the first point as phase 0 to the draw or rubber callback.
     */
    private void touchStartDraw(float x, float y) {
        setPageNotNull(y);
        points.clear();
        initPaint();
        this.currMoveWbPath = new WbPath();
        this.mPath = new Path();
        mPath.reset();
        mPath.moveTo(x, y);
        points.add(new PathPoint(x, y, System.currentTimeMillis()));
        if (mDrawListener != null) {
            if (paintMode == StaticValues.WbSurfaceView.PAINT_NORMAL) {
                mDrawListener.drawCallBack(points, 0, paintColorKey, canvasWidth, canvasHeight);
            } else if (paintMode == StaticValues.WbSurfaceView.PAINT_RUBBER) {
                mDrawListener.rubberCallBack(points, 0, paintColorKey, canvasWidth, canvasHeight);
            }
        }
        this.mX = x;
        this.mY = y;
    }

    /**
     * Each accepted point adds a quadratic segment that uses the previous point as control and the
     * midpoint as end, which smooths the line. For example, previous (10,10) and new (20,14) give
     * control (10,10) and end (15,12). Once points holds 11 entries they are sent as phase 1 and
     * cleared; the first batch includes the down point.
     */
    private void touchMoveDraw(float x, float y) {
        float dx = Math.abs(x - this.mX);
        float dy = Math.abs(y - this.mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            this.mPath.quadTo(this.mX, this.mY, (this.mX + x) / 2.0f, (this.mY + y) / 2.0f);
            points.add(new PathPoint(x, y, System.currentTimeMillis()));
            this.currMoveWbPath.setPaint(mPaint);
            this.currMoveWbPath.setPath(mPath);
            // send the collected points in batches while drawing
            if (points.size() > 10) {
                if (mDrawListener != null) {
                    if (paintMode == StaticValues.WbSurfaceView.PAINT_NORMAL) {
                        mDrawListener.drawCallBack(points, 1, paintColorKey, canvasWidth, canvasHeight);
                    } else if (paintMode == StaticValues.WbSurfaceView.PAINT_RUBBER) {
                        mDrawListener.rubberCallBack(points, 1, paintColorKey, canvasWidth, canvasHeight);
                    }
                }
                points.clear();
            }
            this.mX = x;
            this.mY = y;
        }
    }

    /**
     * Ends the stroke with a straight line to the last accepted point, because the quadratic
     * segments stop at midpoints; the ACTION_UP position itself is not used. The remaining 0 to 10
     * points are sent as phase 2.
     */
    private void touchUpDraw() {
        mUnDoWbPath.clear();
        setPageNotNull(this.mY);
        this.mPath.lineTo(this.mX, this.mY);
        WbPath wbP = new WbPath(this.mPath, this.mPaint);
        mWbPath.add(wbP);
        if (mDrawListener != null) {
            if (paintMode == StaticValues.WbSurfaceView.PAINT_NORMAL) {
                mDrawListener.drawCallBack(points, 2, paintColorKey, canvasWidth, canvasHeight);
            } else if (paintMode == StaticValues.WbSurfaceView.PAINT_RUBBER) {
                mDrawListener.rubberCallBack(points, 2, paintColorKey, canvasWidth, canvasHeight);
            }
        }
    }
    public void setPageNotNull(float y) {
        int currPage = getCurrPage(y);
        Log.i("prirotec", "setPageNotNull currPage:" + currPage);
        drawStatus.put(currPage, true);
    }

    public WbPath getCurrMoveWbPath() {
        return currMoveWbPath;
    }

    /**
     * In rubber mode the paint uses PorterDuff CLEAR, which erases to transparent pixels, at the
     * wider rubber width. Otherwise it uses the pen colour and drawStroking.
     */
    public void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(paintColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(drawStroking);
        if (paintMode == StaticValues.WbSurfaceView.PAINT_RUBBER) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mPaint.setStrokeWidth(rubberStroking);
            mPaint.setColor(Color.TRANSPARENT);
        }
    }

    public float getOffset() {
        return yDistance;
    }

    /**
     * Stores the offset as given, without clamping and without notifying the ScrollListener.
     */
    public void setyDistance(float ydistance) {
        this.yDistance = ydistance;
        mThread.setyDistance(ydistance);
    }

    /**
     * Moves down one screen height and stops at the last page. For example, yDistance -300 with
     * height 800 gives -1100, which is clamped to -800 when there are two pages.
     */
    public void nextPage() {
        yDistance = yDistance-canvasHeight;
        int len = 0 - rects.get(pageSize - 1).top;
        if (yDistance < len) {
            yDistance = len;
        }
        mThread.setyDistance(yDistance);
        callScrollListener();
    }

    /**
     * Moves up one screen height and stops at 0.
     */
    public void prePage() {
        yDistance += canvasHeight;
        if (yDistance > 0) {
            yDistance = 0;
        }
        mThread.setyDistance(yDistance);
        callScrollListener();
    }

    /**
     * Aligns the view with the top of the page. page must be between 0 and pageSize - 1, otherwise
     * rects.get returns null and the call throws.
     */
    public void scrollTo(int page) {
        yDistance = 0 - rects.get(page).top;
        mThread.setyDistance(yDistance);
        callScrollListener();
    }

    public void setmScrollListeners(ScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    private void callScrollListener() {
        if (mScrollListener != null) {
            mScrollListener.scrollCallBack(this.yDistance);
        }
    }

    public void setmDrawListener(DrawListener drawListener) {
        this.mDrawListener = drawListener;
    }

    //插入图片
    public void addPic(PicInfo info) {
        // Places the picture on the page currently at the top, replacing any earlier one there,
        // and starts it in display mode 0. It then snaps the view to that page's top.
        int currPage = getCurrPage();
        info.setStartPoint(AndroidUtil.getBitmapStartPoint(currPage, canvasWidth, canvasHeight));
        info.setCanvasHeight(canvasHeight);
        info.setCanvasWidth(canvasWidth);
        info.setDisplayMode(getContext(), 0);
        mPics.put(currPage, info);
        drawStatus.put(currPage, true);
        scrollTo(currPage);
    }

    public void unDo() {
        int undoSize = mWbPath.size();
        KLog.i("prirotec", "undoSize:" + undoSize);
        // Undo does nothing when there are no strokes, but the in-progress stroke is cleared
        // either way.
        if (undoSize > 0) {
            mUnDoWbPath.add(mWbPath.remove(undoSize - 1));
        }
        this.currMoveWbPath = null;
    }

    public void reDo() {
        int redoSize = mUnDoWbPath.size();
        KLog.i("prirotec", "redoSize:" + redoSize);
        // Restores the most recently undone stroke first; nothing happens when the redo list is
        // empty.
        if (redoSize > 0) {
            mWbPath.add(mUnDoWbPath.remove(redoSize - 1));
        }
    }
}
