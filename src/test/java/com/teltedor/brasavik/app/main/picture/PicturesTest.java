/*
 * Robolectric tests of the picture screens, run against the in-process server: the single-picture
 * tab on MainActivity with its space filter, the picture-set list in PictureActivity, favouriting
 * and saving a set in the viewer, and the full-screen comment picture. setUp starts the server,
 * resets its tables and makes a new Phone, so each test begins from the same data. The expected
 * counts are computed from the server's picturecases table rather than written as numbers, so they
 * follow whatever sets and photos that table holds.
 */
package com.teltedor.brasavik.app.main.picture;

import com.teltedor.brasavik.app.main.home.HomeSteps;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.app.main.info.favorite.picture.PictureActivity;
import com.teltedor.brasavik.app.main.picture.scan.PictureScanActivity;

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

/** Jobs C1-C3 and C7: single pictures, picture sets, the full-screen viewer, a comment picture. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    /**
     * Counts the list's child views, which for a RecyclerView are only the rows laid out. The
     * assertions therefore rely on every row fitting on the screen. AttentionDesignersTest counts
     * the adapter's items instead.
     */
    private int rows(String list) {
        return ((ViewGroup) phone.find(list)).getChildCount();
    }

    /**
     * String.valueOf turns a null text into "null" instead of throwing, so an empty field fails
     * the assertion with a readable message.
     */
    private String text(String id) {
        return String.valueOf(((TextView) phone.find(id)).getText());
    }

    /** Photos of every set in the given space (0 = all). */
    private static int photos(long space) {
        int n = 0;
        // Walks every photo of every set. A photo is counted when the filter is 0, or when its
        // "space" value equals the filter. For example, sets holding photos in spaces 2, 2 and 11
        // give 3 for photos(0) and 2 for photos(2).
        for (Map<String, Object> c : Server.table("picturecases")) {
            for (Object p : Server.list(c, "photos")) {
                if (space == 0 || Server.lng((Map<String, Object>) p, "space") == space) n++;
            }
        }
        return n;
    }

    @Test
    public void singlePicturesFilterBySpaceAndOpenInTheViewer() {
        phone.start(MainActivity.class, null);
        HomeSteps.closeDailyPopup(phone);
        phone.tap("main_tab_picture");
        // With no filter chosen, the tab shows one row for each photo across all sets, not one row
        // for each set.
        assertEquals(photos(0), rows("photo_single_recycler_rv"));

        phone.row("photo_single_dropdown", 0);   // space menu: 全部, then space 2, 11, 12, 3 ...
        phone.row("dropdown_recycler", 1);
        assertEquals(photos(2), rows("photo_single_recycler_rv"));

        phone.row("photo_single_dropdown", 0);
        phone.row("dropdown_recycler", 2);       // a space no picture is in: the empty tip
        assertEquals(0, rows("photo_single_recycler_rv"));
        assertTrue(phone.find("tip_content_tv").isShown());

        // Choosing row 0 (全部) first brings the full list back, so the row tapped next comes from
        // the unfiltered photos.
        phone.row("photo_single_dropdown", 0);
        phone.row("dropdown_recycler", 0);
        phone.row("photo_single_recycler_rv", 1);
        assertTrue(phone.top() instanceof PictureScanActivity);
        // The favourite icon is hidden when the viewer opens a single picture. For a set it is
        // shown and used (see the favouriting test).
        assertEquals(View.GONE, phone.top().findViewById(com.teltedor.brasavik.R.id.header_favorite_iv).getVisibility());
    }

    @Test
    public void pictureSetsOpenInTheViewerAndAnEmptySetSaysSo() {
        Bundle extras = new Bundle();
        extras.putInt("type", 1);
        phone.start(PictureActivity.class, extras);
        int sets = Server.table("picturecases").size();
        assertEquals(sets, rows("photo_case_recycler_rv"));

        phone.row("photo_case_recycler_rv", sets - 1);   // the set with no photos yet
        assertEquals("套图为空", ShadowToast.getTextOfLatestToast());
        // An empty set only gives the toast; the list stays on top.
        assertTrue(phone.top() instanceof PictureActivity);

        phone.row("photo_case_recycler_rv", 0);
        assertTrue(phone.top() instanceof PictureScanActivity);
        assertEquals("清新北欧风小两居", text("photo_scan_title"));
        // "1/3" shows that the first set holds three photos. Paging the ViewPager to index 1 and
        // letting the page-change settle moves the counter to "2/3".
        assertEquals("1/3", text("photo_scan_count"));
        ((ViewPager) phone.find("photo_scan_viewpager")).setCurrentItem(1);
        phone.settle(300);
        assertEquals("2/3", text("photo_scan_count"));
    }

    @Test
    public void favouritingASetNeedsLoginThenItIsAmongTheFavouritesAndSaves() {
        Bundle extras = new Bundle();
        extras.putInt("type", 1);
        phone.start(PictureActivity.class, extras);
        phone.row("photo_case_recycler_rv", 1);
        phone.tap("header_favorite_iv");                // not logged in: the server refuses, login opens
        assertTrue(phone.top() instanceof LoginActivity);
        LoginSteps.logIn(phone);
        // After logging in, the phone returns to the viewer rather than to the list.
        assertTrue(phone.top() instanceof PictureScanActivity);

        phone.tap("header_favorite_iv");
        // The icon's selected state is what marks the set as favourited.
        assertTrue(phone.find("header_favorite_iv").isSelected());
        phone.tap("header_download_iv");
        // The save runs asynchronously, so the test waits before it reads the toast.
        phone.settle(1500);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());

        Bundle favourites = new Bundle();
        favourites.putInt("type", 1);
        favourites.putBoolean("isFavorite", true);
        // With isFavorite the same activity lists only the user's favourites. That is the one set
        // just marked, row 1 of the full list.
        phone.start(PictureActivity.class, favourites);
        assertEquals(1, rows("photo_case_recycler_rv"));
        assertEquals("新中式茶室与客厅", text("photo_case_item_text"));
    }

    @Test
    public void aCommentPictureOpensFullScreen() {
        phone.start(MainActivity.class, null);
        HomeSteps.closeDailyPopup(phone);
        CommentPictureActivity.start(phone.top(), "http://img.homedesign.example/comment/1_400x300.png");
        // Time for the activity to start and load the picture before the top screen is checked.
        phone.settle(1500);
        assertTrue(phone.top() instanceof CommentPictureActivity);
        // The top-left button closes the viewer and returns to the MainActivity that started it.
        phone.tap("btn_topl_img");
        assertTrue(phone.top() instanceof MainActivity);
    }
}
