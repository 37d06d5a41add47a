/*
 * A WebView that clips its drawing to a rounded rectangle, with a radius of 20 on every corner by
 * default. Corner radii are stored as x/y pairs in the eight-float layout Path.addRoundRect
 * expects, in the order top-left, top-right, bottom-right, bottom-left, and each change triggers a
 * redraw. Each onDraw rebuilds the clip path around the currently scrolled visible area before the
 * WebView paints.
 */
package com.dalsavia.sdk.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CircleWebView extends WebView {

    private float vRadius = 20;
    private Path mPath;
    private RectF mRectF;
    private float[] mRadiusArray;

    public CircleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CircleWebView(Context context) {
        // Chains through the two-argument constructor to the three-argument one, which is the only
        // constructor that calls init.
        this(context, null);
    }

    public CircleWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        mPath = new Path();
        mRectF = new RectF();
        mRadiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        setRoundRadius(vRadius, vRadius, vRadius, vRadius);
    }

    public void setRoundRadius(float radius) {
        // Negative radii become 0, which gives square corners.
        radius = radius > 0 ? radius : 0;
        setRoundRadius(radius, radius, radius, radius);
    }

    public void setRoundRadius(float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        // Each corner's radius fills both its x and y slots, giving circular corners; negative
        // values are clamped to 0.
        this.mRadiusArray[0] = leftTopRadius > 0 ? leftTopRadius : 0;
        this.mRadiusArray[1] = leftTopRadius > 0 ? leftTopRadius : 0;
        this.mRadiusArray[2] = rightTopRadius > 0 ? rightTopRadius : 0;
        this.mRadiusArray[3] = rightTopRadius > 0 ? rightTopRadius : 0;
        this.mRadiusArray[4] = rightBottomRadius > 0 ? rightBottomRadius : 0;
        this.mRadiusArray[5] = rightBottomRadius > 0 ? rightBottomRadius : 0;
        this.mRadiusArray[6] = leftBottomRadius > 0 ? leftBottomRadius : 0;
        this.mRadiusArray[7] = leftBottomRadius > 0 ? leftBottomRadius : 0;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Canvas coordinates include the scroll offset, so the clip rectangle is shifted by it:
        // scrolled 300 down a view 400 high, it spans y from 300 to 700.
        int scrollX = this.getScrollX();
        int scrollY = this.getScrollY();
        this.mPath.reset();
        // clip to the visible area in content coordinates
        this.mRectF.set(scrollX, scrollY, this.getWidth() + scrollX, scrollY + this.getHeight());
        this.mPath.addRoundRect(this.mRectF, this.mRadiusArray, Path.Direction.CW);
        // The clip is applied before super.onDraw so that the page content is drawn inside the
        // rounded shape.
        canvas.clipPath(this.mPath);
        super.onDraw(canvas);
    }
}
