package com.teltedor.brasavik.designer.view;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D11: the pay-design hub: the packages (custom requirements) page and the designer list page. */
@RunWith(RobolectricTestRunner.class)
public class PayDesignTest {

    @Test
    public void hubShowsPackagesAndDesigners() {
        Phone phone = new Phone();
        Phone.startServer();
        phone.start(PayDesignActivity.class, null);
        phone.settle(1500);
        phone.find("基础设计套餐");
        phone.find("¥7999.0");
        // The label holds two spaces and must match exactly.
        phone.find("自选服务  ¥200.0起");

        phone.tap("设计师");
        phone.settle(1500);
        // The designer page shows 20 rows.
        assertEquals(20, ((RecyclerView) phone.find("gp_recycle_view")).getAdapter().getItemCount());
        assertTrue(phone.screen(), phone.screen().contains("王珊"));            // the pager keeps its room on this page

        // Goes back to the packages page before tapping a package on it.
        phone.tap("定制需求");
        phone.tap("全案设计套餐");
        assertEquals(BasePackageActivity.class, phone.top().getClass());
    }
}
