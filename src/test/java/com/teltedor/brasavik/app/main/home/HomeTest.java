package com.teltedor.brasavik.app.main.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.app.main.info.favorite.picture.PictureActivity;
import com.teltedor.brasavik.entity.HomeData;
import com.teltedor.brasavik.util.ResponseParser;
import com.teltedor.brasavik.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import phone.Phone;
import server.Server;

import static com.teltedor.brasavik.app.main.home.HomeSteps.openHome;
import static com.teltedor.brasavik.app.main.home.HomeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    /** B1: the first screen after the guide is the server's home feed; pull to refresh reloads it; taps: best case, "more". */
    @Test
    public void homeTabShowsTheServersFeedAndReloadsOnPull() {
        openHome(phone);
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(phone.find("main_tab_home").isSelected());
        assertEquals("上海", text(phone, "home_city_tv"));
        RecyclerView panos = (RecyclerView) phone.find("home_pano_rv");
        assertEquals(Server.table("panos").size(), panos.getAdapter().getItemCount());
        assertEquals("世纪花园王先生家", text(phone, "home_live_site_name"));
        assertEquals("水电改造", text(phone, "home_live_procedure_name"));
        assertEquals(1, ((RecyclerView) phone.find("recycler_home_bestcase_topic")).getAdapter().getItemCount());
        // the server's popup activity was shown (and closed by openHome): not again today
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.init(RuntimeEnvironment.getApplication());
        assertFalse(prefs.getString("activity_date", "").isEmpty());

        Map<String, Object> site = Server.table("sites").get(0);
        site.put("procedure", "泥瓦施工");
        ((PullRefreshLayout) phone.find("home_refresh_layout")).startRefresh(true);
        phone.settle(2500);
        assertEquals("泥瓦施工", text(phone, "home_live_procedure_name"));

        phone.row("recycler_home_bestcase_topic", 0);
        assertEquals("DesignCaseDetailActivity", phone.top().getClass().getSimpleName());
        phone.back();

        // a photo on two pages of the photo pager (the finger on the page in view) opens 单图 with pictures
        String[] opened = new String[2];
        for (int page = 0; page < 2; page++) {
            ((ViewPager) phone.find("home_photo_viewpager")).setCurrentItem(page);
            phone.touch("home_photo_viewpager", 0.25f, 0.25f);
            assertEquals(PictureActivity.class, phone.top().getClass());
            phone.waitFor("photo_single_item_image");
            opened[page] = phone.top().getIntent().getStringExtra("detail_text");
            phone.back();
            assertEquals(MainActivity.class, phone.top().getClass());
        }
        assertNotEquals(opened[0], opened[1]);

        phone.tap("home_pano_more_tv");
        assertTrue(phone.find("main_tab_experience").isSelected());
    }

    /** The photo pager: a pull shows the new groups on the pages already made; a slot with no picture does nothing. */
    @Test
    public void photoPagerReloadsItsPagesAndIgnoresAnEmptySlot() {
        Server.dict("houseType").keySet().retainAll(Arrays.asList("1", "2"));
        openHome(phone);
        assertEquals("一居", text(phone, "home_photo_item_text1"));
        Server.dict("houseType").put("1", "小户型");
        ((PullRefreshLayout) phone.find("home_refresh_layout")).startRefresh(true);
        phone.settle(2500);
        assertEquals("小户型", text(phone, "home_photo_item_text1"));

        phone.touch("home_photo_viewpager", 0.75f, 0.75f);
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    /** A feed without picture groups still gives its other parts; one without themes shows no topic. */
    @Test
    public void aFeedWithoutPicturesOrThemesStillShowsTheRest() {
        HomeData data = ResponseParser.parseHomeData("{\"code\":\"10000\",\"data\":{\"key_records\":[{\"name\":\"北欧\"}]}}").getData();
        assertEquals(Arrays.asList("北欧"), data.getSearchTagList());

        Server.table("themes").clear();
        openHome(phone);
        assertEquals("世纪花园王先生家", text(phone, "home_live_site_name"));
        assertEquals(0, ((RecyclerView) phone.find("recycler_special_topic")).getAdapter().getItemCount());
    }
}
