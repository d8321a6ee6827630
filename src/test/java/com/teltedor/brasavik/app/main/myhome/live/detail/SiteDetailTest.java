package com.teltedor.brasavik.app.main.myhome.live.detail;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.teltedor.brasavik.app.login.LoginSteps;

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
     * E9: a site's stages show; one not started is refused with "该阶段尚未开工"; a finished one is evaluated
     * (an empty text is refused first) with stars and text, and then shows the evaluation without the button.
     */
    @Test
    public void stagesShowAndAFinishedStageIsEvaluated() {
        Phone.startServer();
        Server.reset();
        Phone phone = new Phone();
        LoginSteps.logIn(phone);
        Bundle b = new Bundle();
        b.putLong("id", 1);
        b.putBoolean("evaluate", true);
        phone.start(SiteDetailActivity.class, b);
        phone.find("水电工程验收");
        phone.tap("成品安装");
        assertEquals("该阶段尚未开工", ShadowToast.getTextOfLatestToast());

        phone.tap("拆旧工程");
        phone.tap("item_site_detail_evaluate_btn");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        phone.type("item_site_detail_evaluate_content_et", "拆得干净");
        phone.type("item_site_detail_evaluate_rating", "4");
        phone.tap("item_site_detail_evaluate_btn");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> ev = Server.find("evaluations", "procedure_id", 12);
        assertEquals("拆得干净", Server.str(ev, "content"));
        assertEquals(4L, Server.lng(ev, "score"));
        try {
            phone.find("item_site_detail_evaluate_btn");
            throw new AssertionError("the evaluated stage still offers the button");
        } catch (IllegalArgumentException expected) {
            // gone once evaluated
        }
    }
}
