/*
 * Service holding a draggable floating button. A bound client receives the service through the
 * binder, calls init once, and then calls displayFull with an activity. The button is then added
 * to that activity's window. The shared LayoutParams carries the position through dragging,
 * docking and re-adding. A tap, told apart from a drag by the touch slop, docks the button and
 * opens the side menu. The red dot and logo changes are posted to a UI thread because callers may
 * be on another thread.
 */
package com.dalsavia.sdk.ui.floatView;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.sdk.ui.ActicitySide;

/**
 * 悬浮球服务: 把小球加到游戏 Activity 自己的窗口上(TYPE_APPLICATION, 不需要悬浮窗权限)。
 * 按下显示亮色图标, 拖动跟手, 松开贴到最近的左/右边显示半边图标; 点击打开侧边栏 ActicitySide,
 * 侧边栏展开时自己隐藏小球, 收起时再 displayFull。没有下载到的图标用 qiji_float_ball 代替。
 */
public class FloatBallService extends Service implements View.OnTouchListener {
    /**
     * A bound client gets this same service instance back from getService.
     */
    private final IBinder binder = new FlyingBallServiceBinder();
    private Activity activity;
    private Activity host; // 小球所在窗口的 Activity, null 表示还没加上
    private FrameLayout ball;
    private ImageView logo;
    private ImageView redDot;
    private WindowManager.LayoutParams params;
    /**
     * These fields hold state for a single touch gesture: the raw finger position and the window
     * position at ACTION_DOWN, plus whether the finger has passed the slop.
     */
    private float downX, downY;
    private int startX, startY;
    private boolean moved;

    public class FlyingBallServiceBinder extends Binder {
        public FloatBallService getService() {
            return FloatBallService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * init must run before any display, touch or red-dot method, because it creates ball, params
     * and the activity used for UI-thread posting.
     */
    public void init(Activity activity) {
        this.activity = activity;
        // 48 density-independent pixels; for example, at density 2.0 this is 96 px, which makes
        // the red dot 24 px, a quarter of the size.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        ball = new FrameLayout(this);
        logo = new ImageView(this);
        ball.addView(logo, new FrameLayout.LayoutParams(size, size));
        redDot = new ImageView(this);
        redDot.setImageResource(ResourceUtil.getDrawableId(this, "qiji_float_red_dot"));
        redDot.setVisibility(View.GONE);
        ball.addView(redDot, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.RIGHT));
        ball.setOnTouchListener(this);
        // FLAG_NOT_FOCUSABLE keeps key input with the game. FLAG_NOT_TOUCH_MODAL lets touches
        // outside the ball reach the window underneath.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // The button starts at x 0, the left edge, a third of the way down the screen. For
        // example, a screen 1920 px high gives y = 640.
        params.y = getResources().getDisplayMetrics().heightPixels / 3;
    }

    /**
     * 图标地址更新后重新加载(可能在后台线程调用)
     */
    public void reload(Activity activity) {
        // Posts to the given activity's UI thread, because the views can only be touched there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLogo(FlyingBall.getInstance().getDarkLogoPath());
            }
        });
    }

    /**
     * 显示整个小球; 第一次(或原窗口已销毁)时加到传入 Activity 的窗口上
     */
    public void displayFull(Activity activity) {
        // The view is added again when it has never been added or when its activity has been
        // destroyed. Clearing the token lets the new activity's window manager attach its own
        // token instead of reusing the old, dead one.
        if (host == null || host.isDestroyed()) {
            host = activity;
            params.token = null;
            activity.getWindowManager().addView(ball, params);
        } else if (ball.getVisibility() == View.VISIBLE) {
            return;
        }
        setLogo(FlyingBall.getInstance().getDarkLogoPath());
        ball.setVisibility(View.VISIBLE);
    }

    /**
     * 贴边显示半边小球
     */
    public void displaySmall() {
        // Does nothing until displayFull has attached the button at least once.
        if (host != null) {
            ball.setVisibility(View.VISIBLE);
            dock();
        }
    }

    public void disappear() {
        ball.setVisibility(View.GONE);
    }

    /**
     * Also reports true before the first attach, when host is still null.
     */
    public boolean isDisappear() {
        return host == null || ball.getVisibility() != View.VISIBLE;
    }

    /**
     * The view is removed only from a window that is still alive. host is cleared either way, so
     * the next displayFull adds the view again.
     */
    public void destroy() {
        if (host != null && !host.isDestroyed()) {
            host.getWindowManager().removeView(ball);
        }
        host = null;
    }

    /**
     * 小球没有自己的弹窗: 点击打开的侧边栏 ActicitySide 自己收起并关闭
     */
    public void hidePopupWindow() {
    }

    public void displayRedDot(boolean showTweetDot, boolean showPackageDot) {
        setRedDot(showTweetDot || showPackageDot);
    }

    public void hideRedDot() {
        setRedDot(false);
    }

    /**
     * Posts through the activity given to init, which may not be the one currently holding the
     * button.
     */
    private void setRedDot(final boolean show) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                redDot.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void setLogo(String path) {
        // Falls back to the bundled image when there is no online logo, the path is null, or the
        // file cannot be decoded.
        Bitmap bitmap = FlyingBall.getInstance().hasOnlineLogo() && path != null ? BitmapFactory.decodeFile(path) : null;
        if (bitmap != null) {
            logo.setImageBitmap(bitmap);
        } else {
            logo.setImageResource(ResourceUtil.getDrawableId(this, "qiji_float_ball"));
        }
    }

    /**
     * 贴到最近的左/右边
     */
    private void dock() {
        int width = host.getResources().getDisplayMetrics().widthPixels;
        // The button's centre is compared with the middle of the screen. For example, with a width
        // of 1080 and a ball of 96: at x 400 the centre is 448, which is below 540, so x becomes
        // 0; at x 600 the centre is 648, so x becomes 984.
        boolean left = params.x + ball.getWidth() / 2 < width / 2;
        params.x = left ? 0 : width - ball.getWidth();
        host.getWindowManager().updateViewLayout(ball, params);
        setLogo(left ? FlyingBall.getInstance().getLeftLogoPath() : FlyingBall.getInstance().getRightLogoPath());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                moved = false;
                setLogo(FlyingBall.getInstance().getLightLogoPath());
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                // Once the finger passes the slop, moved stays true. Later small movements
                // therefore keep dragging instead of counting as a tap.
                moved = moved || Math.abs(dx) > slop || Math.abs(dy) > slop;
                if (moved) {
                    params.x = startX + dx;
                    params.y = startY + dy;
                    host.getWindowManager().updateViewLayout(ball, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Docking runs after a tap as well as after a drag. Only a tap clears the dot and
                // opens the side activity.
                dock();
                if (!moved) {
                    redDot.setVisibility(View.GONE);
                    host.startActivity(new Intent(host, ActicitySide.class));
                }
                break;
        }
        // Every event is consumed so that the gesture keeps arriving at this listener.
        return true;
    }
}
