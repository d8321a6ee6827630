package com.teltedor.brasavik.app.main.info;

import com.teltedor.brasavik.app.main.home.HomeSteps;
import android.view.View;
import android.widget.TextView;

import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.app.main.info.account.AccountActivity;
import com.teltedor.brasavik.app.main.info.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** G1: the Me tab (InfoFragment) logged out and logged in, its entries, and the unread badge rule. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    static Phone openMeTab() {
        Phone phone = new Phone();
        phone.launch();
        phone.settle(2500);
        phone.tap("lead_one_enter_tv");
        HomeSteps.closeDailyPopup(phone);
        phone.tap("main_tab_info");
        return phone;
    }

    static String text(Phone phone, String id) {
        return String.valueOf(((TextView) phone.find(id)).getText());
    }

    static int unread(long userId) {
        int unread = 0;
        for (java.util.Map<String, Object> m : server.Server.table("messages")) {
            if (server.Server.lng(m, "user_id") == userId && server.Server.lng(m, "category") == 2
                    && server.Server.integer(m, "readed") == 0) unread++; // the unread ones the message list shows
        }
        return unread;
    }

    @Test
    public void meTabShowsMenuLoggedOutAndNicknameAfterLogin() {
        MainActivity.needsPollStart = true; // a fresh start of the app
        server.Server.reset(); // the seed messages, not those another test has read
        Phone phone = openMeTab();
        assertEquals("未登录", text(phone, "info_name_tv"));
        String screen = phone.screen();
        for (String entry : new String[]{"我的订单", "我的收藏", "我关注的", "我的家", "我的云设计", "装修小工具"}) {
            assertTrue(entry, screen.contains(entry));
        }

        LoginSteps.logIn(phone, "13800138002", "abc12345");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("" + unread(2), text(phone, "info_message_unread_img")); // the server's unread count for this user

        phone.tap("info_setting_iv");
        assertEquals(SettingActivity.class, phone.top().getClass());
        phone.tap("setting_logout_tv"); // 退出登录 opens the login screen; another user logs in
        LoginSteps.logIn(phone);
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(LoginSteps.NICK_NAME, text(phone, "info_name_tv"));
        assertEquals("" + unread(1), text(phone, "info_message_unread_img")); // fetched again after the new login
        phone.tap("info_name_tv");
        assertEquals(AccountActivity.class, phone.top().getClass());
    }

    @Test
    public void unreadBadgeShowsCountUpTo99ThenCapsAndHidesAtZero() {
        Phone phone = openMeTab();
        InfoFragment info = null;
        for (Object f : ((MainActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof InfoFragment) info = (InfoFragment) f;
        }
        TextView badge = (TextView) info.getView().findViewById(com.teltedor.brasavik.R.id.info_message_unread_img);
        int[] counts = {0, 1, 99, 100, 250};
        String[] shown = {null, "1", "99", "99+", "99+"};
        for (int i = 0; i < counts.length; i++) {
            MainActivity.systemVersion = counts[i];
            info.tryLazyLoad();
            if (shown[i] == null) {
                assertEquals(View.GONE, badge.getVisibility());
            } else {
                assertEquals(View.VISIBLE, badge.getVisibility());
                assertEquals(shown[i], badge.getText().toString());
            }
        }
        MainActivity.systemVersion = 0;
    }
}
