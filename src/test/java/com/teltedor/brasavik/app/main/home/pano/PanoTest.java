/*
 * Opens the main screen's experience tab and checks its panorama list. It loads 10 rows, then the
 * rest of the table with one pull-up. An unpublished last entry only shows a toast. Filtering by
 * style cuts the rows to that style's count, and opening a row loads its viewer address in a web
 * view.
 */
package com.teltedor.brasavik.app.main.home.pano;

import com.teltedor.brasavik.app.main.home.HomeSteps;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.app.main.home.pano.detail.PanoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job C5: the 720° panoramas of the Experience tab, by pages of 10, filtered by style, and their viewer. */
@RunWith(RobolectricTestRunner.class)
public class PanoTest {
    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    /**
     * Counts the child views the list has laid out, not the adapter's items, so it measures what
     * is actually on screen.
     */
    private int rows() {
        return ((ViewGroup) phone.find("pano_recycler_rv")).getChildCount();
    }

    @Test
    public void panoramasPageFilterAndOpenButAnUnpublishedOneHasNothingToShow() {
        phone.start(MainActivity.class, null);
        HomeSteps.closeDailyPopup(phone);
        phone.tap("main_tab_experience");                  // opens on its 720° page
        int all = Server.table("panos").size();
        // The first page holds 10 rows.
        assertEquals(10, rows());
        ((PullRefreshLayout) phone.find("pano_refresh_layout")).startLoad(true);   // pull up for the next page
        phone.settle(1200);
        // One more page brings in every row of the table, so the whole table fits in two pages.
        assertEquals(all, rows());

        phone.row("pano_recycler_rv", all - 1);            // still being made: no viewer address
        assertEquals("暂无内容展示", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof MainActivity);

        // Row 0 of the filter opens the style list. That list puts 全部 at row 0, so row 3 selects
        // style 2 (row = style + 1).
        phone.row("pano_dropdown", 0);                     // styles: 全部(-1), 0, 1, 2 ...
        phone.row("dropdown_recycler", 3);
        // The expected count is worked out from the table: every panorama whose style equals 2.
        int northern = 0;
        for (Map<String, Object> p : Server.table("panos")) {
            if (Server.lng(p, "style") == 2) northern++;
        }
        assertEquals(northern, rows());

        phone.row("pano_recycler_rv", 0);
        assertTrue(phone.top() instanceof PanoDetailActivity);
        WebView web = (WebView) phone.find("pano_detail_wv");
        // The viewer's web view must load the address belonging to panorama 1, the first row after
        // filtering.
        assertEquals("http://3d.decor.example/pano/1/", shadowOf(web).getLastLoadedUrl());
    }
}
