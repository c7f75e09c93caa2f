/*
 * Runs a full-screen, landscape whiteboard screen around a WbSurfaceView. onCreate inflates the
 * layout, sends every toolbar click to the one onClick dispatcher, and registers the activity as
 * the surface view's scroll, draw and bitmap-operation listener. onClick turns each button into
 * calls on the surface view, such as mode, paint mode, colour key, stroke width, undo/redo,
 * paging, clearing and adding a picture. ivSelected records which tool button has the highlighted
 * background, and the pen and background colours are kept so each picker opens on the last choice.
 * onDestroy stops the surface view's thread.
 */
package com.prirotec.board;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.prirotec.board.domain.ActionScale;
import com.prirotec.board.domain.PathPoint;
import com.prirotec.board.domain.PicInfo;
import com.prirotec.board.interfaces.BitmapOperaterClick;
import com.prirotec.board.interfaces.ColorSelector;
import com.prirotec.board.interfaces.DrawListener;
import com.prirotec.board.interfaces.ScrollListener;
import com.prirotec.board.utils.PicUtil;
import com.prirotec.board.utils.StaticValues;
import com.prirotec.board.view.ChoicePicDialog;
import com.prirotec.board.view.WbScrollView;
import com.prirotec.board.view.WbSurfaceView;
import com.prirotec.colorpicker.ColorPickerDialog;
import com.prirotec.common.utils.KLog;
import com.prirotec.picutre_selector.GlideEngine;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Serves as the activity and also as the callback target for the surface view, the picture chooser
 * and the colour selector.
 */
