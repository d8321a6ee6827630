/*
 * Checks that the free-measure form refuses to submit without a city. It then picks a city through
 * the city selector and submits again. The stored application must carry that city's id.
 */
package com.teltedor.brasavik.app.main.home.measure;

import com.teltedor.brasavik.app.common.city.SelectCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Free measuring sign-up (job D7): a city is required, then the application is stored with it. */
@RunWith(RobolectricTestRunner.class)
public class FreeMeasureTest {

    @Test
    public void measureSignUpAsksForACityThenApplies() {
        Phone.startServer();
        Server.reset();
        Phone phone = new Phone();
        phone.start(FreeMeasureActivity.class, null);
        phone.type("measure_name_et", "赵女士");
        phone.type("measure_mobile_et", "13700001234");
        // Name and mobile are valid here, so the missing city is the only reason for the refusal.
        phone.tap("measure_confirm_btn");
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        phone.tap("measure_city_rl");
        assertEquals(SelectCityActivity.class, phone.top().getClass());
        // Tapping a city closes the selector, and the form then shows the chosen city's name.
        phone.tap("杭州");
        assertTrue(phone.screen(), phone.screen().contains("杭州"));
        phone.tap("measure_confirm_btn");
        assertEquals("报名成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> apps = Server.table("applications");
        // The latest application must carry city_id 1611 for the city picked above.
        assertEquals(1611L, Server.lng(apps.get(apps.size() - 1), "city_id"));
    }
}
