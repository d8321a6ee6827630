/*
 * Receives the broadcast sent when a push notification is cleared and does nothing with it, since
 * onReceive has an empty body.
 */
package com.teltedor.brasavik.app.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送通知被用户清除(action notification_cancelled). 推送统计不可用, 不做处理.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
