/*
 * Logs through Android Log under one fixed tag at info or debug level; String.valueOf turns a null
 * message into "null".
 */
package com.brasavik.common.utils;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "brasavik";

    private LogUtil() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
