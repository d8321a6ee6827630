/*
 * Robolectric tests of the web screen. One test clicks the home banner until WebViewActivity
 * opens, then matches the shown title to a row of the server's banners table to check the loaded
 * URL. The other test opens the screen with launcher type 1 and checks where back leads for each
 * value of the first-run flag.
 */
package com.teltedor.brasavik.app.common.web;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.entity.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import server.Server;

import static com.teltedor.brasavik.app.main.home.HomeSteps.openHome;
import static com.teltedor.brasavik.app.main.home.HomeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    /** B5: a home banner opens its page in the web screen with the banner's title. */
    @Test
    public void homeBannerOpensItsPage() {
        openHome(phone);
        // At most six tries. Each try returns to MainActivity if another screen opened, clicks the
        // first visible clickable view inside the banner, and waits one second.
        for (int i = 0; i < 6 && !(phone.top() instanceof WebViewActivity); i++) { // the banner turns its pages
            if (!(phone.top() instanceof MainActivity)) phone.back();
            clickShownPage(phone.find("home_banner_bv"));
            phone.settle(1000);
        }
        assertEquals(WebViewActivity.class, phone.top().getClass());
        String url = null;                                  // the shown banner's address
        for (java.util.Map<String, Object> banner : Server.table("banners")) {
            // The url stays null if no banner title matches. If titles repeat, the last matching
            // row wins.
            if (Server.str(banner, "title").equals(text(phone, "gp_title_text"))) url = Server.str(banner, "target_url");
        }
        // The web view must have loaded exactly that row's target_url.
        assertEquals(url, shadowOf(((android.webkit.WebView) phone.find("webview_wv"))).getLastLoadedUrl());
        phone.back();
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    /** Back from a page opened with launcher type 1 goes to the guide on a first run, else to the main screen. */
    @Test
    public void backFromLauncherTypeOneGoesToGuideOrMain() {
        Bundle extras = new Bundle();
        extras.putString("title", "活动");
        extras.putString("url", "http://m.homedecor.example/vr/");
        extras.putInt("launcher_activity_type", 1);
        // The same extras are used for both runs. Only IS_FIRST changes between them, so it alone
        // decides where back leads.
        Constant.GlobalData.IS_FIRST = true;
        phone.start(WebViewActivity.class, extras);
        phone.back();
        assertEquals("LeadOneActivity", phone.top().getClass().getSimpleName());

        Constant.GlobalData.IS_FIRST = false;
        phone.start(WebViewActivity.class, extras);
        phone.back();
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    /**
     * Depth-first search from v for the first view that is on screen and has a click listener. It
     * clicks that view and returns true, or returns false if none is found.
     */
    private static boolean clickShownPage(View v) {
        // getGlobalVisibleRect is false when no part of the view is visible, so hidden banner
        // pages and all their children are skipped.
        if (!v.getGlobalVisibleRect(new Rect())) return false;
        // A clickable view is clicked itself, and its children are not searched.
        if (v.hasOnClickListeners()) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are tried in order and the first success stops the search, so at most one
            // view is clicked per call.
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickShownPage(g.getChildAt(i))) return true;
            }
        }
        return false;
    }
}
