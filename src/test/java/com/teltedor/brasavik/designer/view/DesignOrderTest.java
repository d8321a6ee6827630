/*
 * Tests of the design-order list against the server, covering payment and rating. Each test logs
 * in on a freshly reset server. Payment succeeds only when PayTask's test switch reports paid;
 * tearDown clears that switch so it cannot leak into later tests. Order status and the stored
 * comment are read straight from the server's tables.
 */
package com.teltedor.brasavik.designer.view;

import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginSteps;

import org.junit.After;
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

/** Design orders: list, payment and rating (jobs D9, D10) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class DesignOrderTest {

    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
        LoginSteps.logIn(phone);
    }

    @After
    public void tearDown() {
        // The paid switch is static, so without this reset a later test would see every payment
        // succeed.
        PayTask.setPaidForTest(false);
    }

    private static Map<String, Object> order(long id) {
        return Server.find("designorders", "id", id);
    }

    @Test
    public void orderListPaysOnlyWhenThePaymentServiceSaysPaid() {
        phone.start(DesignOrderListActivity.class, null);
        String list = phone.screen();
        // The seeded orders include one waiting for payment and one delivered and confirmed, which
        // give the pay and rate buttons tapped below.
        assertTrue(list, list.contains("待付款") && list.contains("已交付已确认"));
        phone.tap("去支付");
        assertEquals(OrderPayActivity.class, phone.top().getClass());

        phone.tap("tv_pay");
        // The switch is still false here, so paying is reported as cancelled and the pay screen
        // stays open.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderPayActivity.class, phone.top().getClass());

        PayTask.setPaidForTest(true);
        phone.tap("tv_pay");
        assertEquals(OrderPaymentResultActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("效果图定金套餐"));
    }

    @Test
    public void finishedOrderIsRatedOnlyWithAScore() {
        phone.start(DesignOrderListActivity.class, null);
        phone.tap("去评价");
        assertEquals(SubmitCommentActivity.class, phone.top().getClass());

        phone.tap("btn_topr_txt");
        assertEquals("请选择评分！", ShadowToast.getTextOfLatestToast());
        // The refused rating leaves order 1 at status 4.
        assertEquals(4L, Server.lng(order(1), "orderStatus"));

        // The fourth star gives a score of 4. A successful rating moves the order to status 5.
        phone.tap("iv_star4");
        ((EditText) phone.top().findViewById(R.id.content)).setText("方案细致，沟通顺畅");
        phone.tap("btn_topr_txt");
        assertEquals(CommentSuccessActivity.class, phone.top().getClass());
        assertEquals(5L, Server.lng(order(1), "orderStatus"));
        // Reading row 0 assumes the reset left the designercomments table empty, so the new
        // comment is the first row.
        assertEquals(4L, Server.lng(Server.table("designercomments").get(0), "score"));
    }
}