public class IWBoardActivity extends AppCompatActivity implements View.OnClickListener, ScrollListener, DrawListener,
      ChoicePicDialog.OnChoiceListener, BitmapOperaterClick, ColorSelector {

   /**
    * Intent extra keys written by startIntance and read back in onCreate.
    */
   private final static String SESSIONID = "sessionid";
   private final static String TOACCOUNT = "toAccount";

   /**
    * Builds an explicit intent that carries the session id and target account as string extras,
    * then starts this screen from the given context.
    */
   public static void startIntance(Context context, String sessionId, String toAccount) {
      Intent intent = new Intent(context, IWBoardActivity.class);
      intent.putExtra(SESSIONID, sessionId);
      intent.putExtra(TOACCOUNT, toAccount);
      context.startActivity(intent);
   }

   /**
    * Toolbar buttons, each routed to onClick by its view id.
    */
   private ImageView btAddPic, ivPaint, ivRubber, ivUndo, ivRedo, btNext, btPre, ivClean, iv_black, ivScroll, ivSetting, iv_red, ivSetBgColor;

   //滚动条类
   private WbScrollView mScrollView;
   private WbSurfaceView mSurfaceView;
   private RelativeLayout rlDraw;

   private VerticalRangeSeekBar verticalRangeSeekBar;
   private LinearLayout llChoicePencilSize;
   private ScrollView scrollView;
   private TextView tvPencileSize, tvPencilWidth;


   /**
    * The tool button that currently has the highlighted background. It must be non-null before any
    * tool click, because switching tools restyles it unconditionally, so onCreate sets it to
    * iv_black.
    */
   ImageView ivSelected;
   private String sessionId;
   private String toAccount;
   /**
    * Last stroke width released on the seek bar, and copied to the surface view at that moment.
    */
   private int pencilSize = 1;
   /**
    * Colour the pen picker opens on, updated by the black, red and pen-picker paths.
    */
   private int mPenColor = Color.BLUE;
   /**
    * Colour the background picker opens on. The canvas starts from R.color.canvasbg instead, so
    * this value only reaches the surface view once the user picks a colour.
    */
   private int mBgColor = 15460311;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

      // requestWindowFeature has to run before setContentView, otherwise Android throws at
      // runtime, so this order must be kept.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


      //横屏
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      setContentView(R.layout.iwboard_view);

      // getStringExtra returns null when the activity is started without these extras.
      sessionId = getIntent().getStringExtra(SESSIONID);
      toAccount = getIntent().getStringExtra(TOACCOUNT);
      mSurfaceView = findViewById(R.id.surface_view);
      mSurfaceView.setBgColor(mSurfaceView.getResources().getColor(R.color.canvasbg));

      rlDraw = findViewById(R.id.rl_draw);

      //滚动条对象
      mScrollView = findViewById(R.id.scrollView);

      //图片选择
      btAddPic = findViewById(R.id.bt_add_pic);
      //画笔
      ivPaint = findViewById(R.id.bt_paint);
      //橡皮擦
      ivRubber = findViewById(R.id.bt_rubber);
      //滚轮
      ivScroll = findViewById(R.id.bt_scroll);
      btNext = findViewById(R.id.bt_next);
      btPre = findViewById(R.id.bt_pre);
      ivUndo = findViewById(R.id.undo);
      ivRedo = findViewById(R.id.redo);
      ivClean = findViewById(R.id.ivClean);
      ivSetBgColor = findViewById(R.id.ivSetBgColor);
      iv_black = findViewById(R.id.iv_black);
      ivSetting = findViewById(R.id.settings);
      iv_red = findViewById(R.id.iv_red);
      tvPencilWidth = findViewById(R.id.tv_pencil_width);
      // The width label shows the surface view's own stroke width, and onStopTrackingTouch keeps
      // it in step.
      tvPencilWidth.setText(mSurfaceView.getDrawStroking() + "");

      verticalRangeSeekBar = findViewById(R.id.verticalRangeSeekBar);
      tvPencileSize = findViewById(R.id.tipstvPencileSize);
      llChoicePencilSize = findViewById(R.id.llChoicePencilSize);
      scrollView = findViewById(R.id.ll_left);

      btAddPic.setOnClickListener(this);
      btPre.setOnClickListener(this);
      btNext.setOnClickListener(this);
      ivPaint.setOnClickListener(this);
      ivRubber.setOnClickListener(this);
      ivUndo.setOnClickListener(this);
      ivRedo.setOnClickListener(this);
      ivClean.setOnClickListener(this);
      ivSetBgColor.setOnClickListener(this);
      iv_black.setOnClickListener(this);
      ivSetting.setOnClickListener(this);
      iv_red.setOnClickListener(this);

      ivScroll.setOnClickListener(this);

      // Registers this activity for scroll, draw and bitmap-operation callbacks from the canvas.
      mSurfaceView.setmScrollListeners(this);
      mSurfaceView.setmDrawListener(this);
      mSurfaceView.setBitmapOperaterClick(this);
      tvPencilWidth.setOnClickListener(this);
      /**
       * 选择画笔大小
       */
      verticalRangeSeekBar.setIndicatorTextDecimalFormat("");
      // While the thumb is dragged, only the preview label changes, and the stroke width is
      // applied on release in onStopTrackingTouch.
      verticalRangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
         @Override
         public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            KLog.i("prirotec leftValue:" + leftValue + " rightValue:" + rightValue + " isFromUser:" + isFromUser);
            // Pattern "0" formats the float with no decimals, so 3.6 shows as "4".
            DecimalFormat df = new DecimalFormat("0");

            System.out.println(df.format(leftValue));
            tvPencileSize.setText(df.format(leftValue));
         }

         @Override
         public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
         }

         @Override
         public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            KLog.i("prirotec onStopTrackingTouch:" + view.getLeftSeekBar().getProgress());
            // The cast truncates, so a release at progress 3.6 gives width 3 even though the
            // preview label showed 4.
            pencilSize = (int) view.getLeftSeekBar().getProgress();
            KLog.i("prirotec pencilSize:" + pencilSize);
            // Hides the size panel again once the width has been applied.
            llChoicePencilSize.setVisibility(View.GONE);
            mSurfaceView.setDrawStroking(pencilSize);
            tvPencilWidth.setText(pencilSize + "");
         }
      });


      // Black is the initially highlighted tool, which matches the highlight rule used in onClick.
      ivSelected = iv_black;
      iv_black.setBackground(getDrawable(R.drawable.svg_square));
      // Animates the left tool column to a vertical scroll offset of 600 px when the screen opens.
      scrollToPosition(0, 600);

   }

   /**
    * Animates the "scrollX" and "scrollY" properties of the left tool ScrollView together over
    * 3000 ms toward absolute pixel targets. It does not touch the whiteboard's own WbScrollView.
    */
   public void scrollToPosition(int xPosition, int yPosition) {
      ObjectAnimator objectAnimatorX = ObjectAnimator.ofInt(scrollView, "scrollX", xPosition);
      ObjectAnimator objectAnimatorY = ObjectAnimator.ofInt(scrollView, "scrollY", yPosition);
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.setDuration(3000);
      animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
      animatorSet.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animation) {
         }

         @Override
         public void onAnimationEnd(Animator animation) {
         }

         @Override
         public void onAnimationCancel(Animator animation) {
         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }
      });
      animatorSet.start();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();

      try {
         // Stops the surface view's drawing thread. Any exception is caught and printed so
         // teardown still finishes.
         mSurfaceView.getThread().Off();
         mSurfaceView.destroyDrawingCache();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   protected void onPause() {
      super.onPause();

      KLog.i("prirotec", "onPause");
   }

   @Override
   protected void onStart() {
      super.onStart();
      KLog.i("prirotec", "onStart");
   }

   @Override
   public void onGalleryClickCallBack() {

   }

   @Override
   public void onCameraClickCallBack() {

   }

   @Override
   public void drawCallBack(List<PathPoint> points, int phase, int paintColorKey, int canvasWidth, int canvasHeight) {

   }

   @Override
   public void onBitmapOperaterClick(int curPosition, int curStatus) {

      // Packs the operated bitmap's position and status into a SCALE action.
      ActionScale actionScale = new ActionScale();
      actionScale.setAction(StaticValues.Action.SCALE);
      actionScale.setPosition(curPosition);
      actionScale.setStatus(curStatus);


   }

   @Override
   public void rubberCallBack(List<PathPoint> points, int phase, int paintColorKey, int canvasWidth, int canvasHeight) {

   }

   @Override
   public void scrollCallBack(float currPosition) {

   }

   @Override
   public void redSelector() {
      // The red, blue and black selectors pass the keys 1, 2 and 3, whereas the toolbar buttons
      // pass Color values.
      mSurfaceView.setPaintColorKey(1);
   }

   @Override
   public void blueSelector() {
      mSurfaceView.setPaintColorKey(2);
   }

   @Override
   public void blackSelector() {
      mSurfaceView.setPaintColorKey(3);
   }

   @Override
   public void onClick(View v) {
      // Dispatches on the clicked view's id, and ids not listed here do nothing.
      int id = v.getId();
      // Opens the width panel with both the label and the slider set to the surface view's current
      // width.
      if (id == R.id.tv_pencil_width) {
         tvPencileSize.setText(mSurfaceView.getDrawStroking() + "");
         verticalRangeSeekBar.setProgress(mSurfaceView.getDrawStroking());
         llChoicePencilSize.setVisibility(View.VISIBLE);
      } else if (id == R.id.undo) {
         mSurfaceView.unDo();
      } else if (id == R.id.redo) {
         mSurfaceView.reDo();
      } else if (id == R.id.iv_black) {
         // Moves the highlight by giving the old button the translucent square and the new one the
         // solid square. The step is skipped when black is already selected.
         if (ivSelected != iv_black) {
            ivSelected.setBackground(getDrawable(R.drawable.svg_square_translate));
            ivSelected = iv_black;
            iv_black.setBackground(getDrawable(R.drawable.svg_square));
         }
         mPenColor = Color.BLACK;

         // Sets the paint mode back to normal and the mode to draw, so picking black also leaves
         // rubber or scroll mode.
         mSurfaceView.setPaintColorKey(Color.BLACK);
         mSurfaceView.setPaintMode(StaticValues.WbSurfaceView.PAINT_NORMAL);
         mSurfaceView.setMode(StaticValues.WbSurfaceView.MODE_DRAW);
         tvPencilWidth.setTextColor(Color.BLACK);
      } else if (id == R.id.bt_add_pic) {
         mSurfaceView.getCurrPage();
         // Opens a single-image gallery with cropping and compression enabled, and the choice
         // arrives asynchronously in onResult.
         PictureSelector.create(this)
               .openGallery(PictureMimeType.ofImage())
               .imageEngine(GlideEngine.createGlideEngine())
               .selectionMode(PictureConfig.SINGLE)
               .showCropFrame(true).isEnableCrop(true)
               .hideBottomControls(false)
               .freeStyleCropEnabled(true).rotateEnabled(true)
               .isCompress(true).synOrAsy(true).isDragFrame(true).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
               // An empty result is ignored, and only the first item is used because selection is
               // single.
               if (result.size() > 0) {
                  LocalMedia media = result.get(0);

                  KLog.i("prirotec", "裁切后的图片getCutPath<< " + media.getCutPath());
                  KLog.i("prirotec", "裁切后的图片getCompressPath<< " + media.getCompressPath());
                  KLog.i("prirotec", "裁切后的图片getPath<< " + media.getPath());

                  // Uses the compressed file's path rather than the crop or original path.
                  String imgFilePath = media.getCompressPath();
                  // only the bounds are decoded, so the returned bitmap is expected to be null
                  BitmapFactory.Options options = new BitmapFactory.Options();
                  options.inJustDecodeBounds = true;
                  Bitmap bitmap = BitmapFactory.decodeFile(imgFilePath, options);
                  if (bitmap == null) {
                     Log.e("通过options获取到的bitmap为空", "===");
                  }
                  // These bounds are filled by the bounds-only decode, and BitmapFactory sets them
                  // to -1 when the file cannot be decoded.
                  int outHeight = options.outHeight;
                  int outWidth = options.outWidth;
                  KLog.i("prirotec", "outHeight:" + outHeight + "  outWidth:" + outWidth);
                  KLog.i("prirotec", "width:" + outWidth + "  height:" + outHeight);
                  // The EXIF rotation is only logged and is not passed into PicInfo.
                  KLog.i("prirotec", "degress:" + PicUtil.readPictureDegree(imgFilePath));
                  PicInfo info = new PicInfo(imgFilePath, outWidth, outHeight, 1, 1);
                  // Hands the picture's path and its measured width and height to the surface view
                  // to be placed.
                  mSurfaceView.addPic(info);
               }
            }

            @Override
            public void onCancel() {
            }
         });
      } else if (id == R.id.iv_red) {
         // Same highlight move and draw-mode reset as the black button, but with red.
         if (ivSelected != iv_red) {
            ivSelected.setBackground(getDrawable(R.drawable.svg_square_translate));
            ivSelected = iv_red;
            iv_red.setBackground(getDrawable(R.drawable.svg_square));
         }
         mPenColor = Color.RED;

         mSurfaceView.setPaintColorKey(Color.RED);
         mSurfaceView.setPaintMode(StaticValues.WbSurfaceView.PAINT_NORMAL);
         mSurfaceView.setMode(StaticValues.WbSurfaceView.MODE_DRAW);

         tvPencilWidth.setTextColor(Color.RED);
      } else if (id == R.id.ivSetBgColor) {
         // Opens the picker on the last background colour. A pick both stores it and repaints the
         // canvas background, and cancelling changes nothing.
         new ColorPickerDialog.Builder(this, mBgColor)
               .setHexValueEnabled(false)
               .setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
                  @Override
                  public void onColorPicked(int color) {

                     mBgColor = color;
                     mSurfaceView.setBgColor(mBgColor);
                  }
               })
               .build()
               .show();
      } else if (id == R.id.bt_paint) {
         // The pen button is highlighted at once, but the colour, paint mode and draw mode change
         // only when a colour is actually picked.
         if (ivSelected != ivPaint) {
            ivSelected.setBackground(getDrawable(R.drawable.svg_square_translate));
            ivSelected = ivPaint;
            ivPaint.setBackground(getDrawable(R.drawable.svg_square));
         }

         new ColorPickerDialog.Builder(this, mPenColor)
               .setHexValueEnabled(false)
               .setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
                  @Override
                  public void onColorPicked(int color) {
                     mPenColor = color;
                     mSurfaceView.setPaintColorKey(mPenColor);
                     mSurfaceView.setPaintMode(StaticValues.WbSurfaceView.PAINT_NORMAL);
                     mSurfaceView.setMode(StaticValues.WbSurfaceView.MODE_DRAW);
                     tvPencilWidth.setTextColor(color);
                     // Tints the pen icon with the chosen colour as a visual reminder.
                     ivPaint.setColorFilter(color);
                  }
               })
               .build()
               .show();

      } else if (id == R.id.bt_rubber) {
         if (ivSelected != ivRubber) {
            ivSelected.setBackground(getDrawable(R.drawable.svg_square_translate));
            ivSelected = ivRubber;
            ivRubber.setBackground(getDrawable(R.drawable.svg_square));
         }
         // The rubber keeps draw mode but switches the paint mode, and the pen colour is left as
         // it was for the next pen selection.
         mSurfaceView.setMode(StaticValues.WbSurfaceView.MODE_DRAW);
         mSurfaceView.setPaintMode(StaticValues.WbSurfaceView.PAINT_RUBBER);
      } else if (id == R.id.settings) {
         // Opens the board settings screen on top of this one.
         Intent intent = new Intent(this, BoardSettingActivity.class);
         startActivity(intent);
      } else if (id == R.id.bt_scroll) {
         if (ivSelected != ivScroll) {
            ivSelected.setBackground(getDrawable(R.drawable.svg_square_translate));
            ivSelected = ivScroll;
            ivScroll.setBackground(getDrawable(R.drawable.svg_square));
         }
         // Switches only the interaction mode, so the current paint mode, normal or rubber, is
         // still in place after returning to drawing.
         mSurfaceView.setMode(StaticValues.WbSurfaceView.MODE_SCROLL);
      } else if (id == R.id.ivClean) {
         // Asks before clearing. The negative button clears strokes and images, the positive
         // button clears strokes only, and dismissing clears nothing.
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle("清空所有?");
         builder.setMessage("是否清空包含图片在内的所有笔迹？");
         builder.setNegativeButton("清空所有", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               mSurfaceView.cleanAllData();
            }
         });
         builder.setPositiveButton("仅清空笔迹", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               mSurfaceView.cleanAllWbPath();
            }
         });
         builder.create().show();

      } else if (id == R.id.bt_pre) {
         // Moves the canvas to the previous or next page, as the surface view handles it.
         mSurfaceView.prePage();
      } else if (id == R.id.bt_next) {
         mSurfaceView.nextPage();
      }
   }

   public void getDistance(View view) {
   }

}
