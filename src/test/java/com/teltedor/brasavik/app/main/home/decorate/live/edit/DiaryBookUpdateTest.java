/*
 * Checks the validation on the diary-book form. Each refused title/area pair must produce its own
 * toast and add no row to "diarybooks", and an area of exactly 30 must be saved. The cases share
 * one screen, so each pass retypes both fields.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teltedor.brasavik.app.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import phone.Phone;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class DiaryBookUpdateTest {

    /** The book form refuses a blank title, one with spaces or line breaks, and an area outside 30..500; 30 is taken. */
    @Test
    public void titleAndAreaRules() {
        Phone.startServer();
        Server.reset();
        Phone phone = new Phone();
        LoginSteps.logIn(phone);
        phone.start(DiaryBookUpdateActivity.class, null);
        // Each row holds a title, an area and the toast expected for that pair. 29 and 501 sit
        // just outside the accepted range.
        String[][] refused = {
                {"", "89", "标题不能为空"},
                {"   ", "89", "标题不能有特殊字符或空格"},
                {"我的 新家", "89", "标题不能有特殊字符或空格"},
                {"我的\n新家", "89", "标题不能有特殊字符或空格"},
                {"我的新家", "20", "面积请选30-500之间"},
                {"我的新家", "29", "面积请选30-500之间"},
                {"我的新家", "501", "面积请选30-500之间"}};
        List<Map<String, Object>> books = Server.table("diarybooks");
        int before = books.size();
        for (String[] c : refused) {
            phone.type("diarybook_update_title_et", c[0]);
            phone.type("diarybook_update_area_et", c[1]);
            phone.tap("header_finish_tv");
            // The failure message joins title and area, so a failing case can be told apart from
            // the others.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(before, books.size());

        // The title keeps the last typed value, 我的新家, so only the area changes. This shows that
        // the lower bound of 30 is included.
        phone.type("diarybook_update_area_et", "30");
        phone.tap("header_finish_tv");
        // Leaving the form is how the test observes that the save was accepted.
        assertTrue(!(phone.top() instanceof DiaryBookUpdateActivity));
        // The newest row of "diarybooks" is expected to be the book just saved.
        assertEquals(30L, Server.lng(books.get(books.size() - 1), "area"));
    }
}
