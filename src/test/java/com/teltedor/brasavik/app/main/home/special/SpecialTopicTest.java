/*
 * Robolectric test of the special-topic screens, started by intent on a reset local server. It
 * goes from the theme list to one theme's detail and changes the server's themetopics and topics
 * tables. It then pulls to refresh and checks that the row count and the titles follow the server
 * before a topic is opened.
 */
package com.teltedor.brasavik.app.main.home.special;

import android.support.v7.widget.RecyclerView;

import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.teltedor.brasavik.app.main.home.special.detail.SpecialTopicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import server.Json;
import server.Server;

import static com.teltedor.brasavik.app.main.home.HomeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpecialTopicTest {
    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    /** B4 (nothing opens it; started by intent): theme list -> theme with its topics -> a topic. */
    @Test
    public void themeListOpensThemeAndItsTopics() {
        phone.start(SpecialTopicActivity.class, null);
        assertEquals("精选专题", text(phone, "gp_title_text"));
        // The list shows one row for each row in the server's themes table.
        assertEquals(Server.table("themes").size(), ((RecyclerView) phone.find("recycler_special_topic")).getAdapter().getItemCount());

        phone.tap("厨房装修避坑");
        assertEquals(SpecialTopicDetailActivity.class, phone.top().getClass());
        assertEquals("厨房装修避坑", text(phone, "tv_title_name"));
        assertEquals("动线、台面高度和插座位置，一次说清。", text(phone, "tv_title_desc"));
        assertEquals(3, ((RecyclerView) phone.find("gp_recycle_view")).getAdapter().getItemCount());
        // Linking topic 1 to theme 3 raises the opened theme's topic count from 3 to 4 after the
        // refresh, which holds only if theme 3 is the theme opened above.
        Server.table("themetopics").add(Json.obj("theme", 3L, "topic", 1L));
        Server.find("topics", "id", 5).put("title", "干湿分离（更新）");
        ((PullRefreshLayout) phone.find("gp_refresh_layout")).startRefresh(true);
        // settle lets the refresh request return and the list redraw before the count is read.
        phone.settle(1200);
        assertEquals(4, ((RecyclerView) phone.find("gp_recycle_view")).getAdapter().getItemCount());
        assertTrue(phone.screen(), phone.screen().contains("干湿分离（更新）"));

        phone.tap("89平三居的水电日记");
        assertEquals("TopicDetailActivity", phone.top().getClass().getSimpleName());
    }
}
