/*
 * Activity lifecycle hook that the platform lifecycle registers on the Application. On each
 * activity start it reads the entry-activity class name from meta-data sdk_qj_entryactivity until
 * it gets a non-empty value. buildFirstView lays a full-screen image over the activity's content
 * view, picking the image by orientation. It fades that image out over a configurable time and
 * then removes it by tag. Every other callback does nothing.
 */
package com.dalsavia.base.means.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.ManifestUtil;
import com.dalsavia.base.communal.utils.various.ResUtils;

public class QijiActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * Empty until a started activity's manifest lookup returns a non-empty value; after that it is
     * not read again.
     */
    private String mainCls = "";
    private boolean hasSplash = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Rechecked on every start, so while the meta-data is absent the manifest is queried each
        // time an activity starts.
        if (TextUtils.isEmpty(mainCls)) {
            mainCls = ManifestUtil.getMetaString(activity, "sdk_qj_entryactivity");
        }
    }

    void buildFirstView(Activity activity) {
        Logger.d("qiji_game_sdk", "尝试覆盖闪屏");
        //布局 动画
        FrameLayout splashView = new FrameLayout(activity);
        // onAnimationEnd finds the overlay again through this tag, so both strings must match.
        splashView.setTag("game_for_splash");
        FrameLayout contentLayout = activity.findViewById(android.R.id.content);
        // Fade length in milliseconds, read from meta-data fusion_splash_time_millis, with 2000
        // passed as the fallback value.
        int millis = ManifestUtil.getMetaInt(activity, "fusion_splash_time_millis", 2000);
        // Alpha runs from opaque (1.0) to transparent (0), so the game content underneath shows
        // through as the splash fades.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
        alphaAnimation.setDuration(millis);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logger.d("qiji_game_sdk", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.d("qiji_game_sdk", "onAnimationEnd");
                // contentLayout is captured from the enclosing method; removal happens only if a
                // view with the tag is still attached.
                if (contentLayout != null) {//删除起始View
                    View viewById = contentLayout.findViewWithTag("game_for_splash");
                    if (viewById != null) {
                        contentLayout.removeView(viewById);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //资源

        Drawable drawable = null;
        // Only landscape and portrait pick an image; any other orientation value leaves drawable
        // null, and the method then returns without adding anything.
        int orientation = activity.getResources().getConfiguration().orientation;
        Logger.d("ori:" + orientation);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            drawable = ResUtils.getInstance().getDrawable("fusion_commonsdk_welecome_land");
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            drawable = ResUtils.getInstance().getDrawable("fusion_commonsdk_welecome");
        }
        if (drawable == null) {
            Logger.e("drawable == null");
            return;
        }
        Logger.e("drawable:" + drawable);
        // setBackground exists from API 16 on; on older devices the overlay is added with no
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            splashView.setBackground(drawable);
        }
        // The animation is set before the view is added, so the fade starts when the overlay is
        // first drawn.
        splashView.setAnimation(alphaAnimation);
        if (null != contentLayout) {
            // Index -1 appends the overlay as the last child, so it is drawn above the existing
            // content.
            contentLayout.addView(splashView, -1);
        } else {
            Logger.d("content layout is null");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * This and the other pre/post callbacks are empty; the platform only invokes these variants on
     * API 29 and above.
     */
    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPreStarted(Activity activity) {

    }

    @Override
    public void onActivityPostStarted(Activity activity) {

    }

    @Override
    public void onActivityPreResumed(Activity activity) {

    }

    @Override
    public void onActivityPostResumed(Activity activity) {

    }

    @Override
    public void onActivityPrePaused(Activity activity) {

    }

    @Override
    public void onActivityPostPaused(Activity activity) {

    }

    @Override
    public void onActivityPreStopped(Activity activity) {

    }

    @Override
    public void onActivityPostStopped(Activity activity) {

    }

    @Override
    public void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPreDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPostDestroyed(Activity activity) {

    }
}
