/*
 * Tests choosing the dashboard's house picture. Before each test, a saved and under-review
 * decoration info for user 1 is added to the server's houses table. picture reads preview_url back
 * from that same map object. One test picks from the user's own layouts and then from an album
 * photo. The other searches public layouts, first with an empty keyword.
 */
package com.teltedor.brasavik.app.main.myhome.housetype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.main.myhome.MyHomeActivity;
import com.teltedor.brasavik.app.main.myhome.MyHomeTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;

import phone.Album;
import phone.Phone;
import server.Json;
import server.Server;

/** F4: the house picture from one of my layouts, from an album photo (cropped, uploaded) or from searched layouts. */
@RunWith(RobolectricTestRunner.class)
public class UploadHouseTypeImageTest {
    /**
     * Holds the current test's house row; it is rebuilt by savedHouse before each test, so tests
     * do not share it.
     */
    private Map<String, Object> house;

    /** user 1's decoration info, saved and under review (the dashboard then lets the house picture change) */
    @Before
    public void savedHouse() {
        Server.reset();
        // The row is added as a plain map, so picture sees any change made to it in place.
        house = Json.obj("user_id", 1L, "status", 0L, "realname", "林小姐", "mobile", "13800138001", "area_id", "161104",
                "community", "世纪花园", "house_area", "89", "house_type", "3", "budget", "15", "decorate_date", "2024-06-01",
                "decorate_style", "13", "decorate_stage", "10", "foreman_id", 0L);
        Server.table("houses").add(house);
    }

    private String picture() {
        return Server.str(house, "preview_url");
    }

    @Test
    public void pictureFromMyLayoutOrFromAnAlbumPhoto() throws IOException {
        // Puts a photo in the album before the screen opens, so the gallery pick has something to
        // return.
        Album.addPhoto();
        Phone phone = MyHomeTest.openMyHome(LoginSteps.PHONE, LoginSteps.PASSWORD);
        phone.tap("item_my_home_header_house_iv");
        assertTrue(phone.screen().contains("从\"云设计\"获取"));
        // Picking one of the user's layouts and confirming stores a 400x300 layout picture and
        // returns to the dashboard.
        phone.tap("两室两厅");
        phone.tap("确定");
        assertTrue(picture(), picture().endsWith("houselayout/1_400x300.png"));
        assertEquals(MyHomeActivity.class, phone.top().getClass());

        phone.tap("item_my_home_header_house_iv");
        phone.tap("upload_housetype_camera");
        phone.tap("从相册选择"); // the phone's gallery answers with the album's picture, its crop tool crops it
        // The wait covers the gallery pick, crop and upload before the stored path is checked for
        // the user's upload folder.
        phone.settle(3000);
        assertTrue(picture(), picture().contains("upload/1/"));
        assertEquals(MyHomeActivity.class, phone.top().getClass());
    }

    @Test
    public void searchNeedsAKeywordAndFindsPublicLayouts() {
        Phone phone = new Phone();
        LoginSteps.logIn(phone);
        phone.start(UploadHouseTypeImageActivity.class, null);
        EditText search = (EditText) phone.find("upload_housetype_edt");
        // A search with an empty box keeps the user's own layout list showing instead of search
        // results.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        phone.settle(1500);
        assertTrue(phone.screen().contains("my_housetype_recycler_rv"));

        phone.type("upload_housetype_edt", "翠湖");
        // With a keyword, the search list appears instead and holds only matching communities.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        phone.settle(2000);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("search_housetype_recycler_rv") && screen.contains("翠湖天地")
                && !screen.contains("世纪花园"));
        phone.tap("翠湖天地");
        // Confirming a searched layout stores its picture the same way as one of the user's own
        // layouts.
        phone.tap("确定");
        assertTrue(picture(), picture().endsWith("houselayout/2_400x300.png"));
    }
}
