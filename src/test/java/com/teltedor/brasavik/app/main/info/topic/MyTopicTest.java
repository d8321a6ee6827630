/*
 * Logs in against a reset test server and opens the user's topics. The posts tab lists only topics
 * this user posted and the replies tab those they commented on. A row opens the topic detail.
 */
package com.teltedor.brasavik.app.main.info.topic;

import android.view.ViewGroup;

import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.main.home.decorate.bbs.detail.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E11: my posts list what this user posted, my replies what this user commented on. */
@RunWith(RobolectricTestRunner.class)
public class MyTopicTest {

    @Test
    public void myPostsAndMyRepliesListThisUsersTopics() {
        Phone.startServer();
        Server.reset();
        Phone phone = new Phone();
        LoginSteps.logIn(phone);
        phone.start(MyTopicActivity.class, null);
        String screen = phone.screen();
        // Counts the list's child views: two posts are expected, and the replied-to topic must not
        // appear on this tab.
        assertEquals(2, ((ViewGroup) phone.find("topic_recycler_rv")).getChildCount());
        assertTrue(screen, screen.contains("89平三居的水电日记"));
        assertTrue(screen.contains("小户型收纳攻略：十个让家变大的办法"));
        assertFalse(screen.contains("老房翻新第一周：拆改"));

        // Switching to the replies tab swaps the list contents: the replied-to topic appears and
        // the posted one is gone.
        phone.tap("replay_topic");
        screen = phone.screen();
        assertTrue(screen, screen.contains("老房翻新第一周：拆改"));
        assertFalse(screen.contains("89平三居的水电日记"));

        // Row 0 of the replies list opens the topic detail screen.
        phone.row("topic_recycler_rv", 0);
        assertTrue(phone.top() instanceof TopicDetailActivity);
    }
}
