// Stand-in for Baidu Mobile Stat (com.baidu.mobstat.StatService): page statistics are not collected here; both calls do nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
