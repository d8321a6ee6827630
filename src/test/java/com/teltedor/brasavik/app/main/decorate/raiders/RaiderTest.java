/*
 * Opens the guide screen against a reset server and counts its article rows. Two filter taps then
 * narrow the list to one row, which is opened to check that the detail screen's title matches it.
 */
package com.teltedor.brasavik.app.main.decorate.raiders;

import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.brasavik.app.main.home.decorate.learn.detail.ArticleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E2: the guide lists the server's articles, narrows them by stage and opens one. */
@RunWith(RobolectricTestRunner.class)
public class RaiderTest {

    @Test
    public void guideListsArticlesByStageAndOpensOne() {
        Phone.startServer();
        Server.reset();
        Phone phone = new Phone();
        phone.start(RaiderActivity.class, null);
        // Before any filter is picked, the six rows are all of the reset server's articles.
        assertEquals(6, ((ViewGroup) phone.find("topic_recycler_rv")).getChildCount());
        assertTrue(phone.screen().contains("收房验房的十个要点"));

        // The stage tap comes first and the sub-category tap second; together they leave a single
        // row.
        phone.tap("装修中");
        phone.tap("水电");
        ViewGroup list = (ViewGroup) phone.find("topic_recycler_rv");
        assertEquals(1, list.getChildCount());

        // Row 0 is the only remaining row, so its detail title must be that article's.
        phone.row("topic_recycler_rv", 0);
        assertTrue(phone.top() instanceof ArticleDetailActivity);
        assertEquals("水电改造要盯的细节", ((TextView) phone.find("article_detail_title_tv")).getText().toString());
    }
}
