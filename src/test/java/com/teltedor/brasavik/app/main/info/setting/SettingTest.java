/*
 * Covers the settings screen: logging out, the cache size row and its clearing, the rating,
 * sharing and about entries, and the update check. rowValue reads the value shown beside a label
 * by going up to the label's parent row and finding its hint view. The update test adds a release
 * to the server table and resets the server at the end, so the added release does not reach later
 * tests.
 */
package com.teltedor.brasavik.app.main.info.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.app.main.info.setting.about.AboutActivity;
import com.teltedor.brasavik.util.PreferenceHelper;
import com.brasavik.common.store.TokenStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import phone.Phone;
import server.Json;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A10 log out, A11 settings (cache, rate, recommend), A12 update check, A13 about. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * The label and its value must share a parent that holds buttoninfo_item_hint_tv. Otherwise
     * findViewById returns null, and getText throws.
     */
    private static String rowValue(Phone phone, String label) {
        View row = (View) phone.find(label).getParent();
        return ((TextView) row.findViewById(R.id.buttoninfo_item_hint_tv)).getText().toString();
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() {
        Phone phone = new Phone();
        LoginSteps.logIn(phone);
        // The unread count is set to a nonzero value so the test can see logout reset it to 0.
        MainActivity.systemVersion = 7;
        Activity setting = phone.start(SettingActivity.class, null);
        phone.tap("setting_logout_tv");

        assertEquals(LoginActivity.class, phone.top().getClass());
        // Logout opens the login screen and finishes the settings screen.
        assertTrue(setting.isFinishing());
        assertEquals(0, MainActivity.systemVersion);
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        // Each default passed below differs from the expected value. A passing assert therefore
        // shows the key was written as empty or zero, not removed.
        prefs.open(setting);
        assertEquals("", prefs.getString("sessionId_login", "x"));
        assertEquals("", prefs.getString("user_nick_name", "x"));
        assertEquals(0L, prefs.getLong("user_id", 9L));
        assertEquals("", TokenStore.get("access_token"));
    }

    @Test
    public void cacheSizeIsShownAndClearedAndOtherEntriesOpenTheirTargets() throws IOException {
        Phone phone = new Phone();
        Phone.startServer();
        // Starts the screen only to get its cache directory and writes a 3 KB file under it. The
        // screen is then started again, so the size row is computed with the file present.
        File cache = phone.start(SettingActivity.class, null).getCacheDir();
        File dir = new File(cache, "junk");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.bin"))) {
            out.write(new byte[3 * 1024]);
        }
        phone.back();
        phone.start(SettingActivity.class, null);
        // 3 × 1024 bytes is shown in kilobytes, so only the unit is checked. After clearing, the
        // row reads 0B and the file no longer exists.
        assertTrue(rowValue(phone, "清除缓存").endsWith("KB"));
        phone.tap("清除缓存");
        assertTrue(phone.screen().contains("清除成功"));
        assertEquals("0B", rowValue(phone, "清除缓存"));
        assertFalse(new File(dir, "a.bin").exists());

        phone.tap("给个好评吧"); // no market app here: the web page of the app
        // The rating entry leaves the app with a VIEW intent whose address contains the package
        // name.
        assertEquals(Intent.ACTION_VIEW, phone.lastOutsideIntent().getAction());
        assertTrue(phone.lastOutsideIntent().getDataString().contains("com.teltedor.brasavik"));
        // Recommend opens a share sheet, and its copy-link entry confirms with a message.
        phone.tap("推荐给好友");
        phone.tap("复制链接");
        assertTrue(phone.screen().contains("复制成功"));
        phone.tap("关于我们");
        assertEquals(AboutActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("about_text_1"));
    }

    @Test
    public void updateCheckComparesTheServersVersionCodeWithTheInstalledOne() {
        Phone phone = new Phone();
        Phone.startServer();
        Server.reset();
        phone.start(SettingActivity.class, null);
        phone.tap("版本检测");
        phone.settle(1000);
        assertTrue(phone.screen().contains("已经是最新版本了")); // server 1 = installed 1

        // The added release has version_code 2, above the installed 1. The second check therefore
        // offers version 1.1 together with its description.
        Map<String, Object> release = Json.obj("app_name", "homeapp", "app_type", "android", "version", "1.1",
                "version_code", 2, "desc", "修复已知问题", "fpath", "http://master.decor.example/homeapp-1.1.apk");
        Server.table("app_releases").add(release);
        phone.tap("版本检测");
        phone.settle(1000);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("发现新版本 1.1"));
        assertTrue(screen.contains("修复已知问题"));
        // Resets the server so the added release is gone before other tests run.
        Server.reset();
    }
}
