// Stand-in for Sina Weibo SDK 3.x logger (com.sina.weibo.sdk.utils.LogUtil): writes to android.util.Log.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
