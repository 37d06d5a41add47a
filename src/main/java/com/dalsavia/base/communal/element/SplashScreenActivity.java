/*
 * Acts as a launch screen that blocks entry to the host game's activity until the user accepts the
 * privacy policy, optionally showing a fading splash image. onCreate reads the manifest flags
 * sdk_qj_splash_pic and sdk_qj_skip_agree and loads the stored consent value "fusion_isAgree". It
 * calls dealSplash and, if no consent is stored, shows the policy dialog. A channel module that
 * implements IwelcomeActivityProxy supplies a proxy that receives this activity's lifecycle
 * callbacks. Several paths can trigger goCpLauncherActivity, and its hasEnter flag lets only the
 * first call start the entry activity named by the sdk_qj_entryactivity metadata.
 */
package com.dalsavia.base.communal.element;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dalsavia.base.communal.ui.PermissionDialog;
import com.dalsavia.base.communal.ui.UserAuthPolicyDesDialog;
import com.dalsavia.base.communal.ui.UserAuthTipsDialog;
import com.dalsavia.base.communal.ui.view.AuthBaseDialog;
import com.dalsavia.base.communal.utils.oaid.OaidUtils;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.ManifestUtil;
import com.dalsavia.base.communal.utils.various.ResUtils;
import com.dalsavia.base.communal.utils.various.SharePreferencesUtil;
import com.dalsavia.base.means.callback.ICommonCallBack;
import com.dalsavia.base.means.module.CommonInterface;
import com.dalsavia.base.means.module.ModuleFactory;

public class SplashScreenActivity extends Activity {
    CommonInterface channelPlugin;
    private UserAuthPolicyDesDialog userAuthPolicyDesDialog;
    private UserAuthTipsDialog userAuthTipsDialog;
    private String TAG = "qiji_game_sdk";
    /**
     * When true, the launch waits for the fade animation to end instead of following the channel
     * proxy callback.
     */
    private boolean hasPic = false;
    /**
     * Only permission results carrying this code cause dealSplash to run again in
     * onRequestPermissionsResult.
     */
    private final int mRequestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, and setContentView is called
        // only later, inside dealSplash.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏设置，隐藏窗口所有装饰
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        channelPlugin = ModuleFactory.getInstance().getChannelModule(this);
        Logger.e(TAG, "onCreate");

        Logger.e(TAG, channelPlugin.getModuleName() + "");

        hasPic = ManifestUtil.getMetaBoolean(SplashScreenActivity.this, "sdk_qj_splash_pic", false);
        Logger.e(TAG, hasPic + "");

        // Skipping stores "1" in preferences, so later launches also read consent as given.
        isSkipAgree = ManifestUtil.getMetaBoolean(SplashScreenActivity.this, "sdk_qj_skip_agree", false);
        if (isSkipAgree) {
            SharePreferencesUtil.setString(this, "fusion_isAgree", "1");
            isAgree = "1";
        } else {
            // The default marks consent as not yet recorded, which selects the dialog branch
            // below.
            isAgree = SharePreferencesUtil.getString(this, "fusion_isAgree", "");
        }
        Logger.e(TAG, "isAgree=" + isAgree);

        // Receives the consent value read above. When that value is not "1", no path inside
        // dealSplash starts the game, so the dialog's onClickOk performs the launch instead.
        dealSplash(isAgree);

