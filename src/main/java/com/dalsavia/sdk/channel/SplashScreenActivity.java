/*
 * Launcher splash Activity that holds back the game's own entry Activity, named in manifest
 * meta-data, until the stored agreement flag fusion_isAgree is set. On first run it shows a policy
 * dialog, with a tips dialog if the user refuses; accepting stores "1" and launches. When the
 * channel module implements IwelcomeActivityProxy, its proxy gets the create call and each
 * lifecycle, permission, intent and result event. A splash image, enabled in the manifest, can
 * fade in before launch. hasEnter lets only the first launch attempt proceed.
 */
package com.dalsavia.sdk.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dalsavia.base.communal.element.IwelcomeActivityProxy;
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
  private final String TAG = "qiji_game_sdk";
  /**
   * Read from the sdk_qiji_splash_pic manifest meta-data in onCreate, with false as the default.
   */
  private boolean hasPic = false;
  CommonInterface channelPlugin;
  /**
   * Set only when the channel module implements IwelcomeActivityProxy and stays null otherwise, so
   * each forwarding call checks it first.
   */
  private IwelcomeActivityProxy.IwelcomeActivityLifeCycle proxy;
  private UserAuthPolicyDesDialog userAuthPolicyDesDialog;
  private UserAuthTipsDialog userAuthTipsDialog;
  private final int mRequestCode = 100;
  /**
   * The fusion_isAgree value, read once in onCreate. Accepting the dialog writes the preference
   * but does not update this field.
   */
  String isAgree = "";
  /**
   * Guards goCpLauncherActivity so only one launch attempt proceeds, since several paths can reach
   * it.
   */
  private boolean hasEnter = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Requested before any content is set, which Android requires for window features.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);

    channelPlugin = ModuleFactory.getInstance().getChannelModule(this);
    Logger.e(TAG, "onCreate");
    Logger.e(TAG, "渠道sdk对接实例化成功,类名:" + channelPlugin.getModuleName());
    hasPic = ManifestUtil.getMetaBoolean(this, "sdk_qiji_splash_pic", false);
    Logger.e(TAG, "hasPic=" + hasPic);
    isAgree = SharePreferencesUtil.getString(this, "fusion_isAgree", "");
    Logger.e(TAG, "isAgree=" + isAgree);

    // Runs before the dialog branch, so with a splash image the image is already the content when
    // the dialogs appear over it.
    dealSplash(isAgree);

    if (isAgree != null && isAgree.equals("")) {
      // 首次启动展示用户协议弹窗，同意后记录并进入游戏，不同意则展示提示弹窗
      if (userAuthPolicyDesDialog == null) {
        userAuthPolicyDesDialog = new UserAuthPolicyDesDialog(SplashScreenActivity.this);
        userAuthPolicyDesDialog.setClickCallback(
            new AuthBaseDialog.ClickCallback() {
              @Override
              public void onClickOk() {
                SharePreferencesUtil.setString(SplashScreenActivity.this, "fusion_isAgree", "1");
                // OAID setup runs only after the user agrees.
                OaidUtils.getInstance(SplashScreenActivity.this).init();
                userAuthPolicyDesDialog.dismiss();
                goCpLauncherActivity();
              }

              @Override
              public void onClickCancel() {
                userAuthPolicyDesDialog.dismiss();
                userAuthTipsDialog.show();
              }
            });
      }
      userAuthPolicyDesDialog.show();
      // The tips dialog is built right after the policy dialog is shown. A click can only be
      // handled later on the main thread, so onClickCancel finds this field already set.
      if (userAuthTipsDialog == null) {
        userAuthTipsDialog = new UserAuthTipsDialog(this);
        userAuthTipsDialog.setClickCallback(
            new AuthBaseDialog.ClickCallback() {
              @Override
              public void onClickOk() {
                userAuthTipsDialog.dismiss();
                userAuthPolicyDesDialog.show();
              }

              @Override
              public void onClickCancel() {}
            });
      }
    } else {
      // Any stored value other than "" or "1" only logs here. No dialog shows, and dealSplash has
      // no launch path for it.
      if (isAgree != null && isAgree.length() > 0 && isAgree.equals("1")) {
        Logger.d(TAG, "获取 fusion_isAgree isAgree");

      } else {
        Logger.d(TAG, "获取 fusion_isAgree failed");
      }
    }
  }

  /**
   * Sets up the channel proxy and the optional splash image. With hasPic, the launch waits for the
   * fade to end. Without it, the launch happens right away or from a proxy callback. Every launch
   * path here requires isAgree to be "1"; before that, accepting the agreement dialog launches.
   */
  public void dealSplash(final String isAgree) {
    Logger.e(TAG, "channelPlugin=" + channelPlugin);
    if (channelPlugin != null && channelPlugin instanceof IwelcomeActivityProxy) {
      IwelcomeActivityProxy welcomeActivityProxy = (IwelcomeActivityProxy) channelPlugin;
      Logger.d("welcomeActivityProxy", welcomeActivityProxy + "");
      if (welcomeActivityProxy != null) {
        // Kept in the field so the lifecycle overrides below can forward to it.
        proxy = welcomeActivityProxy.getProxy();
        Logger.d("welcomeActivityProxy", proxy + "");
        // Proxy callbacks launch only when there is no splash image and the agreement was already
        // accepted. With an image, onAnimationEnd launches instead.
        proxy.welcomeActivityOnCreate(
            SplashScreenActivity.this,
            new ICommonCallBack() {
              @Override
              public void onSuccess(int code, String msg) {
                Logger.d(TAG, "code:" + code + " msg:" + msg);
                if (!hasPic && "1".equals(isAgree)) {
                  goCpLauncherActivity();
                }
              }

              @Override
              public void onFailed(int code, String msg) {
                Logger.e(TAG, "code:" + code + " msg:" + msg);
                if (!hasPic && "1".equals(isAgree)) {
                  goCpLauncherActivity();
                }
              }
            });
      }
    }
    if (hasPic) {
      // Fades from 0.5 to full opacity over 1500 ms.
      AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
      animation.setDuration(1500);
      animation.setAnimationListener(
          new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
              Logger.d(TAG, "onAnimationEnd");
              // Checks the argument, not the preference, so an agreement accepted during the fade
              // does not launch from here.
              if (isAgree != null && isAgree.length() > 0 && isAgree.equals("1")) {
                goCpLauncherActivity();
              }
            }
          });

      Drawable drawable = null;
      // Any orientation other than landscape or portrait, such as undefined, leaves drawable null
      // and takes the early-return path.
      int ori = getScreenOriatation();
      Logger.d(TAG, "ori:" + ori);
      if (ori == Configuration.ORIENTATION_LANDSCAPE) {
        drawable =
            ResUtils.getInstance()
                .getDrawable(
                    "qiji_commonsdk_welecome_land");
      } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
        drawable =
            ResUtils.getInstance()
                .getDrawable(
                    "qiji_commonsdk_welecome");
      }
      // Returning here means the animation never runs, so an accepted agreement launches at once;
      // otherwise accepting the agreement dialog launches the entry Activity.
      if (drawable == null) {
        Logger.e(TAG, "drawable == null");
        if ("1".equals(isAgree)) {
          goCpLauncherActivity();
        }
        return;
      } else {
        Logger.e(TAG, "drawable:" + drawable);
      }

      FrameLayout view = new FrameLayout(this);
      view.setBackground(drawable);

      // Attached rather than started, so the fade begins once the view is first drawn after
      // setContentView.
      view.setAnimation(animation);
      setContentView(view);
    } else {
      Logger.e(TAG, " this channel hasPic :" + false + " ");
      if (isAgree != null && isAgree.length() > 0 && isAgree.equals("1")) {
        goCpLauncherActivity();
      }
    }
  }

  private void goCpLauncherActivity() {
    try {

      // hasEnter is set before the class lookup, so even a failed lookup blocks later attempts.
      if (!hasEnter) {
        hasEnter = true;
      } else {
        Logger.e(TAG, "goCpLauncherActivity return!");
        return;
      }
      // The class name comes from the sdk_qj_entryactivity manifest meta-data. A missing or
      // unknown name throws and ends in the catch below.
      Class<?> clazz =
          Class.forName(ManifestUtil.getMetaString(this, "sdk_qj_entryactivity"));
      Intent intent = new Intent();
      intent.setClass(SplashScreenActivity.this, clazz);
      startActivity(intent);
      // Finishing removes the splash from the back stack once the entry Activity is started.
      finish();
    } catch (Exception e) {
      Logger.Ex(TAG, e);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    Logger.e(TAG, "onStart");
    // Each lifecycle override calls super first, then forwards to the proxy when one was set.
    if (proxy != null) proxy.welcomeActivityOnStart(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Logger.e(TAG, "welcomeActivityOnResume");
    if (proxy != null) proxy.welcomeActivityOnResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    Logger.e(TAG, "onPause");
    if (proxy != null) proxy.welcomeActivityOnPause(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    Logger.e(TAG, "onStop");
    if (proxy != null) proxy.welcomeActivityOnStop(this);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    Logger.e(TAG, "onRestart");
    if (proxy != null) proxy.welcomeActivityOnRestart(this);
  }

  private int getScreenOriatation() {
    // Returns one of the Configuration.ORIENTATION_* values from the current resources.
    return getResources().getConfiguration().orientation;
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage("需要相机权限来拍照，请允许该权限以继续使用该功能。");
    switch (requestCode) {
      // mRequestCode is a final field with a constant initializer, which makes it valid as a case
      // label.
      case mRequestCode:
        {
          // 接下来判断你的权限申请结果
          boolean isAllGranted = true;
          for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
              isAllGranted = false;
            }
          }
          // Granted or not, dealSplash runs again with the isAgree read in onCreate. hasEnter
          // stops a second launch if one already ran.
          if (!isAllGranted) {
            dealSplash(isAgree);
          } else {
            dealSplash(isAgree);
          }
          break;
        }
    }
    // The result reaches the proxy for every request code, not only 100.
    if (proxy != null) {
      proxy.welcomeActivityOnRequestPermissionResult(
          this, requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onBackPressed() {
    // super runs first, which by default finishes the Activity, and only then is the proxy
    // notified.
    super.onBackPressed();
    if (proxy != null) proxy.onBackPressed(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Activity在已经打开的情况下, 再次打开会走这个方法
    if (proxy != null) proxy.welcomeActivityOnNewIntent(this, intent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (proxy != null) proxy.welcomeActivityOnDestroy(this);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (proxy != null) proxy.welcomeActivityOnWindowFocusChanged(this, hasFocus);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (proxy != null) proxy.welcomeActivityOnConfigurationChanged(this, newConfig);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (proxy != null) proxy.welcomeActivityOnActivityResult(this, requestCode, resultCode, data);
  }

  private void showPermissionDialog(final Activity context) {

    PermissionDialog permissionDialog = new PermissionDialog(context);
    permissionDialog.show();
  }
}
