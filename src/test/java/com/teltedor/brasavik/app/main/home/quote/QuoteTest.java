/*
 * Robolectric tests of the quote screen. Each test resets the local server and drives a new Phone
 * into QuoteActivity, either from the home menu or started directly with a sign_up extra. Inputs
 * are typed, a city is picked through HomeSteps.pickCity, and the confirm button sends the
 * request. Results are read from the total price, the room list and the detail list. The
 * validation test checks only the latest toast after each tap, so its steps follow the order in
 * which the screen checks mobile, city and area.
 */
package com.teltedor.brasavik.app.main.home.quote;

import android.os.Bundle;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import phone.Phone;
import server.Server;

import static com.teltedor.brasavik.app.main.home.HomeSteps.openHome;
import static com.teltedor.brasavik.app.main.home.HomeSteps.pickCity;
import static com.teltedor.brasavik.app.main.home.HomeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuoteTest {

    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    /** B6: home menu 算报价 -> mobile, city, area -> the server's price for that city and area. */
    @Test
    public void quoteFromHomeMenuShowsTheServersPrice() {
        openHome(phone);
        phone.tap("算报价");
        assertEquals(QuoteActivity.class, phone.top().getClass());
        // The count shown comes from the server and rises by one for each confirmed quote, as the
        // check after reopening shows (3, then 4).
        assertEquals("已有3位用户获得免费报价", text(phone, "quote_count_tv"));

        phone.type("quote_mobile_et", "13912345678");
        phone.tap("quote_city_rl");
        pickCity(phone, "杭州");
        phone.type("quote_area_et", "100");
        phone.tap("quote_confirm_btn");

        // 杭州 1080 元/㎡ x 100㎡ (stubs/server/data/quote.json), 卧室 30%
        assertEquals("108000.00", text(phone, "quote_total_price_tv"));
        // The server's quote data gives six rooms, and the detail list behind
        // quote_price_detail_ll has the same number of rows.
        ListView rooms = (ListView) phone.find("quote_room_lv");
        assertEquals(6, rooms.getAdapter().getCount());
        phone.tap("quote_price_detail_ll");
        assertEquals(6, ((ListView) phone.find("quote_price_detail_lv")).getAdapter().getCount());

        // Going back and reopening from the menu makes the screen fetch its count again.
        phone.back();
        phone.tap("算报价");
        assertEquals("已有4位用户获得免费报价", text(phone, "quote_count_tv"));
    }

    /** A new quote that comes without room details leaves none of the last quote's details on screen. */
    @Test
    @SuppressWarnings("unchecked")
    public void aQuoteWithoutDetailsClearsTheLastQuotesDetails() {
        Bundle extras = new Bundle();
        extras.putInt("sign_up", 100701);
        phone.start(QuoteActivity.class, extras);
        phone.type("quote_mobile_et", "13912345678");
        phone.tap("quote_city_rl");
        pickCity(phone, "杭州");
        phone.type("quote_area_et", "100");
        phone.tap("quote_confirm_btn");
        phone.tap("quote_price_detail_ll");
        // The ListView is kept from the first quote. The later count reads its current adapter, so
        // rows left over from the first quote would fail the test.
        ListView details = (ListView) phone.find("quote_price_detail_lv");
        assertEquals(6, details.getAdapter().getCount());

        ((Map<String, Object>) Server.data("quote")).put("rooms", new ArrayList<>());
        // Confirm is tapped again without leaving the screen, so the same list has to drop its six
        // rows.
        phone.tap("quote_confirm_btn");
        assertEquals(0, details.getAdapter().getCount());
    }

    /** The checks before the request: mobile given and well-formed, city chosen, 30 <= area <= 500. */
    @Test
    public void mobileCityAndAreaAreCheckedBeforeAsking() {
        Bundle extras = new Bundle();
        extras.putInt("sign_up", 100701);
        phone.start(QuoteActivity.class, extras);

        // With every field empty, the mobile check is the one that fires first.
        phone.tap("quote_confirm_btn");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // A ten-digit number starting with 2 is reported as malformed, not as missing.
        phone.type("quote_mobile_et", "2391234567");
        phone.tap("quote_confirm_btn");
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        phone.type("quote_mobile_et", "13912345678");
        phone.tap("quote_confirm_btn");
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        phone.tap("quote_city_rl");
        // pickCity is given an area code here instead of a name, and the label then reads 上海 上海.
        pickCity(phone, "021");
        assertEquals("上海 上海", text(phone, "quote_city_tv"));
        // 29 and 501 each sit one outside the bounds 30 and 500; 30 itself passes further down.
        phone.type("quote_area_et", "29");
        phone.tap("quote_confirm_btn");
        assertEquals("房屋面积不能小于30", ShadowToast.getTextOfLatestToast());
        phone.type("quote_area_et", "501");
        phone.tap("quote_confirm_btn");
        assertEquals("房屋面积不能大于500", ShadowToast.getTextOfLatestToast());
        // The result area stays hidden while any check fails.
        assertTrue(!phone.find("quote_confirm_btn").getRootView().findViewById(
                com.teltedor.brasavik.R.id.quote_result_ll).isShown());

        phone.type("quote_area_et", "30");
        phone.tap("quote_confirm_btn");
        assertEquals("38400.00", text(phone, "quote_total_price_tv"));   // 上海 1280 元/㎡ x 30㎡
    }
}
