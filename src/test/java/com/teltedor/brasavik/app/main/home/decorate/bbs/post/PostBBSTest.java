/*
 * Posts a topic with a gallery photo from PostingActivity through PostBBSActivity, then checks the
 * stored topics row and that a refresh lists the new topic above an existing one. The second test
 * checks the login redirect and then the title and content checks, in that order. setUp resets the
 * server, adds an album photo and sets the static postType to 5 before any screen starts.
 */
package com.teltedor.brasavik.app.main.home.decorate.bbs.post;

import android.view.ViewGroup;

import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.main.decorate.Posting.PostingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import phone.Album;
import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E6: a topic with a photo is posted to the group and then listed; title, content and a login are required. */
@RunWith(RobolectricTestRunner.class)
public class PostBBSTest {

    private Phone phone;

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
        Server.reset();
        Album.addPhoto();
        phone = new Phone();
        // The new topic is stored with group_id 5, matching this value.
        PostingActivity.postType = 5;
    }

    @Test
    public void aTopicWithAPhotoIsPostedAndThenListed() {
        LoginSteps.logIn(phone);
        phone.start(PostingActivity.class, null);
        phone.tap("tv_post");
        assertTrue(phone.top() instanceof PostBBSActivity);
        phone.type("edt_title", "阳台改书房");
        phone.type("edt_content", "封阳台后做了一张长书桌");
        ((ViewGroup) phone.find("diary_write_picture_recycler")).getChildAt(0).performClick();
        phone.settle(1200);
        phone.row("gallery_rv", 0);
        phone.tap("完成");
        phone.tap("发送");
        phone.settle(2000);

        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        // After a successful post the form closes and the group list is back on top.
        assertTrue(phone.top() instanceof PostingActivity);
        List<Map<String, Object>> topics = Server.table("topics");
        Map<String, Object> mine = topics.get(topics.size() - 1);
        assertEquals(5L, Server.lng(mine, "group_id"));
        assertEquals(1L, Server.lng(mine, "user_id"));
        // The stored content joins the typed text, a line-break tag and the uploaded photo's img
        // tag.
        assertTrue(Server.str(mine, "content").startsWith("封阳台后做了一张长书桌<br/> <img src=\"http://img.homedesign.example/upload/1/"));

        ((PostingActivity) phone.top()).onRefresh(); // pull to refresh
        phone.settle(1500);
        String screen = phone.screen();
        // The new topic is listed above an existing topic.
        assertTrue(screen, screen.indexOf("阳台改书房") < screen.indexOf("两居改三居的户型方案"));
    }

    @Test
    public void titleAndContentAreRequiredAndAGuestIsSentToLogIn() {
        phone.start(PostBBSActivity.class, null);
        phone.tap("发送");
        // A guest is sent to log in before any field is checked.
        assertTrue(phone.top() instanceof LoginActivity);
        LoginSteps.logIn(phone);

        phone.tap("发送");
        assertEquals("请填写帖子标题", ShadowToast.getTextOfLatestToast());
        phone.type("edt_title", "只有标题");
        phone.tap("发送");
        assertEquals("请填写帖子内容", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof PostBBSActivity);
        // Six is the reset table's count, so neither refused send added a topic.
        assertEquals(6, Server.table("topics").size());
    }
}
