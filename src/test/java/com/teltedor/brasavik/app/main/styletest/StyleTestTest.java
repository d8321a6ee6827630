/*
 * Tests of the decoration-style quiz. The first test drives StyleTestActivity through its question
 * pages, checks that the result button is refused until a city is picked, and then reads the
 * record the server stored. The second test skips the UI: it feeds the activity's result callback
 * a StyleTestResult that fills up one field at a time, and fires the submit event after each step.
 * This checks the order in which missing answers are reported.
 */
package com.teltedor.brasavik.app.main.styletest;

import com.teltedor.brasavik.entity.StyleTestResult;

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

/** H3: the five questions, the city refused until chosen, the result page after the server stored the test. */
@RunWith(RobolectricTestRunner.class)
public class StyleTestTest {

    /** Taps an answer; the page turns half a second later. */
    private static void choose(Phone phone, String answer) {
        phone.tap(answer);
        // Waiting 600 ms, a little past the page turn, means the next question's answers are on
        // screen before the next tap.
        phone.pass(600);
    }

    @Test
    public void fiveAnswersAreStoredThenTheChosenStyleIsShown() {
        Phone phone = new Phone();
        Phone.startServer();
        Server.reset();
        phone.start(StyleTestActivity.class, null);
        phone.tap("开始测试");
        choose(phone, "B. 60平米-90平米");
        choose(phone, "A. 男");
        choose(phone, "B. 35岁-45岁");
        // The style question is answered by the view id of picture B, because the choice is a
        // picture rather than a text label.
        choose(phone, "tv_pic_b");
        phone.tap("btn_test_result");
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        phone.tap("selector_q5");
        // Confirms the picker's initial choice. The test then reads the city back from the screen,
        // so it does not depend on what that initial choice is.
        phone.tap("pop_area_confirm_tv");
        String city = String.valueOf(((android.widget.TextView) phone.find("tv_q5")).getText());
        assertTrue(city, !city.isEmpty() && !"未选择".equals(city));
        phone.tap("btn_test_result");
        assertEquals(StyleTestResultActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("北欧风格"));

        List<Map<String, Object>> stored = Server.table("style_tests");
        assertEquals(1, stored.size());
        Map<String, Object> t = stored.get(0);
        // All fields are joined into one string, so a single failing assertion shows every stored
        // value at once. Picture B is expected to be stored as 北欧风格, the same style the result
        // page shows.
        assertEquals("60平米-90平米 男 35岁-45岁 北欧风格 " + city + " ANDROID",
                t.get("house_area_range") + " " + t.get("sex") + " " + t.get("age_range") + " "
                        + t.get("decoration_style") + " " + t.get("city") + " " + t.get("source"));
    }

    @Test
    public void eachMissingAnswerIsRefusedWithItsMessage() {
        Phone phone = new Phone();
        StyleTestActivity activity = (StyleTestActivity) phone.start(StyleTestActivity.class, null);
        StyleTestResult result = new StyleTestResult();
        String[] refusals = {"请选择房屋面积", "请选择性别", "请选择年龄", "请选择风格", "请选择城市", "请选择城市"};
        // Each round submits the current result, expects the next refusal, and then fills in the
        // field just refused. Trace: round 0 is empty → 请选择房屋面积; rounds 1 to 3 → 性别, 年龄, 风格. Round
        // 4 → 请选择城市, after which the city becomes "未选择". Round 5 still gives 请选择城市, showing that
        // the placeholder text counts as no city.
        for (int i = 0; i < refusals.length; i++) {
            activity.onResult(result);
            activity.onEvent((short) 2);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            switch (i) {
                case 0: result.setHouseAreaRange("60平米及以下"); break;
                case 1: result.setSex("女"); break;
                case 2: result.setAgeRange("35岁及以下"); break;
                case 3: result.setDecorationStyle("日式风格"); break;
                case 4: result.setCity("未选择"); break;
            }
        }
    }
}
