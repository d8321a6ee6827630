/*
 * Robolectric tests of the design package flow, run logged in on a reset local server. A fixed
 * package starts from BasePackageActivity and chosen services start from CustomPackageActivity;
 * both lead to NewDesignDemandActivity. A valid demand then opens OrderPayActivity. Prices are
 * checked on screen and in the designorders row with id 4, which each test expects its flow to
 * create.
 */
package com.teltedor.brasavik.designer.view;

import android.os.Bundle;
import android.widget.TextView;

import com.teltedor.brasavik.app.login.LoginSteps;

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

/** Design packages: a fixed package or chosen services, then the demand makes the order to pay (job D8). */
@RunWith(RobolectricTestRunner.class)
public class DesignPackageTest {

    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
        LoginSteps.logIn(phone);
    }

    /**
     * Tests read id 4 as the design order row their own flow has just created.
     */
    private static Map<String, Object> order(long id) {
        return Server.find("designorders", "id", id);
    }

    @Test
    public void packageWithDemandBecomesAnOrderToPay() {
        Bundle extras = new Bundle();
        extras.putInt("designer_id", 1);
        extras.putInt("package_id", 1);
        phone.start(BasePackageActivity.class, extras);
        // The expected price is the package's realPrice times the designer's multiple, computed
        // from the same server rows the screen uses.
        double price = Server.dbl(Server.find("designpackages", "id", 1), "realPrice")
                * Server.dbl(Server.find("designers", "id", 1), "multiple");
        // Joining a double to a string gives Java's decimal form, for example ¥300.0, and the
        // screen has to show exactly that text.
        assertTrue(phone.screen(), phone.screen().contains("¥" + price));
        phone.tap("tv_appointment");
        assertEquals(NewDesignDemandActivity.class, phone.top().getClass());

        phone.type("et_demand_name", "林女士");
        phone.type("et_demand_mobile", "1380013800");
        phone.type("et_demand_area", "95");
        phone.tap("tv_demand_submit");
        // A ten-digit mobile number is refused with a toast before any order is made.
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        phone.type("et_demand_mobile", "13800138001");
        phone.tap("tv_demand_submit");

        assertEquals(OrderPayActivity.class, phone.top().getClass());
        String screen = phone.screen();
        String packageName = Server.str(Server.find("designpackages", "id", 1), "name");
        assertTrue(screen, screen.contains(packageName) && screen.contains("林女士 13800138001") && screen.contains("¥" + price));
        Map<String, Object> created = order(4);
        // Status 0 marks an order made from a submitted demand, while chosen services before a
        // demand give status -1, as the custom test checks.
        assertEquals(0L, Server.lng(created, "orderStatus"));
        assertEquals(95L, Server.lng(created, "area"));
    }

    @Test
    public void customPackageNeedsAChosenServiceBeforeTheDemand() {
        Bundle extras = new Bundle();
        extras.putInt("designer_id", 2);
        phone.start(CustomPackageActivity.class, extras);
        phone.tap("tv_next_step");
        // Next with no service chosen is refused, and the screen stays on CustomPackageActivity.
        assertEquals("还未选择服务内容", ShadowToast.getTextOfLatestToast());
        assertEquals(CustomPackageActivity.class, phone.top().getClass());

        phone.tap("img_sel_item");
        assertTrue(phone.screen(), phone.screen().contains("¥300.0"));
        phone.tap("tv_next_step");
        assertEquals(NewDesignDemandActivity.class, phone.top().getClass());
        Map<String, Object> temp = order(4);
        // Pressing next after choosing a service already creates order 4, with status -1, before
        // any demand is filled in.
        assertEquals(-1L, Server.lng(temp, "orderStatus"));
        assertEquals(300.0, Server.dbl(temp, "price"), 0.001);
    }

    @Test
    public void aServiceWithItsAddOnOrdersBoth() {
        Bundle extras = new Bundle();
        extras.putInt("designer_id", 2);
        phone.start(CustomPackageActivity.class, extras);
        phone.tap("img_sel_item");
        phone.tap("img_sel_child_item");
        phone.tap("tv_next_step");
        assertEquals(NewDesignDemandActivity.class, phone.top().getClass());
        // The service at 300 plus its add-on gives 450, so the add-on costs 150.
        assertEquals(450.0, Server.dbl(order(4), "price"), 0.001);
    }

    @Test
    public void twoOfAServiceWithItsAddOnShowTheOrdersPrice() {
        Bundle extras = new Bundle();
        extras.putInt("designer_id", 2);
        phone.start(CustomPackageActivity.class, extras);
        phone.tap("img_sel_item");
        phone.tap("tv_add");
        phone.tap("img_sel_child_item");
        // Two of the service at 300 plus one add-on at 150 gives 2 x 300 + 150 = 750.
        assertEquals("¥750.0", ((TextView) phone.find("tv_all_price")).getText().toString());
        phone.tap("tv_next_step");
        assertEquals(750.0, Server.dbl(order(4), "price"), 0.001);
    }
}
