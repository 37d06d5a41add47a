/*
 * Singleton holding one Handler bound to the main Looper, so work posted to it from any thread
 * runs on the UI thread.
 */
package com.dalsavia.base.communal.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程消息
 */
public class MessageManager {
    private static final MessageManager instance = new MessageManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MessageManager getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
