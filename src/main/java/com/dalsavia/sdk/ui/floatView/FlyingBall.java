/*
 * Keeps one shared floating-ball controller. load and reload read the server's init result, work
 * out where each logo will sit in the app's cache folder, and queue background downloads for any
 * logo not yet cached. init binds FloatBallService and keeps the Activity that did the binding.
 * Once the binding connects, the display, red-dot and hide calls are forwarded to the service;
 * before that they do nothing. destroy tears the service's view down, unbinds through that same
 * Activity and drops the shared instance, so the next getInstance starts fresh.
 */
package com.dalsavia.sdk.ui.floatView;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.download.SmallFileDownLoader;
import com.dalsavia.base.communal.utils.various.ThreadManager;
import com.dalsavia.sdk.entry.InitResult;
import com.dalsavia.sdk.util.EncoderUtil;

import java.io.File;

public class FlyingBall {
    /**
     * Set only by the binding callback. Null means not yet connected, or disconnected, and every
     * forwarding method checks it.
     */
    private FloatBallService flyingBallService = null;
    /**
     * The Activity passed to init. It is handed to the service's init on connect and is also the
     * one destroy unbinds from.
     */
    private Activity mContext = null;
    /**
     * Non-null once init has called bindService; destroy uses it as the sign that an unbind is
     * due.
     */
    private Intent intent = null;
    private static FlyingBall flyingBall;
    /**
     * Absolute paths where each logo's PNG is, or will be once its download ends. A path is left
     * unchanged when the matching URL is empty or does not end in png.
     */
    private String lightLogoPath;
    private String darkLogoPath;
    private String leftLogoPath;
    private String rightLogoPath;
    /**
     * Becomes true the first time load or reload sees the display flag equal to "1"; nothing here
     * sets it back to false.
     */
    private boolean hasOnlineLogo;

    public String getLightLogoPath() {
        return lightLogoPath;
    }

    public String getDarkLogoPath() {
        return darkLogoPath;
    }

    public String getLeftLogoPath() {
        return leftLogoPath;
    }

    public String getRightLogoPath() {
        return rightLogoPath;
    }

    public boolean hasOnlineLogo() {
        return hasOnlineLogo;
    }

    private FlyingBall() {
    }

    /**
     * Lazily creates the shared instance. After destroy has cleared it, the next call builds a new
     * one with no paths and no service.
     */
    public static FlyingBall getInstance() {
        if (flyingBall == null) {
            synchronized (FlyingBall.class) {
                flyingBall = new FlyingBall();
            }
        }
        return flyingBall;
    }

    //从缓存中读取
    public void load(Activity context, InitResult initResult) {
        //确定图标在本地的位置
        File imgDir = new File(context.getCacheDir(), "imgcache");
        if (!imgDir.exists()) {
            imgDir.mkdir();
        }
        // Paths are recorded and downloads started only when the display flag is exactly "1". Any
        // other value, including null, leaves the previous state untouched.
        if ("1".equals(initResult.getIsdisplay())) {
            hasOnlineLogo = true;
            // The path comes from buildFile before the download starts, so the getter may return a
            // location that holds no file yet; loadImage writes to that same name.
            File lightLogoFile = buildFile(imgDir, initResult.getLight_logo());
            if (lightLogoFile != null) {
                lightLogoPath = lightLogoFile.getAbsolutePath();
                loadImage(context, initResult.getLight_logo());
            }
            File darkLogoFile = buildFile(imgDir, initResult.getDark_logo());
            if (darkLogoFile != null) {
                darkLogoPath = darkLogoFile.getAbsolutePath();
                loadImage(context, initResult.getDark_logo());
            }
            File leftLogoFile = buildFile(imgDir, initResult.getLeft_logo());
            if (leftLogoFile != null) {
                leftLogoPath = leftLogoFile.getAbsolutePath();
                loadImage(context, initResult.getLeft_logo());
            }
            File rightLogoFile = buildFile(imgDir, initResult.getRight_logo());
            if (rightLogoFile != null) {
                rightLogoPath = rightLogoFile.getAbsolutePath();
                loadImage(context, initResult.getRight_logo());
            }
            // The login logo is downloaded into the cache too, but no path is kept for it here.
            loadImage(context, initResult.getLogin_logo());
        }
    }

