/*
 * Tests of following designers from the designer detail page and of the list of followed
 * designers. The first test logs in, follows two designers, checks the list, then unfollows one
 * from its detail page and checks that the list shrinks. The second test makes the same calls
 * without a session and expects the login screen each time.
 */
package com.teltedor.brasavik.designer.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D4: following designers and the list of followed designers (login required). */
@RunWith(RobolectricTestRunner.class)
public class AttentionDesignersTest {

    private static void openDesigner(Phone phone, int designerId) {
        Bundle b = new Bundle();
        b.putInt("designer_id", designerId);
        phone.start(DesignerDetailActivity.class, b);
        // Waiting for the follow button makes sure the detail page has loaded before the test taps
        // it.
        phone.waitFor("关注");
    }

    private static int rows(Phone phone) {
        // Uses the adapter's count, so rows that are not laid out are counted too.
        return ((RecyclerView) phone.find("gp_recycle_view")).getAdapter().getItemCount();
    }

    @Test
    public void followedDesignersAreListedUntilUnfollowed() {
        Phone phone = new Phone();
        LoginSteps.logIn(phone);
        phone.start(AttentionDesignersActivity.class, null);
        assertTrue(phone.screen(), phone.screen().contains("暂无数据")); // follows nobody yet: the empty page
        phone.back();
        openDesigner(phone, 3);
        phone.tap("关注");
        // Waiting for the label to change means the first follow has been answered before another
        // detail page is opened. The second follow is not awaited here; the settle after the list
        // opens covers it.
        phone.waitFor("已关注");
        openDesigner(phone, 5);
        phone.tap("关注");

        phone.start(AttentionDesignersActivity.class, null);
        phone.settle(1500);
        assertEquals(2, rows(phone));
        phone.find("陈雨");
        phone.tap("孙悦");
        assertEquals(DesignerDetailActivity.class, phone.top().getClass());
        // Unfollows from the detail page and goes back. The settle lets the list reload, leaving
        // one of the two rows.
        phone.tap("已关注"); // unfollow
        phone.find("关注");
        phone.back();
        phone.settle(1500);
        assertEquals(1, rows(phone));
    }

    @Test
    public void followingAndTheListNeedLogin() {
        Phone phone = new Phone();
        // Starts the server but does not log in, so every request below runs without a session.
        Phone.startServer();
        openDesigner(phone, 3);
        phone.tap("关注");
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.back();
        phone.start(AttentionDesignersActivity.class, null);
        phone.settle(1500);
        // Opening the list without a session sends the user to login as well, after the settle.
        assertEquals(LoginActivity.class, phone.top().getClass());
    }
}
