package com.teltedor.brasavik.app.main.myhome.live.detail;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class SiteDetailTest {

    /** E9: a site's six stages show; a stage not started yet is refused with "该阶段尚未开工". */
    @Test
    public void stagesShowAndNotStartedStageIsRefused() {
        Phone phone = new Phone();
        Phone.startServer();
        Bundle b = new Bundle();
        b.putLong("id", 1);
        phone.start(SiteDetailActivity.class, b);
        phone.settle(1500);
        String screen = phone.screen();
        System.out.println(screen);
        assertTrue(screen, screen.contains("水电工程") && screen.contains("成品安装"));
        phone.tap("成品安装");
        phone.settle(500);
        System.out.println(phone.screen());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), "该阶段尚未开工".equals(ShadowToast.getTextOfLatestToast()));
    }
}
