/*
 * Runs PostingActivity on a simulated phone against a freshly reset local server. It checks the
 * order of the group's topic list, then opens one row and checks the detail screen.
 */
package com.teltedor.brasavik.app.main.decorate.Posting;

import android.view.ViewGroup;

import com.teltedor.brasavik.app.main.home.decorate.bbs.detail.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E4: a group's topics, the pinned one first, and a topic opened from them. */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {

    @Test
    public void groupListsItsTopicsPinnedFirstAndOpensOne() {
        Phone.startServer();
        Server.reset();
        Phone phone = new Phone();
        // postType is a static field that PostingActivity reads, so it has to be set before start;
        // being static, it keeps its value for any later test in the same JVM.
        PostingActivity.postType = 1;
        phone.start(PostingActivity.class, null);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("装修日记"));
        ViewGroup list = (ViewGroup) phone.find("gp_recycle_view");
        // The reset server's data gives this group four rows.
        assertEquals(4, list.getChildCount());
        assertTrue(screen.indexOf("【版规】装修日记版发帖须知") < screen.indexOf("老房翻新第一周：拆改"));
        assertTrue(screen.indexOf("老房翻新第一周：拆改") < screen.indexOf("89平三居的水电日记"));

        // Row 1 is the second row: the first topic after the pinned one, whose title the detail
        // screen must show.
        phone.row("gp_recycle_view", 1);
        assertTrue(phone.top() instanceof TopicDetailActivity);
        assertTrue(phone.screen().contains("老房翻新第一周：拆改"));
    }
}
