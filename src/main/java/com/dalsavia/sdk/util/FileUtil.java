/*
 * Keeps SDK record files and download paths on device storage. Small text records (init data,
 * account data, a tracking term) are saved and loaded through writeString and readString, which
 * pass the text through AesUtil on the way out and back in. Apk, icon and avatar paths are built
 * under a download root on external storage. Two static fields carry shared state: INFO_DIR is the
 * record folder and is replaced by the app cache folder once initCacheDirPath runs, and mRootDir
 * is the download root, set lazily by initDirector. Record methods read INFO_DIR at call time, so
 * they should run after initCacheDirPath, or after getUserInfo, which calls it.
 */
package com.dalsavia.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.entry.Game;
import com.dalsavia.sdk.entry.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 1.本地文件读取 2.本地文件读取和保存 3.apk下载文件管理 4.初始化信息和账号信息保存
 */
public class FileUtil {
    /**
     * Every record path is built by string concatenation such as INFO_DIR + INIT_DATA, so this
     * value must keep its trailing '/'; initCacheDirPath reassigns it.
     */
    public static String INFO_DIR = "/Android/data/qiji/";
    private static final String INIT_DATA = "INIT.DAT"; // 初始化信息
    public static final String USERINF_NEW = "USER.DAT"; // 新账号信息 需加密读取
    public static final String TAG = FileUtil.class.getSimpleName();
    public static final String UTMA_INF = "UTMA.DAT"; // utm_term信息
    public static final String DOWNLOAD_DIR = "lm";
    public static final String CACHE_DIR = "cache";
    /**
     * Download root, the "lm" folder on external storage; it stays null until initDirector runs
     * while storage is mounted.
     */
    private static File mRootDir;

