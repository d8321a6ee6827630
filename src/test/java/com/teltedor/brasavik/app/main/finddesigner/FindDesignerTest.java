package com.teltedor.brasavik.app.main.finddesigner;

import com.teltedor.brasavik.app.main.home.HomeSteps;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.teltedor.brasavik.designer.view.AppointmentDesignerActivity;
import com.teltedor.brasavik.designer.view.DesignerActivity;
import com.teltedor.brasavik.designer.view.DesignerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

import static org.junit.Assert.assertEquals;

/** D1: the designer tab lists the server's designers, filters them by style, opens one and books it. */
@RunWith(RobolectricTestRunner.class)
public class FindDesignerTest {

    /**
     * Counts adapter items, because the RecyclerView lays out only the rows that fit on screen.
     */
    private static int rows(Phone phone) {
        return ((RecyclerView) phone.find("gp_recycle_view")).getAdapter().getItemCount();
    }

    /** Opens the style menu (first tab of the drop-down) and picks style row n (row n = style id n). */
    private static void pickStyle(Phone phone, int n) {
        ((ViewGroup) ((ViewGroup) phone.find("dropdown_menu")).getChildAt(0)).getChildAt(0).performClick();
        // Row n corresponds to style id n.
        phone.row("dropdown_recycler", n);
        phone.settle(1500);
    }

    @Test
    public void designerTabListsFiltersOpensAndBooksADesigner() {
        Phone phone = new Phone();
        // Assumes a first run: the guide's enter button is tapped without checking that it is
        // shown.
        phone.launch();
        phone.settle(2500);
        phone.tap("lead_one_enter_tv");
        HomeSteps.closeDailyPopup(phone);
        phone.tap("main_tab_find_designer");
        phone.settle(1500);
        // A full first page of 20.
        assertEquals(20, rows(phone));
        phone.find("王珊");

        pickStyle(phone, 4); // 新中式: 李哲, 孙悦, 沈星, 秦川, 曹颖
        assertEquals(5, rows(phone));
        phone.tap("李哲");
        assertEquals(DesignerDetailActivity.class, phone.top().getClass());
        phone.find("资深设计师 X1.5");
        phone.find("8年设计经验");

        phone.tap("预约设计师");
        assertEquals(AppointmentDesignerActivity.class, phone.top().getClass());
        phone.find("基础设计套餐");
        phone.find("¥4498.5"); // 2999 at 李哲's multiple 1.5
    }

    @Test
    public void pagingAppendsTheNextPageAndSaysWhenThereIsNoMore() {
        Phone phone = new Phone();
        // Started before the screen is opened. This test does not reset the server.
        Phone.startServer();
        phone.start(DesignerActivity.class, null);
        phone.settle(1500);
        assertEquals(20, rows(phone));
        DesignerListFragment list = (DesignerListFragment) ((DesignerActivity) phone.top()).getSupportFragmentManager()
                .getFragments().get(0);
        // onLoad is called directly instead of scrolling. The second page adds two designers.
        list.onLoad();
        phone.settle(1500);
        assertEquals(22, rows(phone));
        // A third page adds nothing: the count stays at 22 and the toast says there is no more.
        list.onLoad();
        phone.settle(1500);
        assertEquals(22, rows(phone));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        pickStyle(phone, 12); // no designer has style 12: an empty first page, not an error
        assertEquals(0, rows(phone));
    }
}
