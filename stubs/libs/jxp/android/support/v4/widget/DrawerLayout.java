// Stands in for the Android Support Library v4 DrawerLayout (android.support.v4.widget), moved into
// the jxp. package. Only the members the code calls: child 0 is the content, the child with
// layout_gravity left/start is the drawer. The drawer opens and closes from code with a slide
// animation; a tap on the scrim closes it. The user has no gesture here that opens it, so the
// LOCKED_CLOSED lock mode holds.
package jxp.android.support.v4.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DrawerLayout extends ViewGroup {

    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_SETTLING = 2;
    private static final int SCRIM_ALPHA = 0x99;

    private DrawerListener mListener;
    private ValueAnimator mAnimator;
    private float mOffset;
    private boolean mOpened;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** LOCK_MODE_LOCKED_CLOSED closes the drawer; code may still open it. */
    public void setDrawerLockMode(int lockMode) {
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawers();
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        mListener = listener;
    }

    /** True from onDrawerOpened until onDrawerClosed. */
    public boolean isDrawerOpen(View drawer) {
        // A view that is not the drawer gives false here, while the support library throws
        // IllegalArgumentException for it.
        return mOpened && drawer == findDrawer();
    }

    public void openDrawer(View drawer) {
        // Any view passed slides the left drawer here, while the support library throws
        // IllegalArgumentException when the view is not a drawer.
        slideTo(drawer, 1f);
    }

    public void closeDrawers() {
        View drawer = findDrawer();
        if (drawer != null && (mOffset > 0f || mOpened)) {
            slideTo(drawer, 0f);
        }
    }

    private View findDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity,
                    getLayoutDirection());
            // Only a left or start child counts as a drawer here. The support library also treats
            // right or end children as drawers, and this stub lays those out as content.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                return child;
            }
        }
        return null;
    }

    private void slideTo(final View drawer, final float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mListener != null) {
            mListener.onDrawerStateChanged(STATE_SETTLING);
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target).setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset(drawer, (Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled) {
                    return;
                }
                if (mOffset != target) {
                    setOffset(drawer, target);
                }
                mOpened = target == 1f;
                if (mListener != null) {
                    if (mOpened) {
                        mListener.onDrawerOpened(drawer);
                    } else {
                        mListener.onDrawerClosed(drawer);
                    }
                    mListener.onDrawerStateChanged(STATE_IDLE);
                }
            }
        });
        mAnimator.start();
    }

    private void setOffset(View drawer, float offset) {
        mOffset = offset;
        requestLayout();
        invalidate();
        if (mListener != null) {
            mListener.onDrawerSlide(drawer, offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec modes are ignored here. Outside edit mode, the support library throws
        // IllegalArgumentException when either mode is not EXACTLY.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int heightSpec = MeasureSpec.makeMeasureSpec(
                    height - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
            // The drawer's width is not capped here, so a match_parent drawer fills the whole
            // layout. The support library keeps a minimum margin (64dp) beside the drawer.
            int widthSpec = child == findDrawer()
                    ? getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            lp.leftMargin + lp.rightMargin, lp.width)
                    : MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
            child.measure(widthSpec, heightSpec);
        }
    }

    /** The drawer sits off the left edge when closed and slides in with the offset. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth();
            int left = child == findDrawer() ? Math.round(-width * (1f - mOffset)) : lp.leftMargin;
            child.layout(left, lp.topMargin, left + width, lp.topMargin + child.getMeasuredHeight());
        }
    }

    /** The scrim darkens the content under the drawer as it opens. */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child != findDrawer() && mOffset > 0f) {
            canvas.drawColor(Math.round(SCRIM_ALPHA * mOffset) << 24);
        }
        return result;
    }

    /** Touches on the scrim are taken from the content while the drawer shows. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = findDrawer();
        return drawer != null && mOffset > 0f && ev.getX() > drawer.getRight();
    }

    /** A tap on the scrim closes the drawer. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View drawer = findDrawer();
        if (drawer == null || mOffset == 0f) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() > drawer.getRight()) {
            closeDrawers();
        }
        return true;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int gravity = Gravity.NO_GRAVITY;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, new int[] {android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
