/*
 * Lazily created singleton whose track call writes a single debug log line for each event.
 */
package com.teltedor.brasavik.stats;

import android.util.Log;

/**
 * 页面加载统计: 记录事件编号、动作和请求地址
 */
public class StatsTracker {

    private static StatsTracker instance;

    public static synchronized StatsTracker getInstance() {
        if (instance == null) {
            instance = new StatsTracker();
        }
        return instance;
    }

    public void track(String eventId, String action, String host, String path) {
        // host and path are joined with no separator: host "h" and path "/p" print as "h/p".
        Log.d("StatsTracker", eventId + " " + action + " " + host + path);
    }
}
