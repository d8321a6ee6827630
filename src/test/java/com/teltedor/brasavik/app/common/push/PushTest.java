package com.teltedor.brasavik.app.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.teltedor.brasavik.app.start.StartActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A15: a message pushed through PushAgent reaches the service the app set (MyPushIntentService), and becomes a
 * notification that opens StartActivity with the message as "push".
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushedBodyBecomesNotificationOpeningStart() throws Exception {
        // Of the body's fields, only text is checked, as the notification's content text.
        String body = "{\"body\":{\"ticker\":\"新消息\",\"title\":\"装修日记\",\"text\":\"你关注的日记更新了\"}}";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).pushForTest(body); // to the class the app set

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, so a duplicate post fails here.
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("你关注的日记更新了", shadowOf(n).getContentText().toString());

        // The notification's intent must target StartActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        // The whole raw body travels as the "push" extra, not just the text.
        assertEquals(body, open.getStringExtra("push"));
        Phone phone = new Phone();
        // Follows the notification's intent, as a tap would.
        phone.start(open);
        assertEquals(body, phone.top().getIntent().getStringExtra("push")); // passed on by StartActivity
    }
}
