/*
 * A LinearLayout that keeps every touch event it receives and reports each finished touch to a
 * listener, drawing a fully transparent rectangle behind its children.
 */
package com.dalsavia.sdk.ui.floatView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dalsavia.base.communal.utils.various.Logger;

public class Mongolian extends LinearLayout {


    public Mongolian(Context context) {
        super(context);
    }

    public Mongolian(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public Mongolian(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Mongolian(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    @Override
    protected void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint();
        // #00ffffff has zero alpha, so the rectangle covers the whole view without changing what
        // is seen.
        paint.setColor(Color.parseColor("#00ffffff"));
        canvas.drawRect(0,0,getWidth(),getHeight(),paint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.d("onMongoClick event="+event.getAction());
        if (event.getAction() == MotionEvent.ACTION_UP){
            mListener.onMongoClick();
        }
        return true;
    }

    private OnClickMongoListener mListener;

    public void setMongoClickListener(OnClickMongoListener listener){
        this.mListener=listener;
    }

    public interface OnClickMongoListener{
       void onMongoClick();
   }



}
