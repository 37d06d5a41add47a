/*
 * Records SDK call events as text entries of the form label, underscore, timestamp, semicolon, and
 * reads them back from one file, sdk.bin, in the directory held in INFO_DIR. write(String,
 * Context) formats an entry and decides whether to write it now or hold it in a static buffer, and
 * the private write(String) appends it to the file. INFO_DIR starts under external storage and is
 * replaced by the app cache directory once initCacheDirPath runs, which must happen before writing
 * if the cache location is wanted. A lazily built singleton owns the clear-once flag and the
 * ordered list of 25 interface labels that the list helpers compare against. Separate helpers
 * query the package manager for the app label and for whether a package is installed.
 */
package com.dalsavia.base.communal.utils.various;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * description: File记录
 */
public class SdkFileUtil {
    /**
     * Public and non-final, so any caller can change the log tag used by every Log call in this
     * class.
     */
    public static String TAG = "lm_http:" + SdkFileUtil.class.getSimpleName();
    /**
     * Terminates each record in the file; read splits the whole file on this character.
     */
    private static final String departStr = ";";
    /**
     * Separates a label from its timestamp inside one record, for example label + "_" +
     * "yyyy-MM-dd HH:mm:ss".
     */
    private static final String departTimeStr = "_";
    public static final String FILE_NAME = "sdk.bin";
    /**
     * Evaluated once at class load from the external storage root, and overwritten by
     * initCacheDirPath; read and write both use whatever value it holds at call time.
     */
    public static String INFO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/qiji/";
    /**
     * The number before the first dot in each label is what resortLostApi parses as a 1-based
     * position, so labels 1 to 25 line up with their index in getAllSuperSdkInterFace.
     */
    public static final String SDK_ON_CREATE = "0.onCreate    生命周期onCreate";
    public static final String SDK_INIT = "1.init    初始化动作";
    public static final String SDK_LOGIN = "2.login    登录动作";
    public static final String SDK_PAY = "3.pay    支付动作";
    public static final String SDK_LOGOUT = "4.logout    登出接口";
    public static final String SDK_COLLECT_DATE = "5.submitData    游戏数据采集";
    public static final String SDK_ON_ACTIVITY_RESULT = "6.onActivityResult    生命周期onActivityResult";
    public static final String SDK_ON_CONFIGURATION_CHANGED = "7.onConfigurationChanged    生命周期onConfigurationChanged";
    public static final String SDK_ON_RESUME = "8.onResume    生命周期onResume";
    public static final String SDK_ON_PAUSE = "9.onPause    生命周期onPause";
    public static final String SDK_ON_START = "10.onStart    生命周期onStart";
    public static final String SDK_ON_RESTART = "11.onRestart    生命周期onRestart";
    public static final String SDK_ON_STOP = "12.onStop    生命周期onStop";
    public static final String SDK_ON_DESTORY = "13.onDestroy    生命周期onDestroy";
    public static final String SDK_ON_NEW_INTENT = "14.onNewIntent    onNewIntent接口";
    public static final String SDK_ON_REQUEST_PERMISSIONS_RESULT = "15.onRequestPermissionsResult    onRequestPermissionsResult接口";
    public static final String SDK_ON_WINDOW_FOCUS_CHANAGED = "16.onWindowFocusChanged    onWindowFocusChanged接口";
    public static final String SDK_ON_BACK_PRESSED = "17.onBackPressed    onBackPressed接口";
    public static final String SDK_ON_APPLOCATION_ATTACH_BASE_CONTEXT = "18.onApplicationAttachBaseContext    onApplicationAttachBaseContext接口";
    public static final String SDK_ON_APPLOCATION_ON_CREATE = "19.onApplicationCreate    onApplicationCreate接口";
    public static final String SDK_ON_APPLOCATION_CONFIGURATION_CHANGED = "20.onApplicationConfigurationChanged    onApplicationConfigurationChanged接口";
    public static final String SDK_ON_APPLOCATION_TERMINATE = "21.onApplicationTerminate    onApplicationTerminate接口";
    public static final String SDK_CHECK_REAL_NAME_INFO = "22.checkRealNameInfo    checkRealNameInfo接口";
    public static final String SDK_UPLOAD_ACCOOUNT_TIMES = "23.uploadAccountTimes    uploadAccountTimes接口";
    public static final String SDK_ON_GET_REAL_NAME_INFO = "24.onGetRealNameInfo    onGetRealNameInfo接口";
    public static final String SDK_EXIT = "25.EXIT    退出接口";
    public static final String SDK_ON_SAVE_INSTANCE_STATE = "27.onSaveInstanceState    onSaveInstanceState接口";
    public static final String SDK_WITHDRAWAL = "26.withdrawal    提现动作";