    /**
     * Maps a logo URL to its cache file by passing the URL through EncoderUtil.encodeByMD5 and
     * appending ".png", the same name loadImage and reloadImage download to. A null or empty URL,
     * or one not ending in "png", gives null, so the caller keeps no path and starts no download.
     */
    private File buildFile(File dir, String logoUrl) {
        if (!TextUtils.isEmpty(logoUrl) && logoUrl.endsWith("png")) {
            String targetUrl = EncoderUtil.encodeByMD5(logoUrl);
            return new File(dir, targetUrl + ".png");
        }
        return null;
    }

    /**
     * Downloads one PNG logo into the cache unless it is already there. The bytes go to a ".tmpl"
     * file beside the target and are renamed to ".png" only in onComplete, so the png name appears
     * only after a completed download and later calls skip it. A failed download deletes the temp
     * file, so the next call tries again. The work runs on ThreadManager, so this returns before
     * the file exists.
     */
    private void loadImage(Activity context, String logoUrl) {
        if (!TextUtils.isEmpty(logoUrl) && logoUrl.endsWith("png")) {
            String targetUrl = EncoderUtil.encodeByMD5(logoUrl);
            //下载到本地
            File imgDir = new File(context.getCacheDir(), "imgcache");
            if (!imgDir.exists()) {
                imgDir.mkdir();
            }
            File imgPng = new File(imgDir, targetUrl + ".png");
            if (imgPng.exists()) {
                return;
            }
            final File temp = new File(imgDir, targetUrl + ".tmpl");
            // A temp file left over from an earlier attempt is removed before the new attempt
            // writes to the same name.
            if (temp.exists()) {
                temp.delete();
            }
            SmallFileDownLoader downLoader = new SmallFileDownLoader(logoUrl, temp.getAbsolutePath(),
                    new SmallFileDownLoader.DownLoadListener() {
                        @Override
                        public void progress(int progress) {
                            Logger.d("progress:" + progress);
                        }

                        @Override
                        public void onComplete() {
                            Logger.d("download onComplete:");
                            // Moves the finished download to the name buildFile reported to the
                            // caller.
                            temp.renameTo(imgPng);
                        }

                        @Override
                        public void onFailure() {
                            temp.delete();
                        }
                    });
            ThreadManager.getInstance().execute(downLoader);
        }

    }

    //从初始化返回中更新
    public void reload(Activity context, InitResult initResult) {
        //确定图标在本地的位置
        File imgDir = new File(context.getCacheDir(), "imgcache");
        if (!imgDir.exists()) {
            imgDir.mkdir();
        }
        Logger.d("imgDir=" + imgDir.getAbsolutePath());
        // Same steps as load, but through reloadImage and with one step added at the end.
        if ("1".equals(initResult.getIsdisplay())) {
            hasOnlineLogo = true;
            File lightLogoFile = buildFile(imgDir, initResult.getLight_logo());
            if (lightLogoFile != null) {
                lightLogoPath = lightLogoFile.getAbsolutePath();
                reloadImage(context, initResult.getLight_logo());
            }
            File darkLogoFile = buildFile(imgDir, initResult.getDark_logo());
            if (darkLogoFile != null) {
                darkLogoPath = darkLogoFile.getAbsolutePath();
                reloadImage(context, initResult.getDark_logo());
            }
            File leftLogoFile = buildFile(imgDir, initResult.getLeft_logo());
            if (leftLogoFile != null) {
                leftLogoPath = leftLogoFile.getAbsolutePath();
                reloadImage(context, initResult.getLeft_logo());
            }
            File rightLogoFile = buildFile(imgDir, initResult.getRight_logo());
            if (rightLogoFile != null) {
                rightLogoPath = rightLogoFile.getAbsolutePath();
                reloadImage(context, initResult.getRight_logo());
            }
            reloadImage(context, initResult.getLogin_logo());
            // The connected service is told to reload right after the downloads are queued. The
            // downloads run in the background, so an image still downloading is not yet at its
            // path.
            if (flyingBallService != null) {
                flyingBallService.reload(context);
            }
        }

    }

