/*
 * Wraps Android logging behind one static switch; each level forwards to Log with either the
 * default tag or the tag it is given.
 */
package com.dalsavia.base.communal.utils.various;

import android.util.Log;

/**
 * 日志, init(true) 后才输出
 */
public class Logger {
    private static final String TAG = "qiji_game_sdk";
    /**
     * Off until init(true); every method checks it on each call, so logging can be turned on or
     * off at any time.
     */
    private static boolean enable = false;

    public static void init(boolean isEnable) {
        enable = isEnable;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // Prefixing "" turns a null message into the text "null" rather than passing null to Log.
        if (enable) Log.d(tag, "" + msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (enable) Log.e(tag, "" + msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (enable) Log.i(tag, "" + msg);
    }

    public static void v(String tag, String msg) {
        if (enable) Log.v(tag, "" + msg);
    }

    public static void w(String tag, String msg) {
        if (enable) Log.w(tag, "" + msg);
    }

    public static void Ex(String tag, Throwable e) {
        // The throwable's message may be null, which prints as "null"; the stack trace is still
        // passed along.
        if (enable) Log.e(tag, "" + e.getMessage(), e);
    }
}
