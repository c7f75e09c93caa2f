/*
 * Pop-up pen colour chooser. The constructor inflates the choice_paint layout and shows the
 * current pen for a key: 1 is red, 2 is blue and anything else is black. It also wires the three
 * pen images to onClick. A click on a pen calls the matching ColorSelector method, if one is set,
 * and then closes the window. showPopupWindow toggles the window, showing it when hidden and
 * dismissing it when it is already showing.
 */
package com.prirotec.board.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.prirotec.board.R;
import com.prirotec.board.interfaces.ColorSelector;

public class PaintPopWindow extends PopupWindow implements View.OnClickListener {
    private ColorSelector colorSelector;
    ImageView choiced_pen,blackimg,blueimg,redimg;
    Context mContext;
    View view;
    public PaintPopWindow(Context context,int screenWidth,int screenHeight,int key) {
        super();
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.choice_paint, null);
        // A value of 100 out of 255 leaves the layout background about 39% opaque.
        view.getBackground().setAlpha(100); //取值范围0~255

        setContentView(view);
        // The width is four times the screenWidth argument, while the height is used exactly as
        // given.
        setWidth(screenWidth*4);
        setHeight(screenHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setAnimationStyle(android.R.style.Animation_Dialog);//设置淡入淡出效果
        choiced_pen = view.findViewById(R.id.choiced_pen);
        if(key == 1 ){
            choiced_pen.setImageResource(R.drawable.img_red_pen);
        }else if(key==2){
            choiced_pen.setImageResource(R.drawable.img_blue_pen);
        }else{
            choiced_pen.setImageResource(R.drawable.img_black_pen);
        }
        blackimg = view.findViewById(R.id.black_pen);
        blueimg = view.findViewById(R.id.blue_pen);
        redimg = view.findViewById(R.id.red_pen);
        blackimg.setOnClickListener(this);
        redimg.setOnClickListener(this);
        blueimg.setOnClickListener(this);
    }
    /**
     * Toggles the window. y is shifted by the top of the visible display frame, so the caller's y
     * is measured from below that top inset. mContext must be an Activity, or the cast throws
     * ClassCastException.
     */
    public void showPopupWindow(View view,int x,int y){
        Rect outRect = new Rect();
        ((Activity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        if(!isShowing()){
            showAtLocation(view, Gravity.TOP | Gravity.LEFT, x, y + outRect.top);
        }else{
            dismiss();
        }
    }
    public void setColorSelector(ColorSelector colorSelector) {
        this.colorSelector = colorSelector;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.black_pen) {
            if (this.colorSelector != null) {
                this.colorSelector.blackSelector();
            }
        } else if (id == R.id.blue_pen) {
            if (this.colorSelector != null) {
                this.colorSelector.blueSelector();
            }
        } else if (id == R.id.red_pen) {
            if (this.colorSelector != null) {
                this.colorSelector.redSelector();
            }
        }
        // The window is dismissed after any click, even when no ColorSelector has been set.
        dismiss();
    }
}
