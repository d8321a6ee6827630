/*
 * Checks the designer list for the default city, which must have six designers with the expected
 * one first. It then opens one designer's details and, through the construction-scheme tab, a
 * single scheme. Rows and tabs are reached by tapping their visible text.
 */
package com.teltedor.brasavik.app.main.home.designer;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.home.designer.detail.DesignerDetailsActivity;
import com.teltedor.brasavik.app.main.home.designer.detail.detail.ConstructSchemeDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

import static org.junit.Assert.assertEquals;

/** D2: designers of the user's city (most booked first), a designer's tabs and one construction scheme. */
@RunWith(RobolectricTestRunner.class)
public class DesignersByCityTest {

    @Test
    public void cityDesignersDetailsAndScheme() {
        Phone phone = new Phone();
        Phone.startServer();
        phone.start(FindDesignerActivity.class, null);
        // The pause lets the list load before its rows are counted.
        phone.settle(1500);
        RecyclerView list = (RecyclerView) phone.find("find_designer_recycler_rv");
        assertEquals(6, list.getAdapter().getItemCount()); // 上海 (c_city_id default 3511)
        // Child 0 is the first row laid out, which the list must fill with the most-booked
        // designer.
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.item_designer_name);
        assertEquals("孙悦", first.getText().toString());

        phone.tap("王珊");
        assertEquals(DesignerDetailsActivity.class, phone.top().getClass());
        phone.find("北欧风客厅全景"); // the panoramas tab in her styles
        // This view switches the details screen to the construction-scheme entries, whose titles
        // can then be tapped.
        phone.tap("designer_details_consshe_view");
        phone.tap("世纪花园89㎡北欧两居施工方案");
        assertEquals(ConstructSchemeDetailsActivity.class, phone.top().getClass());
        phone.find("世纪花园89㎡北欧两居施工方案");
    }
}
