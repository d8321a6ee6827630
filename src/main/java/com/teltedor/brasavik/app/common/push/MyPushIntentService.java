/*
 * Receives push messages and hands the body extra, the message JSON as text, to NotificationHelper
 * to post a notification.
 */
package com.teltedor.brasavik.app.common.push;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

/**
 * 友盟推送服务
 */

public class MyPushIntentService extends UmengMessageService {
    @Override
    public void onMessage(final Context context, Intent intent) {
        String message = intent.getStringExtra("body");
        new NotificationHelper().showNotification(context, message);
    }
}
