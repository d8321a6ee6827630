/*
 * Robolectric tests of the study hub screen. Each test starts the local test server, resets its
 * data and drives a fresh Phone from StudyDecorateActivity. The assertions read the rendered
 * screen text and the activity on top, so the expected titles are rows the server hands out. The
 * last test counts live Volley NetworkDispatcher threads while the hub is open and again after
 * leaving it.
 */
package com.teltedor.brasavik.app.main.decorate.study;

import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import com.teltedor.brasavik.app.main.decorate.raiders.RaiderActivity;
import com.teltedor.brasavik.app.main.home.decorate.learn.detail.ArticleDetailActivity;
import com.teltedor.brasavik.app.main.picture.scan.PictureScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E3: the study hub lists the server's picture sets, articles, topics and sites; its shortcuts and rows open. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    @Test
    public void hubListsTheServersRowsAndOpensThem() {
        Phone.startServer();
        Server.reset();
        Phone phone = new Phone();
        phone.start(StudyDecorateActivity.class, null);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("清新北欧风小两居"));
        assertTrue(screen.contains("入住前的除醛通风"));
        assertTrue(screen.contains("小卫生间干湿分离怎么做"));
        assertTrue(screen.contains("世纪花园王先生家"));

        phone.tap("入住前的除醛通风");
        assertTrue(phone.top() instanceof ArticleDetailActivity);
        // The title view is read by id to prove that the detail page shows the article that was
        // tapped, not only that the activity opened.
        assertEquals("入住前的除醛通风", ((TextView) phone.find("article_detail_title_tv")).getText().toString());
        phone.back();

        // tap is given an id name here rather than visible text.
        phone.tap("tv_zxgl");
        assertTrue(phone.top() instanceof RaiderActivity);
    }

    @Test
    public void aSetOfTwoPhotosShowsTwoAndTheNextPageFollowsTheFirst() {
        Phone.startServer();
        Server.reset();
        Phone phone = new Phone();
        phone.start(StudyDecorateActivity.class, null);
        phone.tap("日式原木卧室");
        assertTrue(phone.top() instanceof PictureScanActivity);
        // 1/2 means photo one of two, so the set the server gives for this title holds two photos.
        assertEquals("1/2", ((TextView) phone.find("photo_scan_count")).getText().toString());
        phone.back();

        // more loads the next page of the list; a page that repeated the first would show the
        // first title twice.
        phone.more("my_home_refresh_layout");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("现代简约大平层"));
        // When indexOf equals lastIndexOf, the title occurs at most once on screen, and the first
        // page already put it there.
        assertEquals(screen.indexOf("清新北欧风小两居"), screen.lastIndexOf("清新北欧风小两居"));
    }

    /** Each visit starts its own request threads; closing the hub stops them. */
    @Test
    public void closingTheHubStopsItsRequestThreads() throws InterruptedException {
        Phone.startServer();
        Server.reset();
        Phone phone = new Phone();
        phone.start(StudyDecorateActivity.class, null);
        // The count is taken while the hub is open, so it includes this visit's dispatchers and
        // any threads still alive from earlier tests.
        int open = dispatchers();
        phone.back();
        // The loop polls for up to 40 x 50 ms = 2 s and ends early once the count drops, because
        // stopped dispatcher threads finish on their own schedule.
        for (int i = 0; i < 40 && dispatchers() >= open; i++) {
            Thread.sleep(50);
        }
        assertTrue(dispatchers() < open);
    }

    private static int dispatchers() {
        int n = 0;
        // getAllStackTraces has a key for every live thread in the JVM; NetworkDispatcher is
        // itself a Thread subclass, hence the instanceof check.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof NetworkDispatcher && t.isAlive()) n++;
        }
        return n;
    }
}
