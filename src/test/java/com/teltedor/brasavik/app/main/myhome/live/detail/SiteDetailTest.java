package com.teltedor.brasavik.app.main.myhome.live.detail;

import static com.teltedor.brasavik.app.main.home.HomeSteps.text;
import static org.junit.Assert.assertEquals;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.myhome.MyHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import phone.Phone;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class SiteDetailTest {

    /**
     * E9 from 我的家: once user 2 has chosen his foreman, 我的工地直播 更多 opens his own site with his house's values, at
     * the house's stage (泥瓦: 泥木工程); one not started is refused with "该阶段尚未开工"; a finished one is evaluated
     * (an empty text is refused first) with stars and text, and then shows the evaluation without the button.
     */
    @Test
    public void ownSiteFollowsTheHouseAndAFinishedStageIsEvaluated() {
        Phone.startServer();
        Server.reset();
        Phone phone = MyHomeTest.openMyHome("13800138002", "abc12345");
        // Choosing a foreman first is what makes 我的工地直播 open user 2's own site.
        MyHomeTest.tapIn(phone, "赵师傅", R.id.item_my_home_foreman_select_tv);
        MyHomeTest.tapIn(phone, "我的工地直播", R.id.item_my_home_title_more_tv);
        // Area and price show two decimals, and the price is in 万元.
        assertEquals("望京花园周先生家 北欧 95.00m² 15.00万元 赵师傅", text(phone, "header_title_tv") + " "
                + text(phone, "site_detail_style_tv") + " " + text(phone, "site_detail_area_tv") + " "
                + text(phone, "site_detail_price_tv") + " " + text(phone, "site_detail_foreman_tv"));
        // The house's stage 泥瓦 maps to 泥木工程, so that stage's acceptance entry must be listed.
        phone.find("泥木工程验收");
        phone.tap("成品安装");
        assertEquals("该阶段尚未开工", ShadowToast.getTextOfLatestToast());

        // 拆旧工程 is finished, so it offers the evaluation form, while 成品安装 above was refused as not
        // started.
        phone.tap("拆旧工程");
        // The empty text is refused before a score is even entered.
        phone.tap("item_site_detail_evaluate_btn");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        phone.type("item_site_detail_evaluate_content_et", "拆得干净");
        phone.type("item_site_detail_evaluate_rating", "4");
        phone.tap("item_site_detail_evaluate_btn");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The evaluation must be stored against procedure 42 with both the text and the star
        // score.
        Map<String, Object> ev = Server.find("evaluations", "procedure_id", 42);
        assertEquals("拆得干净", Server.str(ev, "content"));
        assertEquals(4L, Server.lng(ev, "score"));
        // find throws IllegalArgumentException when no view matches, and that is the expected path
        // once the stage is evaluated.
        try {
            phone.find("item_site_detail_evaluate_btn");
            throw new AssertionError("the evaluated stage still offers the button");
        } catch (IllegalArgumentException expected) {
            // gone once evaluated
        }
    }
}
