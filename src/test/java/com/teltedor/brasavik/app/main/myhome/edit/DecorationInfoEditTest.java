/*
 * Tests the decoration info form reached from 我的家 on a freshly reset server. The first test fills
 * every field, is refused while one field keeps its default, then saves and checks the dashboard.
 * The second test loads user 2's saved form and checks the phone format and an empty field, with a
 * community typed in by hand. choose drives the option screen that each multi-choice field opens.
 * The first test reaches the dashboard through MyHomeTest.openMyHome.
 */
package com.teltedor.brasavik.app.main.myhome.edit;

import static com.teltedor.brasavik.app.main.home.HomeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.main.myhome.MyHomeActivity;
import com.teltedor.brasavik.app.main.myhome.MyHomeTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import phone.Phone;
import server.Server;

/** F3: the decoration info from 我的家 (refused until complete, then saved and shown on the dashboard) and its checks. */
@RunWith(RobolectricTestRunner.class)
public class DecorationInfoEditTest {

    @Before
    public void freshServer() {
        // Resets the server so each test sees the seeded houses and not what another test saved.
        Server.reset();
    }

    /** an option screen (SelectStyleActivity): open it from field, tap option, confirm */
    static void choose(Phone phone, String field, String option) {
        // The field must open an option screen with a 完成 button: tapping an option only selects
        // it, and the form gets the value on 完成.
        phone.tap(field);
        phone.tap(option);
        phone.tap("完成");
    }

    /** 我的家 -> 完善装修信息 -> fill -> 完成 -> the dashboard shows the house */
    @Test
    public void decorationInfoIsRefusedUntilCompleteThenSavedAndShownOnTheDashboard() {
        Phone phone = MyHomeTest.openMyHome(LoginSteps.PHONE, LoginSteps.PASSWORD);
        phone.tap("完善装修信息");
        assertEquals(DecorationInfoEditActivity.class, phone.top().getClass());
        phone.type("decoration_info_edit_name_et", "林小姐");
        phone.type("decoration_info_edit_phone_et", "13800138001");
        phone.tap("decoration_info_edit_city_tv");
        // Confirms the area picker's preselected area, which the dashboard later shows as 上海-浦东新区.
        phone.tap("pop_area_confirm_tv");
        phone.tap("decoration_info_edit_community_tv");
        // Typing part of a name filters the community search before a result is picked.
        phone.type("search_community_et", "世纪");
        phone.tap("世纪花园");
        phone.type("decoration_info_edit_area_et", "89");
        choose(phone, "decoration_info_edit_house_type_tv", "两室两厅");
        phone.type("decoration_info_edit_budget_et", "15");
        phone.tap("decoration_info_edit_date_tv");
        // Confirms the date picker without changing its default date.
        phone.tap("pop_date_confirm_tv");
        choose(phone, "decoration_info_edit_procedure_tv", "水电");

        phone.tap("btn_topr_txt"); // the style is still 未知
        // With the style left at its default, the save is refused with the empty-parameter message
        // and the form stays open.
        assertEquals("参数不能空", ShadowToast.getTextOfLatestToast());
        assertEquals(DecorationInfoEditActivity.class, phone.top().getClass());

        choose(phone, "decoration_info_edit_style_tv", "北欧");
        phone.tap("btn_topr_txt");
        // After the save, user 1's house row holds the style and stage as string codes rather than
        // the labels picked on screen.
        Map<String, Object> house = Server.find("houses", "user_id", 1);
        assertEquals("13", Server.str(house, "decorate_style"));
        assertEquals("10", Server.str(house, "decorate_stage"));
        assertEquals(MyHomeActivity.class, phone.top().getClass());
        assertEquals("世纪花园", text(phone, "item_my_home_header_house_name_tv"));
        assertEquals("上海-浦东新区", text(phone, "item_my_home_header_house_address_tv"));
        // The dashboard header is checked as house type, style and area joined with spaces, and
        // the area shows 89 with an m² suffix.
        assertEquals("两室两厅 北欧 89m²", text(phone, "item_my_home_header_house_house_type_tv") + " "
                + text(phone, "item_my_home_header_house_houses_tv") + " " + text(phone, "item_my_home_header_house_area_tv"));
        String screen = phone.screen();
        // The dashboard then shows the review notice and the articles for the picked stage.
        assertTrue(screen, screen.contains("需求提交成功，正在审核中") && screen.contains("我的装修阶段")
                && screen.contains("水电改造要盯的细节"));
    }

    /** the rules, on the saved form of user 2 that the screen loads from the server; a community typed in by hand */
    @Test
    public void phoneFormatAndEveryFieldAreCheckedBeforeSaving() {
        Phone phone = new Phone();
        LoginSteps.logIn(phone, "13800138002", "abc12345");
        phone.start(DecorationInfoEditActivity.class, null);
        // The form loads user 2's saved values from the server, and the five texts are joined with
        // spaces into one comparison.
        assertEquals("望京花园 朝阳区 三室一厅 泥瓦 北欧", text(phone, "decoration_info_edit_community_tv") + " "
                + text(phone, "decoration_info_edit_city_tv") + " " + text(phone, "decoration_info_edit_house_type_tv") + " "
                + text(phone, "decoration_info_edit_procedure_tv") + " " + text(phone, "decoration_info_edit_style_tv"));

        phone.tap("decoration_info_edit_community_tv"); // not found: typed in by hand
        phone.type("search_community_et", "滨江新城");
        // A name with no match offers manual entry, and 完成 puts the typed name on the form.
        phone.tap("找不到小区？手动添加");
        phone.tap("完成");
        assertEquals("滨江新城", text(phone, "decoration_info_edit_community_tv"));

        // Ten digits fail the format check; the name is still filled here, so this message comes
        // from the phone alone.
        phone.type("decoration_info_edit_phone_et", "1380013800");
        phone.tap("btn_topr_txt");
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        phone.type("decoration_info_edit_phone_et", "13800138002");
        // Restoring a valid phone and clearing the name moves the refusal to the empty-field
        // check.
        phone.type("decoration_info_edit_name_et", "");
        phone.tap("btn_topr_txt");
        assertEquals("参数不能空", ShadowToast.getTextOfLatestToast());
        assertEquals(DecorationInfoEditActivity.class, phone.top().getClass());
        // Both refusals leave the stored name on the server unchanged.
        assertEquals("周先生", Server.str(Server.find("houses", "user_id", 2), "realname"));
    }
}
