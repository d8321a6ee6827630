/*
 * Opens TopicDetailActivity for seeded topics against a reset server, with one photo added to the
 * simulated album. The logged-in test reads a topic, attaches the album photo to a comment and
 * sends it, then checks the stored comments row and the favourite mark. The guest test checks that
 * both sending and favouriting lead to LoginActivity.
 */
package com.teltedor.brasavik.app.main.home.decorate.bbs.detail;

import android.os.Bundle;
import android.view.ViewGroup;

import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.entity.Topic;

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

/** E5: a topic is read, commented with a photo from the gallery, favourited; guests are sent to log in. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    private Phone phone;

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
        // Adds the one photo that the gallery's row 0 picks later.
        Album.addPhoto();
    }

    /**
     * Only the id is set; the screen loads the title and body from the server, as the text
     * assertions show.
     */
    private static Bundle topic(long id) {
        Topic t = new Topic();
        t.setId(id);
        Bundle b = new Bundle();
        b.putParcelable("topic", t);
        return b;
    }

    @Test
    public void topicIsReadCommentedWithAPhotoAndFavourited() {
        LoginSteps.logIn(phone);
        phone.start(TopicDetailActivity.class, topic(2));
        String screen = phone.screen();
        assertTrue(screen, screen.contains("89平三居的水电日记"));
        assertTrue(screen.contains("开槽多了记得让师傅补好墙面。"));
        assertTrue(screen.contains("引用 @设计控老周 的话"));

        phone.tap("topic_detail_comment_picture_img");
        ((ViewGroup) phone.find("topic_detail_picture_recycler")).getChildAt(0).performClick();
        // settle gives the gallery time to load the album before row 0 is picked.
        phone.settle(1200);
        phone.row("gallery_rv", 0);
        phone.tap("完成");
        // The add tile is subtracted, leaving the one chosen photo.
        assertEquals(1, ((ViewGroup) phone.find("topic_detail_picture_recycler")).getChildCount() - 1);
        phone.type("topic_detail_comment_et", "补槽用石膏");
        phone.tap("topic_detail_send_tv");
        phone.settle(3000);

        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> comments = Server.table("comments");
        // The last row of the comments table is the comment just sent.
        Map<String, Object> mine = comments.get(comments.size() - 1);
        assertEquals(1L, Server.lng(mine, "user_id"));
        // The uploaded photo is appended to the typed text as an img tag.
        assertTrue(Server.str(mine, "content").startsWith("补槽用石膏<img src=\"http://img.homedesign.example/upload/1/"));
        assertTrue(phone.screen().contains("补槽用石膏"));

        phone.tap("img_topr_favorite");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.find("img_topr_favorite").isSelected());
        // The marks for forum.topic and user 1 now include topic id 2, as a string.
        assertTrue(Server.marks("forum.topic", 1).contains("2"));
    }

    @Test
    public void aGuestIsSentToLogInToCommentOrFavourite() {
        phone.start(TopicDetailActivity.class, topic(1));
        assertTrue(phone.screen().contains("小户型收纳攻略：十个让家变大的办法"));
        // A guest can type; the login is required only when sending.
        phone.type("topic_detail_comment_et", "好");
        phone.tap("topic_detail_send_tv");
        assertTrue(phone.top() instanceof LoginActivity);
        phone.back();
        phone.tap("img_topr_favorite");
        assertTrue(phone.top() instanceof LoginActivity);
    }
}