    /**
     * Works like loadImage, with extra logging. The cache name is derived from the URL, so a URL
     * already fetched is never downloaded again, while a changed URL maps to a new name and gets a
     * fresh download.
     */
    private void reloadImage(Activity context, String logoUrl) {
        Logger.d("logoUrl:" + logoUrl);
        if (!TextUtils.isEmpty(logoUrl) && logoUrl.endsWith("png")) {
            String targetUrl = EncoderUtil.encodeByMD5(logoUrl);
            //下载到本地
            File imgDir = new File(context.getCacheDir(), "imgcache");
            if (!imgDir.exists()) {
                imgDir.mkdir();
            }
            File imgPng = new File(imgDir, targetUrl + ".png");
            Logger.d("imgPng.exists():" + imgPng.exists());
            if (imgPng.exists()) {
                return;
            }
            final File temp = new File(imgDir, targetUrl + ".tmpl");
            if (temp.exists()) {
                temp.delete();
            }
            SmallFileDownLoader downLoader = new SmallFileDownLoader(logoUrl, temp.getAbsolutePath(),
                    new SmallFileDownLoader.DownLoadListener() {
                        @Override
                        public void progress(int progress) {
                            Logger.d("progress:" + progress);
                        }

                        @Override
                        public void onComplete() {
                            Logger.d("download onComplete:");
                            temp.renameTo(imgPng);
                        }

                        @Override
                        public void onFailure() {
                            temp.delete();
                        }
                    });
            ThreadManager.getInstance().execute(downLoader);
        }
    }


    /**
     * On connect, takes the service from the binder and initialises it with the Activity stored by
     * init. On disconnect, clears the reference so the forwarding methods fall back to doing
     * nothing.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            flyingBallService = ((FloatBallService.FlyingBallServiceBinder) binder).getService();
            flyingBallService.init(mContext);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            flyingBallService = null;
        }
    };

    /**
     * Binds FloatBallService with BIND_AUTO_CREATE only while no service is connected. The service
     * arrives later through serviceConnection, so calls made right after init are still no-ops.
     */
    public void init(Activity mContext) {
        if (flyingBallService == null) {
            synchronized (FlyingBall.class) {
                this.mContext = mContext; // 解绑须用绑定服务的 Activity
                intent = new Intent(mContext, FloatBallService.class);
                mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * 全屏显示悬浮小球
     *
     */
    public void displayFull(Activity context) {
        if (flyingBallService != null) {
            flyingBallService.displayFull(context);
        }
    }

    /**
     * 小屏状态显示小球
     */
    public void displaySmall() {
        if (flyingBallService != null) {
            flyingBallService.displaySmall();
        }
    }

    /**
     * 弹窗状态隐藏小球
     */
    public void disappear() {
        if (flyingBallService != null) {
            flyingBallService.disappear();
        }
    }

    /**
     * 关闭小球
     */
    public void destroy() {
        if (flyingBallService != null) {
            flyingBallService.destroy();
        }
        if (intent != null) { // 已绑定, 连接前或断开后也要解绑
            mContext.unbindService(serviceConnection);
            // The shared instance is dropped only on this path, so getInstance after a destroy
            // that followed init returns a new object.
            flyingBall = null;
        }
    }

    /**
     * 判断小球是否隐藏
     *
     * @return true为隐藏
     */
    public boolean isDisappear() {
        // Without a connected service the ball counts as hidden, so true is returned.
        if (flyingBallService != null) {
            return flyingBallService.isDisappear();
        } else {
            return true;
        }
    }

    /**
     * 隐藏悬浮小球弹窗
     */
    public void hidePopupWindow() {
        if (flyingBallService != null) {
            flyingBallService.hidePopupWindow();
        }
    }

    public void displayRedDot(boolean showTweetDot, boolean showPackageDot) {
        if (flyingBallService != null) {
            flyingBallService.displayRedDot(showTweetDot, showPackageDot);
        }
    }

    public void hideRedDot() {
        if (flyingBallService != null) {
            flyingBallService.hideRedDot();
        }
    }
}