    /**
     * Any exception from the state query counts as unavailable, so callers handle it like an
     * unmounted card.
     */
    private static boolean sdcardAvailable() {
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Logger.d(TAG, "SDCard无法正常使用...");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 初始化记录数据的文件夹及文件
     *
     * @param fileName
     * @return
     */
    private static boolean init(String fileName) {
        try {
            Logger.d(TAG, "fileName =" + fileName);
            // Keeps everything up to and including the last slash, e.g. "/a/b/INIT.DAT" gives
            // "/a/b/".
            String dirPath = fileName.substring(0, fileName.lastIndexOf("/") + 1);
            File fd = new File(dirPath);
            if (!fd.exists() || !fd.isDirectory()) {
                fd.mkdirs();
            }
            File file = new File(fileName);
            if (!file.exists() && !file.isFile()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 初始化文件夹路径(缓存文件夹)
     *
     * @param mContext
     */
    public static void initCacheDirPath(Context mContext) {
        // Passes a null sub-name, so the base cache folder is chosen, and appends '/' so that
        // concatenated record names land inside it.
        INFO_DIR = getCacheDirectory(mContext, null).getAbsolutePath().toString() + "/";
        Logger.d("新版公共用户数据 INFO_DIR=" + INFO_DIR);
    }

    /**
     * Gives true only for an existing regular file; a directory or an exception gives false.
     */
    public boolean exists(String fileName) {
        try {
            File file = new File(fileName);
            if (file.exists() && file.isFile()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes every "_temp" anywhere in the path, e.g. "/d/x_temp.apk" becomes "/d/x.apk", and
     * moves the file there. Returns the new path, or null when the source is not a file, the move
     * fails or an exception occurs.
     */
    public String rename(String fileName) {
        try {
            File file = new File(fileName);
            String newpath;
            if (file.exists() && file.isFile()) {
                Logger.d(TAG, "修改前文件名称是：" + file.getName());
                newpath = fileName.replace("_temp", "");
                Logger.d(TAG, "newPath=" + newpath);
                File newFile = new File(newpath);
                Logger.d(TAG, "修改后文件名称是：" + newFile.getName());
                if (file.renameTo(newFile)) {
                    Logger.d(TAG, "修改成功!");
                    return newFile.getPath();
                } else {
                    Logger.d(TAG, "修改失败!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 安装包对象
     */
    public static void installPackage(Context mActivity, File newFile) {
        Logger.d("安装包 ---> " + newFile);
        if (mActivity == null) {
            return;
        }
        if (newFile == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(newFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    public static boolean isMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * The ".apk" suffix check is case-sensitive.
     */
    public static boolean isApkFileexists(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists() && file.isFile() && file.getName().endsWith(".apk")) {
            return true;
        }
        return false;
    }

    /**
     * Builds the apk path without creating the file; only its folder, mRootDir/<info.name>, is
     * made. For example, a URL ending in "app.v2.apk" with id 7 and name "foo" gives
     * lm/foo/app.v2_7_foo__.apk, because only the text after the last dot is dropped. Returns null
     * when storage is unmounted, the root cannot be set up, the input is missing or a containment
     * check fails.
     */
    public static File getSavedApkFile(Game info, String url) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        if (mRootDir == null) {
            initDirector();
            if (mRootDir == null) {
                return null;
            }
        }
        if (info == null || url == null || url.equals(""))
            return null;

        // info.name becomes a path segment, so a value containing ".." could resolve outside the
        // root; the canonical check rejects that case.
        File apkDir = new File(mRootDir, info.name);
        if (!isInsideDir(mRootDir, apkDir)) {
            Logger.d("apk目录不在下载目录内------------" + info.name + "|");
            return null;
        }
        // If a plain file already holds this name, mkdir fails and null is returned.
        if ((!apkDir.exists() || apkDir.isFile()) && !apkDir.mkdir()) {
            Logger.d("创建apk目录失败------------" + info.name + "|");
            return null;
        }
        // split drops trailing empty strings, so a URL of just "/" yields an empty array, and
        // "a/b/" yields "b" as its last element.
        String[] split = url.split("/");
        if (split == null || split.length == 0) {
            return null;
        }
        Logger.d(TAG, "url = " + url);
        Logger.d(TAG, "split = " + split);
        String name = split[split.length - 1];
        if (name.lastIndexOf(".") >= 0) {
            name = name.substring(0, name.lastIndexOf("."));
        }
        name = name + "_" + info.id + "_" + info.name + "__.apk";

        File apkFile = new File(apkDir, name + "");
        if (!isInsideDir(apkDir, apkFile)) {
            Logger.d(TAG, "apk文件不在apk目录内: " + name);
            return null;
        }
        return apkFile;
    }

    /**
     * Compares canonical paths, which resolves ".." and symlinks. The added separator keeps a
     * sibling such as "/x/lmfoo" from passing as inside "/x/lm". The base itself counts as inside,
     * and an IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * When storage is unmounted, mRootDir keeps its old value. Otherwise it is assigned before the
     * mkdir attempts, so it is non-null even if creating the folder or its cache subfolder fails.
     */
    public static void initDirector() {
        Logger.d("init director");
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Logger.d("sdcard not mounted---------------");
            Log.d("dm", "sdcard not mounted -----------");
            return;
        }
        mRootDir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR);
        if ((mRootDir.exists() && !mRootDir.isFile()) || mRootDir.mkdir()) {
            File file = new File(mRootDir, CACHE_DIR);
            if ((file.exists() && !file.isFile()) || file.mkdir())
                return;
            Logger.d("创建cache目录失败");
            return;
        }
        Logger.d("创建目录失败");
    }

    /**
     * Returns the icon path without creating it. The file sits in INFO_DIR/cache, while mRootDir
     * is only checked for setup. The name is "_<id>_" plus the last URL segment, e.g. id 3 and
     * ".../icon.png" give "_3_icon.png".
     */
    public static File getIconSavedFile(int id, String smallIconUrl) {
        if (!isMounted() || smallIconUrl == null)
            return null;
        if (mRootDir == null) {
            initDirector();
            if (mRootDir == null) {
                return null;
            }
        }
        File cacheDir = new File(INFO_DIR, CACHE_DIR);
        String name = "_" + id + "_" + smallIconUrl.substring((smallIconUrl.lastIndexOf("/") + 1));
        return new File(cacheDir, name);
    }

    /**
     * 获取头像保存路径
     *
     * @param accountPhotoUrl
     * @return
     */
    public static String getAccountPhotoPath(String accountPhotoUrl) {
        if (!isMounted() || accountPhotoUrl == null) {
            return null;
        }
        if (mRootDir == null) {
            initDirector();
            if (mRootDir == null) {
                return null;
            }
        }

        String name = accountPhotoUrl.substring((accountPhotoUrl.lastIndexOf("/") + 1));
        return mRootDir + "/" + CACHE_DIR + "/" + name;
    }

    /**
     * 分割出文件名称
     *
     * @param filePath
     * @return
     */
    public static String getFileName(String filePath) {
        if (StrUtil.isNullOrEmpty(filePath)) {
            return "";
        }
        int index = filePath.lastIndexOf(File.separator) + 1;
        return filePath.substring(index);
    }

    /**
     * 文件写入信息
     *
     * @param sources
     * @param filePath
     * @return
     */
    public static boolean writeString(String sources, String filePath) {
        boolean bState = false;
        if (!sdcardAvailable()) {
            return bState;
        }

        init(filePath);
        FileWriter fi = null;
        try {
            fi = new FileWriter(new File(filePath), false);
            AesUtil aesUtil = new AesUtil();
            sources = aesUtil.getEncString(sources);
            fi.write(sources);
            fi.flush();
            bState = true;
        } catch (Exception e1) {
            e1.printStackTrace();
            bState = false;
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bState;
    }

    /**
     * 从文件读取信息
     *
     * @param filePath
     * @return
     */
    public static String readString(String filePath) {
        String sStringData = null;
        if (!sdcardAvailable()) {
            return sStringData;
        }

        init(filePath);

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(new File(filePath)));
            StringBuffer sb = new StringBuffer();
            String s = null;
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            sStringData = sb.toString();
            if (sStringData != null && !sStringData.equals("")) {
                AesUtil aesUtil = new AesUtil();
                sStringData = aesUtil.getDesString(sStringData);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sStringData;

    }

    /**
     * 保存初始化信息
     *
     * @param context
     * @param initData
     */
    public static void saveInitData(Context context, String initData) {
        if (!sdcardAvailable()) {
            Logger.d("init save data faile no sd");
            return;
        }
        if (!writeString(initData, INFO_DIR + INIT_DATA)) {
            Logger.d("init save data faile");
        }
    }

    /**
     * 获取初始化信息
     *
     * @param context
     * @return
     */
    public static String getInitData(Context context) {
        if (!sdcardAvailable()) {
            Logger.d("init save data faile no sd");
            return "";
        }
        String ininPath = INFO_DIR + INIT_DATA;
        File initFile = new File(ininPath);
        if (initFile.exists() && initFile.isFile()) {
            return readString(ininPath);
        }
        return "";
    }

    /**
     * 获取个人账户信息
     *
     * @param context
     * @return
     */
    public static UserInfo getUserInfo(Context context) {
        initCacheDirPath(context);
        String userPath = INFO_DIR + "qj_user_info.properties";

        if (!sdcardAvailable()) {
            return null;
        }

        File userFileOld = new File(userPath);
        if (userFileOld.exists()) {
            UserFileUtil userFileUtil = UserFileUtil.getInstance(userPath);
            return userFileUtil.getUser(context);
        } else {
            Logger.d("新版公共用户数据");
            String utilPathNew = INFO_DIR + USERINF_NEW;
            File userFileNew = new File(utilPathNew);
            if (!userFileNew.exists()) {
                return null;
            }
            UserFileUtil userFileUtil = UserFileUtil.getInstance(utilPathNew);
            return userFileUtil.getUserNew(context);
        }
    }

    /**
     * Returns null, not "", when storage is unavailable or UTMA.DAT is absent.
     */
    public static String getUtmaInfo(Context mContext) {
        if (!sdcardAvailable()) {
            return null;
        }
        String jsonPath = INFO_DIR + UTMA_INF;
        File jsonFile = new File(jsonPath);
        if (!jsonFile.exists()) {
            return null;
        }
        return FileUtil.readString(jsonPath);
    }

    /**
     * writeString creates any missing folders itself; every exception here is swallowed silently.
     */
    public static void saveUtmaInfo(Context mContext, String utma_term) {
        try {
            if (!FileUtil.sdcardAvailable()) {
                return;
            }
            String jsonPath = FileUtil.INFO_DIR + UTMA_INF;
            File jsonFile = new File(INFO_DIR);
            if (jsonFile.exists()) {
                jsonFile.mkdirs();
            }
            FileUtil.writeString(utma_term, jsonPath);
        } catch (Exception e) {
        }
    }

    /**
     * Returns application cache directory. Falls back to internal storage and
     * finally to a directory on external storage.
     * 
     * @param context
     * @param uniqueName
     * @return {@link File} Cache directory
     */
    private static File getCacheDirectory(Context context, String uniqueName) {
        File appCacheDir = getExternalCacheDirectory(context, uniqueName);
        if (appCacheDir == null) {
            appCacheDir = getInternalCacheDirectory(context, uniqueName);
        }
        if (appCacheDir == null) {
            Logger.d("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!appCacheDir.exists()) {
                if (!appCacheDir.mkdirs()) {
                    Logger.d("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
                }
            }
        }
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                    + context.getPackageName() + "/lmCache");
            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs();
            }
        }
        return appCacheDir;
    }

    /**
     * Returns application cache directory on external storage if it is
     * mounted, otherwise null.
     * 
     * @param context
     *            Application context
     * @param uniqueName
     *            Sub directory name, empty for the default cache directory
     * @return {@link File} Cache {@link File directory}<br />
     */
    private static File getExternalCacheDirectory(Context context, String uniqueName) {
        File appCacheDir = null;
        String extrernalStorage = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extrernalStorage)) {
            String cacheDirRelativePath = "Android/data/" + context.getPackageName();
            if (TextUtils.isEmpty(uniqueName)) {
                appCacheDir = context.getExternalCacheDir();
            } else {
                appCacheDir = context.getExternalFilesDir(uniqueName);
            }
            if (appCacheDir == null) {
                appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDirRelativePath + "/LmCache/"
                        + uniqueName);
            }
            if (appCacheDir == null) {
                Logger.d("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else {
                if (!appCacheDir.exists()) {
                    if (!appCacheDir.mkdirs()) {
                        Logger.d("getExternalDirectory",
                                "getExternalDirectory fail ,the reason is make directory fail !");
                    }
                }
            }
        } else {
            Log.e("getExternalDirectory",
                    "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return appCacheDir;
    }

    /**
     * An empty name gives the app's internal cache folder, and any other name a subfolder of its
     * files folder; a failed mkdirs is only logged.
     */
    private static File getInternalCacheDirectory(Context context, String uniqueName) {
        File appCacheDir = null;
        if (TextUtils.isEmpty(uniqueName)) {
            appCacheDir = context.getCacheDir();
        } else {
            appCacheDir = new File(context.getFilesDir(), uniqueName);
        }
        if (appCacheDir == null) {
            Logger.d("getInternalDirectory", "getInternalDirectory fail ,the reason is sdCard unknown exception !");
        } else {
            if (!appCacheDir.exists()) {
                if (!appCacheDir.mkdirs()) {
                    Logger.d("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
                }
            }
        }
        return appCacheDir;
    }

    private static void createFolder(File folder) {
        if (folder != null && !folder.exists()) {
            folder.mkdir();
        }
    }

}
