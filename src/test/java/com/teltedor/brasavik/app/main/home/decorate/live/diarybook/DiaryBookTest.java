/*
 * Drives the diary-book flow end to end on a simulated phone against the local test server: a PNG
 * is placed in the album first, then the test logs in, creates a book, writes two diaries, opens
 * the first and comments on it. Assertions read both the on-screen text and the server's "uploads"
 * table.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.diarybook;

import static com.teltedor.brasavik.app.main.home.HomeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.main.home.decorate.live.diarybook.detail.DiaryDetailActivity;
import com.teltedor.brasavik.app.main.picture.scan.PictureScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import phone.Album;
import phone.Phone;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class DiaryBookTest {

    /**
     * E8: a user without a book (10003) is offered to create one, creates it, writes a diary with a large photo
     * (sent at half size) and one without, sees both in the book, opens the first and comments on it.
     */
    @Test
    public void createBookWriteTwoDiariesAndComment() throws Exception {
        Phone.startServer();
        Server.reset();
        // A 3200x2400 PNG is written into the album before the phone starts, so the gallery has
        // one large picture to pick. Its upload width is checked further down.
        try (FileOutputStream out = new FileOutputStream(Album.addPhoto())) {
            Bitmap.createBitmap(3200, 2400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Phone phone = new Phone();
        LoginSteps.logIn(phone);
        // The book screen is opened with id 0 and type 2, the state in which the test expects the
        // "create one" prompt to appear.
        Bundle b = new Bundle();
        b.putLong("id", 0);
        b.putInt("type", 2);
        phone.start(DiaryBookActivity.class, b);
        phone.tap("您还没有工地直播，立即创建");
        phone.type("diarybook_update_title_et", "我的新家");
        phone.type("diarybook_update_area_et", "89");
        // The style picker is a list, and row 2 is the choice that the header later shows as 中式.
        phone.tap("diarybook_update_style_layout");
        phone.row("select_style_rv", 2);
        phone.tap("完成");
        phone.tap("header_finish_tv");
        // A newly created book shows its title with a count of zero diaries.
        assertEquals("我的新家 [0篇]", text(phone, "diary_book_header_title"));

        phone.tap("diary_book_write_btn");
        // Row 0 of the picture list opens the gallery, and row 0 of the gallery is the album photo
        // added above.
        phone.row("diary_write_picture_recycler", 0);
        phone.row("gallery_rv", 0);
        phone.tap("完成");
        phone.type("diary_write_content_et", "水电开槽完成");
        phone.type("diary_write_fee_et", "3000");
        phone.tap("header_finish_tv");
        // The edit icon starts a second diary that has text only, so exactly one picture is
        // uploaded overall.
        phone.tap("header_edit_iv");
        phone.type("diary_write_content_et", "瓷砖进场");
        phone.tap("header_finish_tv");
        assertEquals("我的新家 [2篇]", text(phone, "diary_book_header_title"));
        // The fee comes from the first diary (3000), the area from the book form (89) and the
        // style from row 2 of the picker.
        assertEquals("3000元 | 89m² | 中式", text(phone, "diary_book_header_other"));
        List<Map<String, Object>> uploads = Server.table("uploads");
        assertEquals(1, uploads.size());
        // 1600 is half of the 3200 px source width. The whole table is passed as the failure
        // message, so a wrong row can be seen.
        assertEquals(uploads.toString(), 1600L, Server.lng(uploads.get(0), "width"));

        // Row 2 of the book list is the row this test expects to open the first diary's detail
        // screen.
        phone.row("diary_book_recycler_rv", 2);
        assertTrue(phone.top() instanceof DiaryDetailActivity);
        phone.find("水电开槽完成");
        phone.find("diary_detail_image");
        phone.row("diary_detail_recycler_rv", 1);
        assertTrue(phone.top() instanceof PictureScanActivity);
        // The scan viewer holds exactly one page, because the first diary carries one photo.
        assertEquals(1, ((ViewPager) phone.find("photo_scan_viewpager")).getAdapter().getCount());
        phone.back();
        phone.type("diary_detail_comment_et", "进度不错");
        phone.tap("diary_detail_comment_btn");
        assertEquals("进度不错", text(phone, "diary_detail_item_content"));
    }
}
