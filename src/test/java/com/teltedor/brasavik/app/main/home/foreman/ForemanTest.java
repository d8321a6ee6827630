/*
 * Covers two flows against the reset test server. The first browses the city's foremen, then one
 * foreman's details, then all his comments. The second checks that a free application needs a name
 * and an 11-digit mobile, and is then stored and counted. Screen checks use the phone's text dump,
 * and storage checks read the "applications" table.
 */
package com.teltedor.brasavik.app.main.home.foreman;

import android.app.Activity;
import android.os.Bundle;

import com.teltedor.brasavik.app.main.home.foreman.apply.FreeApplyActivity;
import com.teltedor.brasavik.app.main.home.foreman.detail.ForeManDetailsActivity;
import com.teltedor.brasavik.app.main.home.foreman.detail.comment.AllCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Foremen and free applications (jobs D5, D6) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ForemanTest {

    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    @Test
    public void browseForemenOfTheCityThenOneForemanAndAllHisComments() {
        phone.start(FindForemanActivity.class, null);
        // screen() returns the visible text as one string. It is also passed as the failure
        // message, so a miss shows what was on screen.
        String list = phone.screen();
        // 王志强 must not appear in this list at all.
        assertTrue(list, list.contains("张建国") && list.contains("李卫东") && !list.contains("王志强"));
        // Comparing text positions checks the order: 张建国 must come before 李卫东.
        assertTrue(list, list.indexOf("张建国") < list.indexOf("李卫东"));

        phone.tap("张建国");
        assertEquals(ForeManDetailsActivity.class, phone.top().getClass());
        String detail = phone.screen();
        assertTrue(detail, detail.contains("2人评价") && detail.contains("世纪花园89㎡两居翻新"));
        assertTrue(detail, detail.contains("小林的家") && detail.contains("5.0分") && detail.contains("工地干净，水电走线横平竖直。"));

        phone.tap("foreman_details_comment_view");
        assertEquals(AllCommentActivity.class, phone.top().getClass());
        String comments = phone.screen();
        // The all-comments screen must show 4.5分, a figure different from the 5.0分 of the single
        // comment shown on the details screen.
        assertTrue(comments, comments.contains("4.5分"));
        assertTrue(comments, comments.contains("工地干净，水电走线横平竖直。") && comments.contains("装修新手"));
    }

    @Test
    public void freeApplicationNeedsNameAndAValidMobileThenIsCounted() {
        // The count taken before the flow is used twice: as the number the screen must show, and
        // as the index of the row that gets appended.
        int before = Server.table("applications").size();
        Bundle extras = new Bundle();
        // The type value 31 is expected to reach the server as the row's page_id.
        extras.putInt("type", 31);
        extras.putString("title", "免费设计");
        Activity apply = phone.start(FreeApplyActivity.class, extras);
        assertTrue(phone.screen(), phone.screen().contains("已有" + before + "位用户报名"));

        phone.tap("apply_confirm_btn");
        assertEquals("称呼或手机号码不能为空", ShadowToast.getTextOfLatestToast());
        phone.type("apply_name_et", "王先生");
        // A 10-digit mobile is refused, while the 11-digit one further down is accepted.
        phone.type("apply_mobile_et", "1390000111");
        phone.tap("apply_confirm_btn");
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        // A refused submission keeps the form open and leaves the table unchanged.
        assertFalse(apply.isFinishing());
        assertEquals(before, Server.table("applications").size());

        phone.type("apply_mobile_et", "13900001111");
        phone.tap("apply_confirm_btn");
        assertEquals("报名成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        // The new row sits at index "before" because it is appended after the existing rows.
        Map<String, Object> row = Server.table("applications").get(before);
        assertEquals("13900001111", Server.str(row, "mobile"));
        assertEquals(31L, Server.lng(row, "page_id"));
    }
}