    /**
     * Singleton instance created by getInstence; it is also created during class initialisation
     * because ApiMax calls getInstence.
     */
    public static SdkFileUtil superSdkFileUtils;
    /**
     * Equals the size of the interface list, which is 25: labels 1 to 25 are added, while labels
     * 0, 26 and 27 are not.
     */
    public static final int ApiMax = getInstence().getAllSuperSdkInterFace().size();
    /**
     * Static buffer of records formatted while storage permission was missing; shared by all
     * callers and emptied on the next write that has permission.
     */
    private static StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Starts true, so the first private write after the instance is created truncates the file
     * before appending, unless setClearFlag(false) ran first.
     */
    public Boolean clearFlag = true;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops a second thread that waited on the lock from creating another instance.
     */
    public static SdkFileUtil getInstence() {
        if (superSdkFileUtils == null) {
            synchronized (SdkFileUtil.class) {
                if (superSdkFileUtils == null) {
                    superSdkFileUtils = new SdkFileUtil();
                }
            }
        }
        return superSdkFileUtils;
    }

    public void initCacheDirPath(Context ctx) {
        File cacheDir = getCacheDirectory(ctx, null);
        // Adds a trailing slash because read joins INFO_DIR and FILE_NAME by plain string
        // concatenation.
        INFO_DIR = cacheDir.getAbsolutePath().toString() + "/";
        Logger.d("sdk埋点数据 INFO_DIR=" + INFO_DIR);
    }

    /**
     * 返回list1中不在list2里出现的字符串，list1或list2为null时返回null
     *
     * @param list1
     * @param list2
     * @return
     */
    public static ArrayList<String> noAddSupersdkInterface(ArrayList<String> list1,
            ArrayList<String> list2) {
        // Works on copies of both lists, so neither argument is changed. removeAll removes every
        // occurrence of any string found in list2; for example ["a","b","a","c"] minus ["a"] gives
        // ["b","c"].
        ArrayList<String> rList = new ArrayList<String>();
        if (list1 != null && list2 != null) {
            ArrayList<String> list = new ArrayList<String>();
            rList.addAll(list1);
            list.addAll(list2);
            rList.removeAll(list);
            return rList;
        } else {
            return null;
        }
    }
    
    /**
     * 重排sdk丢失的接口
     * @param list
     * @return
     */
    public static ArrayList<String> resortLostApi(ArrayList<String> list) {
        // With a null list, totalTemp is filled with all labels, so the null test in the loop is
        // false on every index and list.size() is never reached; the result is an empty list.
        ArrayList<String> rList = new ArrayList<String>();
        String[] totalTemp = new String[ApiMax];
        if (list == null) {
            totalTemp = getInstence().getAllSuperSdkInterFace()
                    .toArray(new String[ApiMax]);

        }

        // With a non-null list, totalTemp holds only nulls, so the loop copies the first
        // min(ApiMax, list.size()) entries in order; for example a 3-entry list returns those 3
        // entries.
        for (int i = 0; i < totalTemp.length; i++) {
            if ((totalTemp[i] == null || StringUtils.isEmpty(totalTemp[i])) && i < list.size()) {

                rList.add(list.get(i));

            }
        }
        if (list == null || list.size() <= totalTemp.length) {
            return rList;
        }
        
        String temp=   list.get(totalTemp.length);
        String[] tempApiNo=temp.split("\\.");
        String[] tempApiTime=temp.split("_");
        totalTemp[Integer.parseInt(tempApiNo[0]) - 1]=tempApiTime[0];

        return rList;
    }