        // Cancel on the policy dialog shows the tips dialog, OK on the tips dialog shows the
        // policy again, and cancel on the tips dialog does nothing. userAuthTipsDialog is created
        // below the show call, but clicks are handled only after onCreate returns, so it exists by
        // the time the cancel callback uses it.
        if (isAgree != null && isAgree.equals("")) {
            if (userAuthPolicyDesDialog == null) {
                userAuthPolicyDesDialog = new UserAuthPolicyDesDialog(SplashScreenActivity.this);
                userAuthPolicyDesDialog.setClickCallback(new AuthBaseDialog.ClickCallback() {
                    @Override
                    public void onClickCancel() {
                        userAuthPolicyDesDialog.dismiss();
                        userAuthTipsDialog.show();
                    }

                    @Override
                    public void onClickOk() {

                        // Consent is saved before launching so the next start skips the dialog;
                        // OAID setup runs only after consent is given.
                        SharePreferencesUtil.setString(SplashScreenActivity.this, "fusion_isAgree", "1");
                        //用户同意隐私政策后，初始化 OAID
                        OaidUtils.getInstance(SplashScreenActivity.this).init();
                        userAuthPolicyDesDialog.dismiss();
                        goCpLauncherActivity();
                    }
                });
            }
            userAuthPolicyDesDialog.show();
            if (userAuthTipsDialog == null) {
                userAuthTipsDialog = new UserAuthTipsDialog(SplashScreenActivity.this);
                userAuthTipsDialog.setClickCallback(new AuthBaseDialog.ClickCallback() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickOk() {
                        userAuthTipsDialog.dismiss();
                        userAuthPolicyDesDialog.show();
                    }
                });
            }
        } else if (isAgree != null && isAgree.length() > 0 && isAgree.equals("1")) {

            Logger.d(TAG, "获取 fusion_isAgree isAgree");

        } else {
            Logger.d(TAG, "获取 fusion_isAgree failed");
        }
    }

    String isAgree = "";
    private boolean isSkipAgree = false;

    /**
     * Stays null unless the channel module implements IwelcomeActivityProxy; every lifecycle
     * forwarder checks for null before using it.
     */
    private IwelcomeActivityProxy.IwelcomeActivityLifeCycle proxy;

    public void dealSplash(String isAgree) {
        Logger.e(TAG, "channelPlugin=" + channelPlugin);
        if (null != channelPlugin && channelPlugin instanceof IwelcomeActivityProxy) {
            IwelcomeActivityProxy welcomeActivityProxy = (IwelcomeActivityProxy) channelPlugin;
            Logger.d("welcomeActivityProxy", String.valueOf(welcomeActivityProxy));
            if (null != welcomeActivityProxy) {
                proxy = welcomeActivityProxy.getProxy();
                Logger.d("welcomeActivityProxy", String.valueOf(proxy));
                // Both the success and failure callbacks launch only when there is no splash image
                // and the consent argument is "1"; with an image, the end of the animation
                // launches instead.
                proxy.welcomeActivityOnCreate(this, new ICommonCallBack() {
                    @Override
                    public void onSuccess(int Code, String msg) {
                        Logger.d(TAG, "code:" + Code + " msg:" + msg);

                        // isAgree here is the method parameter, not the field, because the
                        // parameter shadows it.
                        if (!hasPic && "1".equals(isAgree))
                            goCpLauncherActivity();
                    }

                    @Override
                    public void onFailed(int Code, String msg) {
                        Logger.e(TAG, "code:" + Code + " msg:" + msg);

                        if (!hasPic && "1".equals(isAgree))
                            goCpLauncherActivity();
                    }
                });
            }
        }

        if (hasPic) {
            // Fades from alpha 0.5 to 1.0 over 1500 ms; onAnimationEnd launches only when consent
            // is "1".
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
            alphaAnimation.setDuration(1500);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger.d(TAG, "onAnimationEnd");
                    if (isAgree != null && isAgree.length() > 0 && isAgree.equals("1")) {
                        goCpLauncherActivity();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            Drawable resDrawable = null;
            // Only landscape and portrait choose a drawable; any other orientation leaves it null
            // and takes the fallback below.
            int orientation = getResources().getConfiguration().orientation;
            Logger.d(TAG, "" + orientation);
            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                resDrawable = ResUtils.getInstance().getDrawable("fusion_commonsdk_welecome_land");
            } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                resDrawable = ResUtils.getInstance().getDrawable("fusion_commonsdk_welecome");
            }
            // Without an image, a consented user is launched at once and no content view is set.
            if (resDrawable == null) {
                Logger.e(TAG, "drawable == null");
                if ("1".equals(isAgree))
                    goCpLauncherActivity();
                return;
            }
            Logger.e(TAG, "drawable:" + resDrawable);
            FrameLayout mRootView = new FrameLayout(this);
            mRootView.setBackground(resDrawable);
            // setAnimation starts the fade when the view is first drawn after setContentView, not
            // immediately.
            mRootView.setAnimation(alphaAnimation);
            setContentView(mRootView);
        } else {
            Logger.e(TAG, " this channel hasPic :false ");

            // The proxy callback above may also call goCpLauncherActivity; the hasEnter guard
            // keeps the entry activity from being started twice.
            if (isAgree != null && isAgree.length() > 0 && isAgree.equals("1")) {
                goCpLauncherActivity();
            }
        }
    }

    private void showPermissionDialog(final Activity context) {
        new PermissionDialog(context).show();
    }

    /**
     * Set before the class lookup, so if the lookup throws, later calls still return early and the
     * splash stays open.
     */
    private boolean hasEnter = false;

    private void goCpLauncherActivity() {
        try {
            if (hasEnter) {
                Logger.e(TAG, "goCpLauncherActivity return!");
                return;
            }
            hasEnter = true;
            Logger.e(TAG, "goCpLauncherActivity return!" + ManifestUtil.getMetaString(SplashScreenActivity.this, "sdk_qj_entryactivity"));
            String cls = ManifestUtil.getMetaString(SplashScreenActivity.this, "sdk_qj_entryactivity");
            // Class.forName throws when the metadata is missing or names an unknown class; the
            // catch below only logs the exception.
            Class<?> clazz = Class.forName(cls);
            Logger.e(TAG, clazz + "");
            Intent intent = new Intent();
            intent.setClass(SplashScreenActivity.this, clazz);
            startActivity(intent);

            // Finishing after starting the entry activity removes the splash from the back stack.
            finish();
        } catch (Exception e) {
            Logger.Ex(TAG, e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.e(TAG, "onStart");
        // Each lifecycle override calls super first and then forwards to the proxy when one
        // exists.
        if (proxy != null) {
            proxy.welcomeActivityOnStart(SplashScreenActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e(TAG, "welcomeActivityOnResume");
        if (proxy != null) {
            proxy.welcomeActivityOnResume(SplashScreenActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e(TAG, "onPause");
        if (proxy != null) {
            proxy.welcomeActivityOnPause(SplashScreenActivity.this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.e(TAG, "onStop");
        if (proxy != null) {
            proxy.welcomeActivityOnStop(SplashScreenActivity.this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.e(TAG, "onRestart");
        if (proxy != null) {
            proxy.welcomeActivityOnRestart(SplashScreenActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // dealSplash runs again whether or not a permission was denied, which calls the proxy's
        // welcomeActivityOnCreate and restarts the image fade a second time; hasEnter still limits
        // the launch to one.
        if (mRequestCode == requestCode) {
            boolean hasNoPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasNoPermission = true;
                }
            }
            if (hasNoPermission) {
                dealSplash(isAgree);
            } else {
                dealSplash(isAgree);
            }
        }
        // The proxy receives every permission result, not only those with code 100.
        if (proxy != null) {
            proxy.welcomeActivityOnRequestPermissionResult(SplashScreenActivity.this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity by default before the proxy is told.
        super.onBackPressed();
        if (proxy != null) {
            proxy.onBackPressed(SplashScreenActivity.this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (proxy != null) {
            proxy.welcomeActivityOnNewIntent(SplashScreenActivity.this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (proxy != null) {
            proxy.welcomeActivityOnDestroy(SplashScreenActivity.this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (proxy != null) {
            proxy.welcomeActivityOnWindowFocusChanged(SplashScreenActivity.this, hasFocus);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (proxy != null) {
            proxy.welcomeActivityOnConfigurationChanged(SplashScreenActivity.this, newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (proxy != null) {
            proxy.welcomeActivityOnActivityResult(SplashScreenActivity.this, requestCode, resultCode, data);
        }
    }
}
