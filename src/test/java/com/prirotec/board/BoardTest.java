/*
 * Exercises the board end to end. Each test gets a fresh board from BoardHost.open, which starts
 * the launcher activity and gives the surface its size. Tests drive the board with performClick,
 * synthetic MotionEvents, the colour picker's sliders and PictureSelector's result listener. They
 * check the outcome through WbSurfaceView's getters and through pixels of a frame that
 * BoardHost.frame paints. Clicks idle the main looper so that posted work such as showing a dialog
 * has run before any assertion.
 */
package com.prirotec.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;

import com.jaygoo.widget.VerticalRangeSeekBar;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.prirotec.board.domain.PicInfo;
import com.prirotec.board.domain.WbPath;
import com.prirotec.board.utils.PicUtil;
import com.prirotec.board.view.PaintPopWindow;
import com.prirotec.board.view.WbSurfaceView;
import com.prirotec.colorpicker.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The board's jobs, run as a user runs them: started from the launcher on an 800x480 landscape
 * screen, by clicks and touches on its views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardTest {
    /**
     * The page height in pixels on the 800x480 screen. bt_next moves the offset to -PAGE, and
     * strokes drawn on the second page are stored PAGE lower.
     */
    private static final int PAGE = 480;

    private ActivityController<IWBoardActivity> controller;
    private IWBoardActivity board;
    private WbSurfaceView surface;
    private int canvasColor;

    /**
     * Runs before every test, so each test starts with a black pen, width 5, no strokes and no
     * pictures.
     */
    @Before
    public void open() throws Exception {
        controller = BoardHost.open();
        board = controller.get();
        surface = board.findViewById(R.id.surface_view);
        // Read from resources so pixel checks compare against the page colour that the board
        // paints.
        canvasColor = board.getColor(R.color.canvasbg);
    }

    // ---- helpers ----

    private void click(int id) {
        board.findViewById(id).performClick();
        // Idling lets posted main-thread work, such as dialogs being shown, finish before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant, and metaState 0 means no modifier keys.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * The stroke is a down, then four moves at quarter steps, then an up at the end point:
     * (200,200) to (400,200) moves through x = 250, 300, 350 and 400.
     */
    private void stroke(float x0, float y0, float x1, float y1) {
        touch(surface, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 4; i++) {
            touch(surface, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        touch(surface, MotionEvent.ACTION_UP, x1, y1);
    }

    /**
     * A tap has no move between down and up, which is how the board tells a tap on a picture's
     * zoom icon from a drag.
     */
    private void tap(float x, float y) {
        touch(surface, MotionEvent.ACTION_DOWN, x, y);
        touch(surface, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Returns the newest stroke's paint. It throws IndexOutOfBoundsException when no stroke has
     * been drawn.
     */
    private Paint lastPaint() {
        List<WbPath> paths = surface.getmWbPath();
        return paths.get(paths.size() - 1).getPaint();
    }

    /**
     * A button counts as highlighted when its background shares svg_square's ConstantState, which
     * drawables from the same resource share.
     */
    private boolean highlighted(int id) {
        return board.findViewById(id).getBackground().getConstantState()
                == board.getDrawable(R.drawable.svg_square).getConstantState();
    }

    /**
     * Walks depth-first in child order, so the picker's bars come out red, green, blue, the order
     * in which the dialog adds them.
     */
    private static void seekBars(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The colour picker that a button opened: its red, green and blue sliders. */
    private List<SeekBar> picker() {
        // ShadowDialog tracks the most recently shown dialog; these checks fail unless a
        // ColorPickerDialog is open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ColorPickerDialog);
        assertTrue(dialog.isShowing());
        List<SeekBar> bars = new ArrayList<>();
        seekBars(dialog.getWindow().getDecorView(), bars);
        return bars;
    }

    /**
     * Each setProgress triggers the dialog's onProgressChanged, so the colour is already set
     * before OK reports it.
     */
    private void pick(int color) {
        List<SeekBar> bars = picker();
        bars.get(0).setProgress(Color.red(color));
        bars.get(1).setProgress(Color.green(color));
        bars.get(2).setProgress(Color.blue(color));
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * The button comes from the most recent dialog, so this works for the clear prompt as well as
     * the picker.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a solid-colour image at quality 100 into the app cache. A second call with the same
     * name overwrites the file.
     */
    private static File image(String name, int width, int height, int color, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    /** Opens the gallery from bt_add_pic and hands its result back, as PictureSelector does. */
    private Intent addPicture(List<LocalMedia> result) throws Exception {
        // lastClickTime is set to 0 so a second bt_add_pic click in the same test is not taken as
        // a quick repeat click.
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        click(R.id.bt_add_pic);
        // The gallery activity that the click started is returned so callers can check which
        // screen opened.
        Intent gallery = shadowOf(board).getNextStartedActivity();
        // Hands the result to the listener the board registered when it opened the gallery, as the
        // selector does when it returns.
        PictureSelectionConfig.listener.onResult(result);
        return gallery;
    }

    private PicInfo addPicture(int width, int height, int color) throws Exception {
        LocalMedia media = new LocalMedia();
        // The board loads the compress path; galleryPictureLandsOnTheCurrentPage checks that
        // PicInfo keeps this path.
        media.setCompressPath(image("pic.png", width, height, color, Bitmap.CompressFormat.PNG).getPath());
        addPicture(Collections.singletonList(media));
        // Returns the picture for the page the surface is on now.
        return surface.getmPics().get(surface.getCurrPage());
    }

    // ---- open the board ----

    @Test
    public void opensFromTheLauncherReadyToDraw() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, board.getRequestedOrientation());
        assertTrue((board.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(board.getSupportActionBar());
        assertEquals(canvasColor, surface.getBgColor());
        assertEquals(canvasColor, BoardHost.frame(surface).getPixel(400, 240));
        assertEquals("5", ((TextView) board.findViewById(R.id.tv_pencil_width)).getText().toString());
        assertTrue(highlighted(R.id.iv_black));

        // After three seconds of looper time, the left toolbar's scrollY equals the scroll view's
        // height minus the toolbar's height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View toolbar = board.findViewById(R.id.ll_left);
        View tools = board.findViewById(R.id.scrollView);
        assertEquals(tools.getHeight() - toolbar.getHeight(), toolbar.getScrollY());
    }

    @Test
    public void startIntanceHandsOnSessionAndAccount() {
        // startIntance, spelled as it stands, passes the extras "sessionid" and "toAccount". The
        // last line checks that a board also sets up from that intent.
        IWBoardActivity.startIntance(board, "session-1", "teacher-2");
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(IWBoardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("session-1", intent.getStringExtra("sessionid"));
        assertEquals("teacher-2", intent.getStringExtra("toAccount"));
        Robolectric.buildActivity(IWBoardActivity.class, intent).setup();
    }

    // ---- draw ----

    @Test
    public void touchesDrawAStrokeThatDrawThreadPaintsOverThePage() {
        // A horizontal stroke at y = 200. Pixel (300,200) lies on it, (300,300) is bare page, and
        // row PAGE-1 carries the page divider in the line colour.
        stroke(200, 200, 400, 200);

        assertEquals(1, surface.getmWbPath().size());
        assertEquals(Color.BLACK, lastPaint().getColor());
        assertEquals(5f, lastPaint().getStrokeWidth(), 0);
        Bitmap frame = BoardHost.frame(surface);
        assertEquals(Color.BLACK, frame.getPixel(300, 200));
        assertEquals(canvasColor, frame.getPixel(300, 300));
        assertEquals(board.getColor(R.color.line), frame.getPixel(300, PAGE - 1));
    }

    // ---- black and red pens ----

    @Test
    public void redAndBlackPensSetColourAndMoveTheHighlight() {
        // The red pen also recolours the width label's text to match the ink.
        click(R.id.iv_red);
        assertTrue(highlighted(R.id.iv_red));
        assertFalse(highlighted(R.id.iv_black));
        TextView width = board.findViewById(R.id.tv_pencil_width);
        assertEquals(Color.RED, width.getCurrentTextColor());
        stroke(200, 200, 400, 200);
        assertEquals(Color.RED, lastPaint().getColor());

        click(R.id.iv_black);
        assertTrue(highlighted(R.id.iv_black));
        assertFalse(highlighted(R.id.iv_red));
        stroke(200, 300, 400, 300);
        assertEquals(Color.BLACK, lastPaint().getColor());
    }

    // ---- pen colour ----

    @Test
    public void penColourPickerSetsTheInk() {
        click(R.id.iv_red);
        click(R.id.bt_paint);
        assertTrue(highlighted(R.id.bt_paint));
        List<SeekBar> bars = picker();
        // The picker opens seeded with the current ink, red, which gives sliders of 255, 0 and 0.
        assertEquals(255, bars.get(0).getProgress());
        assertEquals(0, bars.get(1).getProgress());
        assertEquals(0, bars.get(2).getProgress());

        int green = Color.rgb(0, 128, 0);
        pick(green);
        stroke(200, 200, 400, 200);
        assertEquals(green, lastPaint().getColor());
        assertEquals(green, ((TextView) board.findViewById(R.id.tv_pencil_width)).getCurrentTextColor());
        // PorterDuffColorFilter equality compares colour and mode, so this checks that the pen
        // button is tinted with exactly the picked green in SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(green, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) board.findViewById(R.id.bt_paint)).getColorFilter());
    }

    @Test
    public void closingThePenPickerChangesNothing() {
        click(R.id.iv_red);
        click(R.id.bt_paint);
        picker().get(2).setProgress(255);
        // The blue slider is moved and then the dialog is cancelled, so the ink stays red and the
        // button keeps no tint.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        stroke(200, 200, 400, 200);
        assertEquals(Color.RED, lastPaint().getColor());
        assertNull(((ImageView) board.findViewById(R.id.bt_paint)).getColorFilter());
    }

    // ---- eraser ----

    @Test
    public void eraserWipesStrokesButNotThePage() {
        stroke(200, 200, 400, 200);
        click(R.id.bt_rubber);
        assertTrue(highlighted(R.id.bt_rubber));
        stroke(300, 150, 300, 250);

        Paint rubber = lastPaint();
        // The CLEAR blend mode removes stroke pixels so the page shows through: (300,200), where
        // the eraser crossed the line, is page colour, while (220,200) is still black.
        assertEquals(BlendMode.CLEAR, rubber.getBlendMode());
        assertTrue(rubber.getStrokeWidth() > 5);
        Bitmap frame = BoardHost.frame(surface);
        assertEquals(canvasColor, frame.getPixel(300, 200));
        assertEquals(Color.BLACK, frame.getPixel(220, 200));
    }

    // ---- undo and redo ----

    @Test
    public void undoAndRedoMoveTheNewestStroke() {
        stroke(200, 200, 400, 200);
        stroke(200, 300, 400, 300);
        WbPath newest = surface.getmWbPath().get(1);

        // Undo drops the newest stroke and the frame shows page colour at y = 300. Redo restores
        // the very same WbPath object.
        click(R.id.undo);
        assertEquals(1, surface.getmWbPath().size());
        assertEquals(canvasColor, BoardHost.frame(surface).getPixel(300, 300));
        click(R.id.redo);
        assertSame(newest, surface.getmWbPath().get(1));

        // A new stroke after an undo leaves redo nothing to restore, so there are still two
        // strokes and the second is the new one.
        click(R.id.undo);
        stroke(200, 400, 400, 400);
        click(R.id.redo);
        assertEquals(2, surface.getmWbPath().size());
        assertNotEquals(newest, surface.getmWbPath().get(1));
    }

    // ---- clear ----

    @Test
    public void clearAsksWhetherToKeepThePictures() throws Exception {
        addPicture(200, 100, Color.BLUE);
        stroke(200, 300, 400, 300);

        // The clear prompt's positive answer clears strokes but keeps pictures; the negative
        // answer clears both.
        click(R.id.ivClean);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(surface.getmWbPath().isEmpty());
        assertEquals(1, surface.getmPics().size());

        stroke(200, 300, 400, 300);
        click(R.id.ivClean);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(surface.getmWbPath().isEmpty());
        assertTrue(surface.getmPics().isEmpty());
    }

    // ---- pen width ----

    @Test
    public void widthPanelSetsTheStrokeOnRelease() {
        View panel = board.findViewById(R.id.llChoicePencilSize);
        VerticalRangeSeekBar slider = board.findViewById(R.id.verticalRangeSeekBar);
        TextView tip = board.findViewById(R.id.tipstvPencileSize);
        TextView label = board.findViewById(R.id.tv_pencil_width);
        assertEquals(View.GONE, panel.getVisibility());

        click(R.id.tv_pencil_width);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(5f, slider.getLeftSeekBar().getProgress(), 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The 200 px track starts 10 px in from each end, 0 at the bottom: y = 124 is 36.67.
        touch(slider, MotionEvent.ACTION_DOWN, 20, 150);
        touch(slider, MotionEvent.ACTION_MOVE, 20, 124);
        // While dragging, the tip shows 36.67 rounded to 37 and the pen keeps width 5. Only the
        // release applies a width, and it applies 36, cut down rather than rounded.
        assertEquals("37", tip.getText().toString());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(5, surface.getDrawStroking());
        touch(slider, MotionEvent.ACTION_UP, 20, 124);

        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(36, surface.getDrawStroking());
        assertEquals("36", label.getText().toString());
        stroke(200, 200, 400, 200);
        assertEquals(36f, lastPaint().getStrokeWidth(), 0);
    }

    // ---- background colour ----

    @Test
    public void backgroundPickerRecoloursTheCanvas() {
        click(R.id.ivSetBgColor);
        // Picking a colour sets both the surface's stored background and the painted centre pixel.
        int sky = Color.rgb(0x87, 0xCE, 0xEB);
        pick(sky);
        assertEquals(sky, surface.getBgColor());
        assertEquals(sky, BoardHost.frame(surface).getPixel(400, 240));
    }

    // ---- pages and scrolling ----

    @Test
    public void nextAndPreviousStayWithinThePages() {
        // The first next scrolls one page down. A second next leaves the offset at -PAGE, so the
        // offset stays within the pages.
        click(R.id.bt_next);
        assertEquals(-PAGE, surface.getOffset(), 0);
        click(R.id.bt_next);
        assertEquals(-PAGE, surface.getOffset(), 0);
        Bitmap frame = BoardHost.frame(surface);
        assertEquals(canvasColor, frame.getPixel(400, 240));

        stroke(200, 200, 400, 200);
        RectF bounds = new RectF();
        surface.getmWbPath().get(0).getPath().computeBounds(bounds, true);
        // A touch at screen y 200 is stored at canvas y PAGE + 200, the touch minus the offset.
        assertEquals(PAGE + 200, bounds.top, 1);

        click(R.id.bt_pre);
        assertEquals(0, surface.getOffset(), 0);
        click(R.id.bt_pre);
        assertEquals(0, surface.getOffset(), 0);
    }

    @Test
    public void scrollToolDragsThePagesWithinBounds() {
        // With the scroll tool, dragging up 300 px gives -300. Dragging down 370 px would reach
        // +70 but stops at 0. Two upward drags totalling 870 px stop at -PAGE, and none of these
        // drags records a stroke.
        click(R.id.bt_scroll);
        assertTrue(highlighted(R.id.bt_scroll));
        stroke(400, 400, 400, 100);
        assertEquals(-300, surface.getOffset(), 0);
        stroke(100, 100, 100, 470);
        assertEquals(0, surface.getOffset(), 0);
        stroke(400, 470, 400, 0);
        stroke(400, 400, 400, 0);
        assertEquals(-PAGE, surface.getOffset(), 0);
        assertTrue(surface.getmWbPath().isEmpty());
    }

    @Test
    public void secondFingerScrollsInsteadOfDrawing() {
        // One finger goes down, then two-pointer moves run at y = 400, 300 and 200, so the offset
        // follows the 200 px drag and no stroke is recorded.
        touch(surface, MotionEvent.ACTION_DOWN, 400, 400);
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        long now = SystemClock.uptimeMillis();
        for (float y = 400; y >= 200; y -= 100) {
            coords[0].x = 400;
            coords[0].y = y;
            coords[1].x = 500;
            coords[1].y = y;
            // The two-pointer obtain form passes pointer count 2, no meta or button state, a
            // precision of 1 and zero for device, edge flags, source and flags.
            surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(surface, MotionEvent.ACTION_UP, 400, 200);

        assertEquals(-200, surface.getOffset(), 0);
        assertTrue(surface.getmWbPath().isEmpty());
    }

    // ---- pictures ----

    @Test
    public void galleryPictureLandsOnTheCurrentPage() throws Exception {
        // The view is scrolled to -200 first. The current page is still page 0, so the picture
        // starts at y = 0 and adding it returns the offset to 0.
        click(R.id.bt_scroll);
        stroke(400, 400, 400, 200);
        assertEquals(-200, surface.getOffset(), 0);

        LocalMedia media = new LocalMedia();
        File file = image("pic.png", 200, 100, Color.BLUE, Bitmap.CompressFormat.PNG);
        media.setCompressPath(file.getPath());
        Intent gallery = addPicture(Collections.singletonList(media));
        // The click opened PictureSelector's own screen.
        assertTrue(gallery.getComponent().getClassName().startsWith("com.luck.picture.lib.PictureSelector"));

        PicInfo pic = surface.getmPics().get(0);
        assertEquals(file.getPath(), pic.getPath());
        assertEquals(0, pic.getStartPoint().getY(), 0);
        // Half of 800x480 holds 200x100 at scale 2.
        assertEquals(2f, pic.getScaleX(), 0);
        // The operate rect is the zoom icon at the picture's top-right corner: the 200x100 image
        // at scale 2 spans x 0 to 400, so the icon's right edge is 400 and its centre is not blue.
        assertEquals(400, pic.getOperateRect().right);
        assertEquals(0, pic.getOperateRect().top);
        assertEquals(0, surface.getOffset(), 0);
        Bitmap frame = BoardHost.frame(surface);
        assertEquals(Color.BLUE, frame.getPixel(100, 100));
        assertEquals(canvasColor, frame.getPixel(500, 100));
        assertNotEquals(Color.BLUE, frame.getPixel(pic.getOperateRect().centerX(), pic.getOperateRect().centerY()));

        // An empty result adds nothing and leaves the existing PicInfo in place.
        addPicture(Collections.emptyList());
        assertEquals(1, surface.getmPics().size());
        assertSame(pic, surface.getmPics().get(0));
    }

    @Test
    public void picturesReadTheirExifRotation() throws Exception {
        // A JPEG gets an EXIF rotate-90 tag written and saved, while a PNG without the tag reads
        // as 0.
        File jpeg = image("rotated.jpg", 40, 20, Color.GRAY, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals(90, PicUtil.readPictureDegree(jpeg.getPath()));
        assertEquals(0, PicUtil.readPictureDegree(image("plain.png", 40, 20, Color.GRAY, Bitmap.CompressFormat.PNG).getPath()));
    }

    @Test
    public void tapOnTheZoomIconTogglesThePictureSize() throws Exception {
        PicInfo pic = addPicture(200, 100, Color.BLUE);
        tap(pic.getOperateRect().centerX(), pic.getOperateRect().centerY());
        assertEquals(1, pic.getDisplayMode());
        // The whole 800x480 page holds 200x100 at scale 4.
        assertEquals(4f, pic.getScaleX(), 0);
        assertEquals(800, pic.getOperateRect().right);
        assertEquals(Color.BLUE, BoardHost.frame(surface).getPixel(700, 300));

        // A press on the icon that is released elsewhere is not a tap, so the mode stays 1.
        touch(surface, MotionEvent.ACTION_DOWN, pic.getOperateRect().centerX(), pic.getOperateRect().centerY());
        touch(surface, MotionEvent.ACTION_UP, 100, 300);
        assertEquals(1, pic.getDisplayMode());

        // A second tap returns the picture to mode 0 at scale 2.
        tap(pic.getOperateRect().centerX(), pic.getOperateRect().centerY());
        assertEquals(0, pic.getDisplayMode());
        assertEquals(2f, pic.getScaleX(), 0);

        // setScaleStatus(0, 1) reaches mode 1 without a touch, and the scale returns to 4.
        surface.setScaleStatus(0, 1);
        assertEquals(4f, pic.getScaleX(), 0);
    }

    // ---- settings ----

    @Test
    public void settingsOpenTheirScreenAndBackReturns() {
        // Settings starts BoardSettingActivity, which titles its action bar with
        // R.string.settings, and back finishes it.
        click(R.id.settings);
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(BoardSettingActivity.class.getName(), intent.getComponent().getClassName());
        BoardSettingActivity settings = Robolectric.buildActivity(BoardSettingActivity.class, intent).setup().get();
        assertEquals(board.getString(R.string.settings), settings.getSupportActionBar().getTitle().toString());
        settings.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(settings.isFinishing());
    }

    // ---- pen popup ----

    @Test
    public void penPopupShowsAndSetsThePen() {
        // The popup opens on the surface's current colour key. The board starts with the black
        // pen, so choiced_pen shows img_black_pen.
        PaintPopWindow popup = new PaintPopWindow(board, 100, 100, surface.getPaintColorKey());
        popup.setColorSelector(board);
        popup.showPopupWindow(surface, 0, 0);
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertSame(board.getDrawable(R.drawable.img_black_pen).getConstantState(),
                ((ImageView) content.findViewById(R.id.choiced_pen)).getDrawable().getConstantState());

        // Picking red_pen sets colour key 1, closes the popup, and makes later strokes red.
        content.findViewById(R.id.red_pen).performClick();
        assertEquals(1, surface.getPaintColorKey());
        assertFalse(popup.isShowing());
        stroke(200, 200, 400, 200);
        assertEquals(Color.RED, lastPaint().getColor());

        // A popup built with key 2 shows img_blue_pen as the chosen pen.
        PaintPopWindow blue = new PaintPopWindow(board, 100, 100, 2);
        assertSame(board.getDrawable(R.drawable.img_blue_pen).getConstantState(),
                ((ImageView) blue.getContentView().findViewById(R.id.choiced_pen)).getDrawable().getConstantState());
    }

    // ---- leaving ----

    @Test
    public void leavingStopsTheDrawingThread() {
        // The thread is turned on again before each exit path so that each path is the one that
        // turns it off: surfaceDestroyed, and the pause, stop and destroy lifecycle.
        surface.getThread().On();
        surface.surfaceDestroyed(surface.getHolder());
        assertFalse(surface.getThread().isRun());

        surface.getThread().On();
        controller.pause().stop().destroy();
        assertFalse(surface.getThread().isRun());
    }
}
