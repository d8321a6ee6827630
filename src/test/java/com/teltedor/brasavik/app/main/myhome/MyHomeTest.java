package com.teltedor.brasavik.app.main.myhome;

import static org.junit.Assert.assertTrue;

import com.teltedor.brasavik.app.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MyHomeTest {

    /** F1: a logged-in user opens 我的家 and sees the recommended sites and stage articles from the server. */
    @Test
    public void dashboardShowsRecommendations() {
        Phone phone = new Phone();
        LoginSteps.logIn(phone);
        phone.start(MyHomeActivity.class, null);
        phone.settle(1500);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("邻家工地直播") && screen.contains("收房验房的十个要点"));
    }

    /** F3 rule: the decoration info is refused while a field is empty. */
    @Test
    public void decorationInfoNeedsEveryField() {
        Phone phone = new Phone();
        LoginSteps.logIn(phone);
        phone.start(com.teltedor.brasavik.app.main.myhome.edit.DecorationInfoEditActivity.class, null);
        phone.settle(1000);
        phone.type("decoration_info_edit_name_et", "林小姐");
        phone.type("decoration_info_edit_phone_et", "13800138001");
        phone.tap("btn_topr_txt");
        phone.settle(500);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("参数不能空"));
    }

    /** F2, F5, F6: communities (server rows), style cases (server rows) and the stage articles (the presenter's own list) open. */
    @Test
    public void communitiesStylesAndStages() {
        Phone phone = new Phone();
        LoginSteps.logIn(phone);
        phone.start(com.teltedor.brasavik.app.main.myhome.community.NextVillageActivity.class, null);
        phone.settle(1500);
        String screen = phone.screen();
        phone.start(com.teltedor.brasavik.app.main.myhome.style.DecorateStyleActivity.class, null);
        phone.settle(1500);
        String styles = phone.screen();
        phone.start(com.teltedor.brasavik.app.main.myhome.procedure.RecommendDecorateStageActivity.class, null);
        phone.settle(1500);
        String stages = phone.screen();
        assertTrue(screen, screen.contains("世纪花园"));
        assertTrue(styles, styles.contains("清新北欧风小两居"));
        assertTrue(stages, stages.contains("item_recommend_decorate_stage_stage"));
    }
}
