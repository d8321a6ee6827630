/*
 * Drives the address-based picture browser on a simulated phone backed by the test server. It
 * opens the browser on three picture addresses starting at one of them and checks the page
 * counter. It then swipes to the last page, long-presses to save the shown picture, and follows
 * the free-design button to the application screen.
 */
package com.teltedor.brasavik.app.main.info.design.detail.browse;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.teltedor.brasavik.app.main.home.foreman.apply.FreeApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job C4: pictures given by address (cloud designs, foreman schemes, premises): swipe, save, free design. */
@RunWith(RobolectricTestRunner.class)
public class PictureBrowUrlTest {

    @Test
    public void swipesSavesTheShownPictureAndOffersAFreeDesign() {
        Phone phone = new Phone();
        Phone.startServer();
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://img.homedesign.example/scheme/1_800x600.png",
                "http://img.homedesign.example/scheme/2_800x600.png", "http://img.homedesign.example/scheme/3_800x600.png"));
        // The last argument is a zero-based start index: 1 opens the second address, so the
        // counter reads "2" against a total of "/3".
        phone.start(PictureBrowUrlActivity.newIntent(RuntimeEnvironment.getApplication(), "施工方案", urls, 1));
        assertEquals("2", ((TextView) phone.find("picbrow_pic_current_num")).getText().toString());
        assertEquals("/3", ((TextView) phone.find("picbrow_pic_num")).getText().toString());
        ViewPager pager = (ViewPager) phone.find("picbrow_viewpager");
        pager.setCurrentItem(2);
        // setCurrentItem(2) moves to the third picture, and the wait lets the page change finish
        // before the counter is read again.
        phone.settle(300);
        assertEquals("3", ((TextView) phone.find("picbrow_pic_current_num")).getText().toString());

        ((PictureBrowUrlActivity) phone.top()).getCurrentView().performLongClick();
        // The long press on the page now shown saves that picture, and the wait lets the save
        // finish before the toast is read.
        phone.settle(1000);
        // The toast text is passed as the failure message, so a wrong toast shows what was
        // actually said.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("保存成功，"));

        phone.tap("免费设计");
        assertTrue(phone.top() instanceof FreeApplyActivity);
    }
}
