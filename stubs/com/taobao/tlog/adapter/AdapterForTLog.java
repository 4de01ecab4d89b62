/*
 * Stand-in for com.taobao.tlog.adapter.AdapterForTLog of Alibaba's TLog (a logging SDK no registry serves): the
 * static entry the app's loggers write through. It writes to android.util.Log under the given tag, with no file,
 * upload or remote level switch; its level is verbose, so every message passes. Only the members the app calls.
 */
package com.taobao.tlog.adapter;

import android.util.Log;

public final class AdapterForTLog {
    private AdapterForTLog() {
    }

    /** Whether the log can be written to; the stand-in always can. */
    public static boolean isValid() {
        return true;
    }

    /** The lowest level written, as TLog names it (its first letter: V, D, I, W or E). */
    public static String getLogLevel() {
        return "V";
    }

    /** The lowest level written for one module; the stand-in has no per-module switch. */
    public static String getLogLevel(String module) {
        return "V";
    }

    public static void logv(String tag, String message) {
        Log.v(tag, message);
    }

    public static void logd(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logi(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logw(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logw(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void loge(String tag, String message) {
        Log.e(tag, message);
    }

    public static void loge(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
