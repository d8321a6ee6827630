/*
 * Drives the material package screen as the home banner starts it, with extras for the shown
 * position and the two sign-up page ids. The test switches to the 666 tab and walks the form's
 * checks in order: empty name or phone, phone format, then city. It then reads the stored
 * application back from the server.
 */
package com.teltedor.brasavik.app.main.material;

import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import phone.Phone;
import server.Server;

import static com.teltedor.brasavik.app.main.home.HomeSteps.pickCity;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MaterialPackageTest {
    /**
     * A new phone is built in setUp after the server reset, so each test starts with no screens
     * open.
     */
    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    /** B7 (the home banner's screen, started as the banner would): 666 tab, sign-up checks, then a sign-up. */
    @Test
    public void signUpForThe666PackageAfterTheFormChecks() {
        // The sign_up_ extras give each tab's page id; the 666 tab's 100203 is what the saved
        // application carries as page_id.
        Bundle extras = new Bundle();
        extras.putInt("position", 0);
        extras.putInt("sign_up_366", 100202);
        extras.putInt("sign_up_666", 100203);
        phone.start(MaterialPackageActivity.class, extras);
        phone.tap("material_666_tv");
        assertEquals("666主材包", String.valueOf(((android.widget.TextView) phone.find("material_title_tv")).getText()));

        // Checks run one at a time, so fixing each field exposes the next message: a seven-digit
        // phone passes the empty check but fails the format check.
        phone.tap("btn_commit");
        assertEquals("称呼或手机号码不能为空", ShadowToast.getTextOfLatestToast());
        phone.type("tv_name", "王先生");
        phone.type("tv_phone", "1391234");
        phone.tap("btn_commit");
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        phone.type("tv_phone", "13912345678");
        phone.tap("btn_commit");
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        phone.tap("rl_city");
        pickCity(phone, "nanjing");
        phone.tap("btn_commit");
        assertEquals("报名成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
        // Reads the last row of the applications table, which is the one this sign-up added.
        List<Map<String, Object>> apps = Server.table("applications");
        Map<String, Object> last = apps.get(apps.size() - 1);
        assertEquals("王先生", last.get("name"));
        assertEquals(2311L, ((Number) last.get("city_id")).longValue());
        assertEquals(100203L, ((Number) last.get("page_id")).longValue());
    }
}
