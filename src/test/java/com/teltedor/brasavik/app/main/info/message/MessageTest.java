/*
 * Exercises the message screen against the test server. Each test resets the server, logs in and
 * opens the messages afresh. The tests follow a message's link, mark messages read, delete one,
 * and check the unread counter kept in MainActivity's static fields. readed reads a message's read
 * flag straight from the server table, so the asserts see what the screen sent, not what it shows.
 */
package com.teltedor.brasavik.app.main.info.message;

import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.app.main.home.decorate.bbs.detail.TopicDetailActivity;
import com.teltedor.brasavik.app.main.home.pano.detail.PanoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** G4: the message list, opening a link, marking read, deleting; the unread count the Me tab shows. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * A new phone is built by setUp before each test, so no screen state carries over between
     * tests.
     */
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone();
        Phone.startServer();
        Server.reset();
        LoginSteps.logIn(phone);
        phone.start(MessageActivity.class, null);
    }

    /**
     * Returns the stored read flag of a message; it is 1 once the screen has marked that message
     * read.
     */
    private static int readed(long id) {
        Map<String, Object> m = Server.find("messages", "id", id);
        return Server.integer(m, "readed");
    }

    @Test
    public void listOpenLinkMarkReadAndDelete() {
        String screen = phone.screen();
        assertTrue(screen, screen.contains("89平三居的水电日记") && screen.contains("滨江花园三居室全景")
                && screen.contains("点此查看活动详情"));
        // Messages whose text holds 欢迎加入 must not appear in the list.
        assertFalse(screen, screen.contains("欢迎加入"));

        phone.row("gp_recycle_view", 0);
        assertEquals(TopicDetailActivity.class, phone.top().getClass());
        // Opening the first row's link shows the topic and marks message 1 read on the server.
        assertEquals(1, readed(1));
        phone.back();

        phone.tap("btn_unread");
        // The read button marks message 2, not message 1, which is already read.
        assertEquals(1, readed(2));

        phone.tap("btn_delete");
        // Deleting removes message 1 from the server table, and the list then drops its text while
        // keeping the others.
        assertNull(Server.find("messages", "id", 1));
        screen = phone.screen();
        assertFalse(screen, screen.contains("89平三居的水电日记"));
        assertTrue(screen, screen.contains("滨江花园三居室全景"));
    }

    @Test
    public void aTopicLinkEndingAtItsIdOpensTheTopic() {
        // Rewrites message 1 so its link ends at the topic id followed by a slash. The screen is
        // then started again so it loads the changed content, and the row must still open the
        // topic.
        Server.find("messages", "id", 1).put("content", "<a href=\"http://m.decor.example/forum/topic/2/\">水电日记</a>");
        phone.start(MessageActivity.class, null);
        phone.row("gp_recycle_view", 0);
        assertEquals(TopicDetailActivity.class, phone.top().getClass());
    }

    @Test
    public void openingALinkCountsOneMessageReadAndTheCountStopsAtZero() {
        // Starts with an unread count of 1 and polling off; opening a link lowers the count to 0
        // and asks for polling to restart.
        MainActivity.systemVersion = 1;
        MainActivity.needsPollStart = false;
        phone.tap("replayer_name");
        assertEquals(0, MainActivity.systemVersion);
        assertTrue(MainActivity.needsPollStart);
        phone.back();

        // Opening a second link while the count is already 0 leaves it at 0 rather than going
        // below.
        phone.row("gp_recycle_view", 1);
        assertEquals(PanoDetailActivity.class, phone.top().getClass());
        assertEquals(0, MainActivity.systemVersion);
    }
}
