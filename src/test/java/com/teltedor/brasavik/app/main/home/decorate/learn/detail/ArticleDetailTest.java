/*
 * Opens ArticleDetailActivity by id with type 1 against a reset server, and follows the favourite
 * heart through adding, cancelling, refusal and a guest redirect. The second test builds the
 * activity with ActivityController so the heart can be tapped after create and start but before
 * resume. It then idles the main looper until the server's refusal toast shows.
 */
package com.teltedor.brasavik.app.main.home.decorate.learn.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.login.LoginSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1: an article opens with the server's content; the ♥ favourites it, is refused twice and cancels. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    private static Bundle article(long id) {
        Bundle b = new Bundle();
        b.putLong("id", id);
        // Every test here passes type 1.
        b.putInt("type", 1);
        return b;
    }

    @Test
    public void articleShowsTheServersContentAndTheHeartTogglesTheFavourite() {
        LoginSteps.logIn(phone);
        phone.start(ArticleDetailActivity.class, article(1));

        assertEquals("收房验房的十个要点", ((TextView) phone.find("article_detail_title_tv")).getText().toString());
        assertEquals("阅读 2311", ((TextView) phone.find("article_detail_visit_tv")).getText().toString());
        WebView content = (WebView) phone.find("article_detail_content_wv");
        // The content is loaded into a WebView with loadDataWithBaseURL, and the shadow keeps the
        // data from the last such call.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("收房当天带上卷尺"));

        phone.tap("img_topr_favorite");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.find("img_topr_favorite").isSelected());

        // Tapping a selected heart cancels the favourite.
        phone.tap("img_topr_favorite");
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.find("img_topr_favorite").isSelected());
    }

    @Test
    public void aSecondFavouriteIsRefusedAndAReopenedArticleShowsItsHeart() {
        LoginSteps.logIn(phone);
        phone.start(ArticleDetailActivity.class, article(2));
        phone.tap("img_topr_favorite");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // reopened: the heart is read from the server (10006 = favourited)
        phone.start(ArticleDetailActivity.class, article(2));
        // The reopened screen shows a selected heart because the server still holds the favourite
        // added above.
        assertTrue(phone.find("img_topr_favorite").isSelected());

        // tapped before the heart's state is read (the screen not yet resumed): the server refuses a second favourite
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtras(article(2));
        ActivityController<ArticleDetailActivity> c = Robolectric.buildActivity(ArticleDetailActivity.class, intent).create().start();
        // The click comes before resume, ahead of the screen's read of the heart state.
        c.get().findViewById(com.teltedor.brasavik.R.id.img_topr_favorite).performClick();
        c.resume().visible();
        // Up to 50 rounds, about 2.5 seconds at most, each idling the main looper and sleeping 50
        // ms; the loop stops early once the refusal toast shows, since the reply arrives
        // asynchronously.
        for (int i = 0; i < 50 && !"不能重复收藏".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // On interruption the wait ends and the assertion below decides the outcome.
                break;
            }
        }
        assertEquals("不能重复收藏", ShadowToast.getTextOfLatestToast());
        // Even after the refusal the heart ends up selected, because the article is already a
        // favourite.
        assertTrue(c.get().findViewById(com.teltedor.brasavik.R.id.img_topr_favorite).isSelected());
    }

    @Test
    public void theHeartAsksAGuestToLogIn() {
        phone.start(ArticleDetailActivity.class, article(3));
        phone.tap("img_topr_favorite");
        // A guest tapping the heart is sent to LoginActivity instead of favouriting.
        assertTrue(phone.top() instanceof LoginActivity);
    }
}
