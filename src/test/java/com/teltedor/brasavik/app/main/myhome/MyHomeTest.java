package com.teltedor.brasavik.app.main.myhome;

import static com.teltedor.brasavik.app.main.home.HomeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.main.home.HomeSteps;
import com.teltedor.brasavik.app.main.info.account.like.LikeStageActivity;
import com.teltedor.brasavik.app.main.myhome.community.NextVillageActivity;
import com.teltedor.brasavik.app.main.myhome.community.detail.PremiseDetailsActivity;
import com.teltedor.brasavik.app.main.myhome.procedure.RecommendDecorateStageActivity;
import com.teltedor.brasavik.app.main.myhome.style.DecorateStyleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import server.Server;

/** F1 on-site foreman, F2 communities, F5 style cases, F6 stage articles (F3 and the dashboard it fills: edit package). */
@RunWith(RobolectricTestRunner.class)
public class MyHomeTest {

    /**
     * Each test starts from the fixtures, because foreman choices, marks and article edits below
     * change the server.
     */
    @Before
    public void freshServer() {
        Server.reset();
    }

    /** Logged in, on 我的家 (the launcher path is the first test's). */
    public static Phone openMyHome(String user, String password) {
        Phone phone = new Phone();
        LoginSteps.logIn(phone, user, password);
        phone.start(MyHomeActivity.class, null);
        return phone;
    }

    /** taps the view id inside the dashboard or list row that shows text */
    public static void tapIn(Phone phone, String text, int id) {
        ((View) phone.find(text).getParent()).findViewById(id).performClick();
        // The click may send a request, and 1500 ms of settling lets the answer reach the screen
        // before the caller asserts.
        phone.settle(1500);
    }

    /** F1 from the launcher (Me > 我的家): user 2's approved house in 北京 offers its communities and on-site foremen four at a time */
    @Test
    public void onSiteForemanIsChosenFromPagesOfFour() {
        Phone phone = new Phone();
        phone.launch();
        // 2500 ms lets the launch finish before the lead screen's entry is tapped.
        phone.settle(2500);
        phone.tap("lead_one_enter_tv");
        HomeSteps.closeDailyPopup(phone);
        phone.tap("main_tab_info");
        LoginSteps.logIn(phone, "13800138002", "abc12345");
        phone.tap("我的家");
        assertEquals(MyHomeActivity.class, phone.top().getClass());
        String screen = phone.screen();
        // User 2's house is in 北京, so communities of other cities, such as 世纪花园 and 东方明珠苑, must
        // not show.
        assertTrue(screen, screen.contains("朝阳区望京街9号") && !screen.contains("世纪花园") && !screen.contains("东方明珠苑"));
        // A page holds four foremen: 赵 and 李 are on the first page, and 周 is not.
        assertTrue(screen, screen.contains("赵师傅") && screen.contains("李师傅") && !screen.contains("周师傅"));
        // The next batch replaces the whole page, so 赵 drops out.
        phone.tap("换一批");
        screen = phone.screen();
        assertTrue(screen, screen.contains("孙师傅") && screen.contains("吴师傅") && !screen.contains("赵师傅"));
        tapIn(phone, "吴师傅", R.id.item_my_home_foreman_select_tv);
        // The choice is stored on user 2's house row as the chosen foreman's id, not only shown on
        // screen.
        assertEquals(206L, Server.lng(Server.find("houses", "user_id", 2), "foreman_id"));
        assertEquals("服务工长:吴师傅", text(phone, "item_my_home_site_info_foreman_tv"));

        // C3 from the dashboard's style cases: the set opens at its first photo of all, and ♥ marks that set
        phone.tap("my_home_style_title_tv");
        // The count must read 1/N with N at least 1, because the viewer opens on the set's first
        // photo.
        assertTrue(text(phone, "photo_scan_count"), text(phone, "photo_scan_count").matches("1/[1-9]\\d*"));
        phone.tap("header_favorite_iv");
        assertTrue(phone.find("header_favorite_iv").isSelected());
        // The selected icon alone is local; the server must also hold exactly one picture-case
        // mark for user 2.
        assertEquals(1, Server.marks("picture-case", 2).size());
    }

    /** F2: 邻家小区 -> communities of the picked city -> one community with its house types and photos */
    @Test
    public void communitiesOfACityAndTheirDetails() {
        Phone phone = openMyHome(LoginSteps.PHONE, LoginSteps.PASSWORD);
        tapIn(phone, "邻家小区", R.id.item_my_home_title_more_tv);
        assertEquals(NextVillageActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("东方明珠苑"));
        // Switching city replaces the list: 东方明珠苑 leaves, and 杭州's communities come in.
        phone.tap("next_village_city_tv");
        HomeSteps.pickCity(phone, "杭州");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("世纪花园") && screen.contains("翠湖天地") && !screen.contains("东方明珠苑"));
        phone.tap("世纪花园");
        assertEquals(PremiseDetailsActivity.class, phone.top().getClass());
        // The detail joins province and city with a hyphen.
        assertEquals("浙江-杭州", text(phone, "premise_details_city"));
        screen = phone.screen();
        assertTrue(screen, screen.contains("两室两厅") && screen.contains("三室两厅"));
    }

    /** F5 from the dashboard's 推荐装修风格, F6 by intent (nothing opens it): the articles of the stage the user picked */
    @Test
    public void styleCasesAndStageArticles() {
        Phone phone = openMyHome(LoginSteps.PHONE, LoginSteps.PASSWORD);
        tapIn(phone, "推荐装修风格", R.id.item_my_home_title_more_tv);
        assertEquals(DecorateStyleActivity.class, phone.top().getClass());
        String styles = phone.screen();
        assertTrue(styles, styles.contains("清新北欧风小两居"));
        // The liked stage is stored first through its own screen, because the articles screen
        // reads it when it loads.
        phone.start(LikeStageActivity.class, null);
        phone.tap("水电");
        phone.tap("like_stage_save_tv");
        phone.start(RecommendDecorateStageActivity.class, null);
        // Waiting for the 水电 article makes sure the list has loaded before checking that other
        // stages' articles are filtered out.
        phone.waitFor("水电改造要盯的细节");
        String stages = phone.screen();
        assertTrue(stages, !stages.contains("欧式精装修") && !stages.contains("瓷砖铺贴的验收方法"));
        // The server row is changed behind the screen, so only a real pull refresh can show the
        // new title.
        Server.find("articles", "id", 3).put("title", "水电验收要点");
        ((PullRefreshLayout) phone.find("recommend_stage_refresh_layout")).startRefresh(true);
        phone.waitFor("水电验收要点");
        // Row 0 must be the renamed article, and its detail must carry the new title rather than
        // the old one.
        phone.row("recommend_stage_recycler_rv", 0);
        assertEquals("水电验收要点", text(phone, "article_detail_title_tv"));
    }
}
