/*
 * Installs itself as the default uncaught-exception handler, appends each crash to a file in app
 * storage, then passes the crash on to the handler that was installed before. tryReportLog later
 * posts the whole file to the log/crash endpoint of the api address and deletes it only when a
 * success code comes back. init must run first: before it, logFile is null and reporting returns
 * at once.
 */
package com.dalsavia.base.communal.utils;

import android.app.Application;
import android.os.Build;

import com.dalsavia.base.communal.bean.LogStatus;
import com.dalsavia.base.communal.urlRequest.PolymerApiUtil;
import com.dalsavia.base.communal.urlRequest.PolymerUrls;
import com.dalsavia.base.communal.utils.various.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 崩溃日志: 崩溃时写入文件, 下次拿到平台地址后上报
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private File logFile;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Application application) {
        logFile = new File(application.getFilesDir(), "qj_crash.log");
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Append mode keeps earlier unreported crashes, so a single upload may carry several of
        // them.
        try (PrintWriter writer = new PrintWriter(new FileWriter(logFile, true))) {
            writer.println(new Date() + " " + Build.MODEL + " android " + Build.VERSION.RELEASE + " thread " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 上报保存的崩溃日志, 成功后删除
     */
    public void tryReportLog(String channelName, String channelVersion) {
        if (logFile == null || !logFile.exists()) {
            return;
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("log", new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8));
            // Type 3 is the api address; if PolymerUrls has not been initialised the URL is just
            // ?ct=log&ac=crash, and the file is kept unless a success code comes back.
            String url = PolymerUrls.getInstance().getUrl(3, "log", "crash");
            LogStatus result = PolymerApiUtil.postNafCommonApi(channelName, channelVersion, url, map, LogStatus.class);
            if (result != null && result.getCode() == PolymerApiUtil.SUCESS_CODE) {
                logFile.delete();
            }
        } catch (Exception e) {
            Logger.Ex("qiji_game_sdk", e);
        }
    }
}