    /**
     * 
     * @param clearFlag
     *            是否是安装之后第一次调用init就清空文件
     */
    public void setClearFlag(Boolean clearFlag) {
        this.clearFlag = clearFlag;
    }

    /**
     * Removes duplicates while keeping the first occurrence of each element in its original order;
     * contains makes this quadratic in the list size, and a null argument throws at iterator().
     */
    public static ArrayList singleElement(ArrayList arrayList) {
        ArrayList tempList = new ArrayList();

        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (tempList.contains(obj)) {
                continue;
            }
            tempList.add(obj);
        }
        return tempList;
    }

    /**
     * 清空记录文件，并关闭清空标记
     */
    public void clear() {
        // The flag is turned off before any check, so a missing card or a missing file still stops
        // later writes from clearing.
        setClearFlag(false);
        if (!sdcardAvailable()) {
            return;
        }
        FileWriter fw = null;
        try {
            File file = new File(INFO_DIR, FILE_NAME);
            if (!file.exists()) {
                Log.d(TAG, "clear path is not exists" + file.getAbsolutePath());
                return;
            }
            // false = 覆盖写入
            fw = new FileWriter(file, false);
            // Opening the writer in overwrite mode already truncates the file to zero length;
            // writing an empty string leaves it empty.
            fw.write("");

        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "clear IOException err:" + e.getMessage());
        } catch (Exception e) {
            Log.d(TAG, "clear Exception err:" + e.getMessage());
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    Log.d(TAG, "clear IOException222 ex:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取记录文件，按";"拆分成arraylist
     * 
     * @return
     */
    public static ArrayList<String> read(Activity activity) {
        ArrayList<String> arrList = new ArrayList<String>();
        if (!sdcardAvailable()) {
            return arrList;
        }
        BufferedReader bufReader = null;
        try {
            // Any exception, including a missing file, is caught below, so the caller gets an
            // empty or partial list rather than an error.
            bufReader = new BufferedReader(new FileReader(new File(INFO_DIR + FILE_NAME)));
            StringBuffer sb = new StringBuffer();
            String data = null;
            while ((data = bufReader.readLine()) != null) {
                // Lines are joined without separators, so a record split across lines comes back
                // as one string.
                sb.append(data);
                Log.d(TAG, "data ==" + data);
            }
            String buffer = sb.toString();
            if (!TextUtils.isEmpty(buffer)) {
                // split drops trailing empty strings, so the final semicolon after the last record
                // does not produce an empty entry.
                String[] str = buffer.split(";");
                for (String string : str) {
                    arrList.add(string);
                    Log.d(TAG, "buffer ==" + string);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return arrList;
    }

    /**
     * 记录接口及调用时间，写入本地磁盘；没有存储权限时先缓存
     */
    public void write(String str, Context ctx) {
        // A new SimpleDateFormat per call is used because instances of that class are not
        // thread-safe to share.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf
                .format(new Timestamp(System.currentTimeMillis()));
        StringBuilder sb = new StringBuilder(str);
        sb.append(departTimeStr);
        sb.append(date);
        sb.append(departStr);

        // Runtime permission checks exist only from Android M; below that the permission is
        // granted at install time, so the record is always written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ctx.checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (mStringBuilder != null && mStringBuilder.length() > 0) {
                    // Buffered records are appended after the new one, so in the file the newest
                    // record comes first: a record A held without permission and then a record B
                    // written with permission are stored as "B_t2;A_t1;".
                    sb.append(mStringBuilder);
                    mStringBuilder.delete(0, mStringBuilder.length());
                }
                write(sb.toString());
            } else {
                // Without permission nothing reaches disk; the record waits in the static buffer
                // until a later call has permission.
                mStringBuilder.append(sb);
            }
        } else {
            if (mStringBuilder != null && mStringBuilder.length() > 0) {
                sb.append(mStringBuilder);
                mStringBuilder.delete(0, mStringBuilder.length());
            }
            write(sb.toString());

        }

    }

    /**
     * Appends a preformatted string to the record file; both public write paths end here.
     */
    private void write(String str) {
        RandomAccessFile fw = null;
        try {
            if (!sdcardAvailable()) {
                return;
            }

            File file = new File(INFO_DIR, FILE_NAME);
            // The boolean result is ignored; if the folder cannot be created, opening the file
            // below throws FileNotFoundException, which is logged.
            isFolderExist();
            if (clearFlag) {
                // clear resets clearFlag, so the file is truncated at most once per instance.
                clear();
            }
            // Mode "rw" creates the file when it does not exist, so the exists check that follows
            // holds after a successful open.
            fw = new RandomAccessFile(file, "rw");
            if (file.exists()) {
                // 追加到文件末尾
                FileInputStream fins = new FileInputStream(file);
                // For a regular file, available() returns the bytes left to read from position
                // zero, which is the file length, so seeking there appends at the end.
                long offset = fins.available();
                fins.close();
                fw.seek(offset);
                fw.setLength(offset);
                // getBytes uses the platform default charset, which read's FileReader also uses,
                // so both sides decode the same way.
                byte[] bytes = str.getBytes();
                fw.write(bytes);
            }
            // The stream is closed again in finally; a second close on RandomAccessFile has no
            // effect.
            fw.close();

        } catch (FileNotFoundException e) {
            Log.d(TAG, "write FileNotFoundException err:" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(TAG, "write IOException err:" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    Log.d(TAG, "write IOException222 err:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * @Description: 判断本地文件夹是否存在，不存在则创建
     */
    private static boolean isFolderExist() {
        // flag is returned only when an exception is caught, since every other path returns early.
        boolean flag = false;
        try {
            // path 是存放文件地址的文件夹地址
            String path = INFO_DIR;

            File dir = new File(path);
            // 当输入的文件夹存在时
            if (dir.exists()) {
                // 和之前没创建好文件夹的做区分
                return true;
            } else {
                //创建文件夹
                boolean created = dir.mkdirs();
                if (created) {
                    // 文件夹创建成功
                    return true;
                } else {
                    //文件创建失败  注意 检查权限
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取当前应用程序的名字
     * */
    public static String getAppName(Context context) {
        PackageManager pm;
        PackageInfo packageinfo = null;
        // Stays null and is returned as null when the package manager cannot find this app's own
        // package.
        String appName = null;
        try {
            pm = context.getPackageManager();
            packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
            appName = packageinfo.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 根据包名判断应用是否已经安装
     */
    public static boolean isAppInstalled(Context mContext, String packageName) {
        final PackageManager packageManager = mContext.getPackageManager();
        boolean flag = false;
        try {
            // The GET_UNINSTALLED_PACKAGES flag also matches packages that were uninstalled while
            // keeping their data, and those count as installed here.
            packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            flag = true;
        } catch (PackageManager.NameNotFoundException e) {
            flag = false;
        }
        return flag;
    }

    // 判断SDCARD是否可用
    private static boolean sdcardAvailable() {
        try {
            // Only the MEDIA_MOUNTED state counts; read-only mounts and every other state return
            // false.
            boolean sdcardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
            if (sdcardExist) {
                return true;
            } else {
                Log.d(TAG, "SDCard无法正常使用...");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Built on first use and returned directly, so callers share and can change the same list.
     */
    private ArrayList<String> supersdkAllInterface = null;

    /**
     * Adds labels in ascending number order from 1 to 25, so the label numbered n sits at index n
     * - 1.
     */
    public ArrayList<String> getAllSuperSdkInterFace() {
        if (supersdkAllInterface == null) {
            supersdkAllInterface = new ArrayList<String>();
            supersdkAllInterface.add(SDK_INIT);
            supersdkAllInterface.add(SDK_LOGIN);
            supersdkAllInterface.add(SDK_PAY);
            supersdkAllInterface.add(SDK_LOGOUT);
            supersdkAllInterface.add(SDK_COLLECT_DATE);
            supersdkAllInterface.add(SDK_ON_ACTIVITY_RESULT);
            supersdkAllInterface.add(SDK_ON_CONFIGURATION_CHANGED);
            supersdkAllInterface.add(SDK_ON_RESUME);
            supersdkAllInterface.add(SDK_ON_PAUSE);
            supersdkAllInterface.add(SDK_ON_START);
            supersdkAllInterface.add(SDK_ON_RESTART);
            supersdkAllInterface.add(SDK_ON_STOP);
            supersdkAllInterface.add(SDK_ON_DESTORY);
            supersdkAllInterface.add(SDK_ON_NEW_INTENT);
            supersdkAllInterface.add(SDK_ON_REQUEST_PERMISSIONS_RESULT);
            supersdkAllInterface.add(SDK_ON_WINDOW_FOCUS_CHANAGED);
            supersdkAllInterface.add(SDK_ON_BACK_PRESSED);
            supersdkAllInterface.add(SDK_ON_APPLOCATION_ATTACH_BASE_CONTEXT);
            supersdkAllInterface.add(SDK_ON_APPLOCATION_ON_CREATE);
            supersdkAllInterface.add(SDK_ON_APPLOCATION_CONFIGURATION_CHANGED);
            supersdkAllInterface.add(SDK_ON_APPLOCATION_TERMINATE);
            supersdkAllInterface.add(SDK_CHECK_REAL_NAME_INFO);
            supersdkAllInterface.add(SDK_UPLOAD_ACCOOUNT_TIMES);
            supersdkAllInterface.add(SDK_ON_GET_REAL_NAME_INFO);
            supersdkAllInterface.add(SDK_EXIT);
        }
        return supersdkAllInterface;
    }


    /**
     * 获取缓存目录
     *
     * @param ctx
     * @param dir
     * @return
     */
    private static File getCacheDirectory(Context ctx, String dir) {
        // Tries the app's external cache first, then the internal cache, then a fixed path under
        // external storage.
        File appCacheDir = getExternalCacheDirectory(ctx, dir);
        if (appCacheDir == null) {
            appCacheDir = getInternalCacheDirectory(ctx, dir);
        }
        if (appCacheDir == null) {
            Logger.d("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                Logger.d("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
            }
        }
        // mkdirs is tried a second time here, so a directory that could not be created above falls
        // through to the lmCache path.
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/Android/data/"
                    + ctx.getPackageName()
                    + "/lmCache");
            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs();
            }

        }
        return appCacheDir;
    }

    /**
     * Returns null when external storage is not mounted, which sends getCacheDirectory on to the
     * internal cache.
     */
    private static File getExternalCacheDirectory(Context ctx, String dir) {
        File dataDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            if (TextUtils.isEmpty(dir)) {
                // An empty or null dir means the app's external cache directory is used; a name
                // selects a subdirectory of the external files area.
                dataDir = ctx.getExternalCacheDir();
            } else {
                dataDir = ctx.getExternalFilesDir(dir);
            }

            // getExternalCacheDir and getExternalFilesDir can return null when the storage is
            // unavailable, so a path is built by hand under Android/data for this package.
            if (dataDir == null) {
                dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + ctx.getPackageName()
                        + "/LmCache/" + dir);
            }

            if (dataDir == null) {
                Logger.d("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else {
                if (!dataDir.exists() && !dataDir.mkdirs()) {
                    Logger.d("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !");
                }
            }

        } else {
            Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return dataDir;
    }

    /**
     * Never reaches external storage: with an empty or null dir it returns the app's cache
     * directory, otherwise a subdirectory of the app's files directory.
     */
    private static File getInternalCacheDirectory(Context ctx, String dir) {
        File dataDir = null;
        if (TextUtils.isEmpty(dir)) {
            dataDir = ctx.getCacheDir();
        } else {
            dataDir = new File(ctx.getFilesDir(), dir);
        }

        if (dataDir == null) {
            Logger.d("getInternalDirectory", "getInternalDirectory fail ,the reason is sdCard unknown exception !");
        } else {
            // A failed mkdirs is only logged, and the File is still returned; getCacheDirectory
            // then tries to create it again.
            if (!dataDir.exists() && !dataDir.mkdirs()) {
                Logger.d("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
            }
        }

        return dataDir;
    }

}
