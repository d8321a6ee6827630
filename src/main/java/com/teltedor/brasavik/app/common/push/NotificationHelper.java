/*
 * Turns a push message's JSON text into a system notification. The text is parsed into a UMessage.
 * Tapping the notification opens StartActivity with the raw text in the push extra. Dismissing it
 * broadcasts notification_cancelled with the text to NotificationBroadcastReceiver.
 */
package com.teltedor.brasavik.app.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.start.StartActivity;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知栏帮助类
 */

public class NotificationHelper {

    public void showNotification(Context context, String text) {
        UMessage message = null;
        try {
            message = new UMessage(new JSONObject(text));
        } catch (JSONException e) {
        }
        // Text that is not valid JSON leaves message null, and no notification is posted.
        if (message == null) {
            return;
        }
        // A random value from 1 to 10000 is both the content PendingIntent request code and the
        // notification id. With FLAG_UPDATE_CURRENT, two notifications only share or overwrite
        // each other's tap intent when their draws collide.
        int requestCode = new Random().nextInt(10000) + 1;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra("push", text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        Intent cancelIntent = new Intent(context, NotificationBroadcastReceiver.class);
        cancelIntent.setAction("notification_cancelled");
        cancelIntent.putExtra("message", text);
        cancelIntent.putExtra("type", 10);
        // Every notification uses request code 0 for its delete intent.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_ONE_SHOT);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(message.ticker)
                .setTicker(message.title)
                .setContentText(message.text)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setNumber(1)
                .setDeleteIntent(deleteIntent)
                .getNotification();
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(requestCode, notification);
    }
}
