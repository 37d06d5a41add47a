/*
 * Clips a WebView's drawing to a rounded rectangle. The one- and two-argument constructors chain
 * to the three-argument one, which allocates the path, rectangle and eight-slot radius array
 * before init applies the default radius of 20 to every corner. The setRoundRadius overloads fill
 * the array, clamping non-positive values to zero, and then invalidate so the view redraws. onDraw
 * rebuilds the path on each draw from the current scroll offset and clips the canvas before
 * WebView paints its content.
 */
package com.dalsavia.base.communal.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CircleWebView extends WebView {
    //view的圆角半径
    private float vRadius = 20;
    //WebView要绘制的矩形路径
    private Path mPath;
    //要裁剪到的矩形区域
    private RectF mRectF;
    //8个圆角半径数组，实际上只有4个，用于创建圆角矩形路径
    private float mRadiusArray[];


    /**
     * webView构造方法有三个
     * 1.传一个参数：调用第二个，attr=null
     * 2.传两个参数：调用第三个，attr有值，defStyleAttr=0
     * 3.传三个参数：需要重写
     */
    public CircleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化，赋值
        mPath = new Path();
        mRectF = new RectF();
        mRadiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        // Must come after the allocations above, because init calls setRoundRadius, which writes
        // into mRadiusArray and would throw if the array were still null.
        init(context, attrs);
    }

    public CircleWebView(Context context) {
        this(context, null);
    }

    public CircleWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        //初始化vRadius值 默认20
        float vRadius = this.vRadius;

        //设置圆角值
        setRoundRadius(vRadius, vRadius, vRadius, vRadius);
    }


    /**
     * 为每个角设置相同圆角
     */
    public void setRoundRadius(float radius) {
        // The negated test also catches NaN, which a plain radius < 0 check would let through; for
        // example, -5 and NaN both become 0.
        if (!(radius > 0)) {//小于0没意义
            radius = 0;
        }
        setRoundRadius(radius, radius, radius, radius);
    }

    /**
     * 为每个角设置不同圆角
     *
     * @param leftTopRadius     左上角radius   从X坐标轴正向开始，沿顺时针走
     * @param rightTopRadius    右上角radius
     * @param rightBottomRadius 右下角radius
     * @param leftBottomRadius  左下角radius
     */
    public void setRoundRadius(float leftTopRadius, float rightTopRadius,
                               float rightBottomRadius, float leftBottomRadius) {
        // 为什么要用8个元素的数组来构创建圆角矩形路径
        // 请看Path文档
        // 前4个元素对应左上角和右上角，而后4个元素对应左下角和右下角。
        // 一对中的第一个元素对应x的半径，第二个元素对应y的半径。
        mRadiusArray[0] = (leftTopRadius > 0) ? leftTopRadius : 0;
        mRadiusArray[1] = (leftTopRadius > 0) ? leftTopRadius : 0;
        mRadiusArray[2] = (rightTopRadius > 0) ? rightTopRadius : 0;
        mRadiusArray[3] = (rightTopRadius > 0) ? rightTopRadius : 0;
        mRadiusArray[4] = (rightBottomRadius > 0) ? rightBottomRadius : 0;
        mRadiusArray[5] = (rightBottomRadius > 0) ? rightBottomRadius : 0;
        mRadiusArray[6] = (leftBottomRadius > 0) ? leftBottomRadius : 0;
        mRadiusArray[7] = (leftBottomRadius > 0) ? leftBottomRadius : 0;
        // Requests a redraw so that onDraw rebuilds the clip path with the new radii.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //裁剪区域的矩形路径会随着滚动偏移量的不同而改变
        int scrollX = getScrollX();
        int scrollY = getScrollY();

        // Clears the previous draw's outline; without the reset, the rounded rects from successive
        // draws would pile up in one path.
        mPath.reset();
        //rect的四边就是裁剪区域的边界，只有内容处于这个区域才不会被裁剪。
        mRectF.set(scrollX, scrollY, scrollX + getWidth(), scrollY + getHeight());
        mPath.addRoundRect(mRectF, mRadiusArray, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas); //将WebView的内容绘制在canvas上
    }

}
