/*
 * Thin wrapper on android.util.Log with the fixed tag ColorMe. print and debug both write at debug
 * level, log writes at info, and error and logError write at error.
 */
package com.soldalin.gncolor.util.log;

import android.util.Log;

/**
 * The app's log: every message goes to logcat under one tag.
 */
public class Logger {

    private static final String TAG = "ColorMe";

    public static void log(String message) {
        // String.valueOf turns a null message into the text null.
        Log.i(TAG, String.valueOf(message));
    }

    public static void print(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logError(Throwable e) {
        // Logs the throwable's toString as the message together with its stack trace.
        Log.e(TAG, String.valueOf(e), e);
    }
}
