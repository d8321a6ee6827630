// Stand-in for the Baidu smart-update SDK facade (com.baidu.aiupdatesdk.AIUpdateSDK): there is no Baidu update
// service here, so a check always reports "no update" (null) through its callback, and the download does nothing.
package com.baidu.aiupdatesdk;

import android.content.Context;

public class AIUpdateSDK {

    public static void updateCheck(Context context, CheckUpdateCallback callback) {
        if (callback != null) {
            callback.onCheckUpdateCallback(null);
        }
    }

    public static void updateDownload(Context context) {
    }
}
