package com.teltedor.brasavik.app.main.myhome.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teltedor.brasavik.app.main.home.HomeSteps;
import com.teltedor.brasavik.app.main.myhome.live.detail.SiteDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class NextLiveTest {

    /** E10: home "更多" of the live teaser lists the nearby sites (signed /shigong/live/); a row opens its own values and stages. */
    @Test
    public void nearbySitesListAndOpen() {
        Phone phone = new Phone();
        HomeSteps.openHome(phone);
        phone.tap("home_live_more_tv");
        assertTrue(phone.top() instanceof NextLiveActivity);
        // find fails when the text is absent, so this line asserts that the first site is listed.
        phone.find("世纪花园王先生家");
        // Row 2 is the third site, and its detail must show that site's own values, not the first
        // row's.
        phone.row("next_live_recycler_rv", 2);
        assertTrue(phone.top() instanceof SiteDetailActivity);
        assertEquals("西溪里陈先生家", HomeSteps.text(phone, "header_title_tv"));
        assertEquals("中式 130.00m² 王志强", HomeSteps.text(phone, "site_detail_style_tv") + " "
                + HomeSteps.text(phone, "site_detail_area_tv") + " " + HomeSteps.text(phone, "site_detail_foreman_tv"));
        // The stage heading of that same site must be on the detail screen.
        phone.find("直播详情:油漆工程进行中");
    }

    /** The server refuses /shigong/live/ when the sign does not match the query (10002). */
    @Test
    public void wrongSignatureIsRefused() throws Exception {
        Phone.startServer();
        // sign=0123 cannot match the query, so the server answers with code 10002 instead of a
        // list.
        java.net.URL url = new java.net.URL("http://m.decor.example/shigong/live/?sign=0123&start_index=0&count=10");
        java.io.InputStream in = url.openStream();
        // With "\\A" as the delimiter, next() reads the whole body as one token.
        String body = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(body, body.contains("10002"));
    }
}
