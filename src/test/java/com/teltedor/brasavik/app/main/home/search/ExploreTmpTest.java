package com.teltedor.brasavik.app.main.home.search;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ExploreTmpTest {
    @Test
    public void explore() throws Exception {
        Phone.startServer();
        Phone phone = new Phone();
        phone.start(Class.forName("com.teltedor.brasavik.app.main.home.decorate.stage.DecorateStageActivity").asSubclass(android.app.Activity.class), null);
        System.out.println(phone.screen());
        phone.tap("decorate_stage_shuidian_img");
        phone.settle(1500);
        System.out.println(phone.screen());
        android.view.ViewGroup vp = (android.view.ViewGroup) phone.find("learn_decoration_viewpager");
        System.out.println("pager " + vp.getChildCount() + " w=" + vp.getWidth() + " h=" + vp.getHeight() + " sx=" + vp.getScrollX());
        for (android.view.View p = vp; p != null; p = p.getParent() instanceof android.view.View ? (android.view.View) p.getParent() : null) System.out.println("up " + p.getClass().getSimpleName() + " " + p.getWidth() + "x" + p.getHeight() + " lp=" + p.getLayoutParams().height);
        for (int i = 0; i < vp.getChildCount(); i++) { android.view.View c = vp.getChildAt(i); android.graphics.Rect r = new android.graphics.Rect(); System.out.println(c + " " + c.getLeft() + "," + c.getTop() + " " + c.getWidth() + "x" + c.getHeight() + " vis=" + c.getGlobalVisibleRect(r) + " " + r); }
    }
}
