/*
 * Tests of the launch path and of the back key on the main screen. Both tests start from a real
 * launch and wait for the guide, because MainActivity is reached only through the guide's enter
 * button.
 */
package com.teltedor.brasavik.app.start;

import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.app.main.home.HomeSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void launcherLeadsThroughGuideToMainScreenWithFiveTabs() {
        Phone phone = new Phone();
        phone.launch();
        // Gives the launcher time to move on to LeadOneActivity before the top screen is checked.
        phone.settle(2500);
        assertEquals(LeadOneActivity.class, phone.top().getClass());
        phone.tap("lead_one_enter_tv");
        assertEquals(MainActivity.class, phone.top().getClass());
        HomeSteps.closeDailyPopup(phone);

        // Home is tapped last, so every tap moves the selection away from a different tab than the
        // one selected before.
        String[] tabs = {"main_tab_picture", "main_tab_experience", "main_tab_find_designer", "main_tab_info", "main_tab_home"};
        for (String tab : tabs) {
            phone.tap(tab);
            assertTrue(tab, phone.find(tab).isSelected());
        }
    }

    @Test
    public void doubleBackWithinASecondFinishesTheApp() {
        Phone phone = new Phone();
        phone.launch();
        phone.settle(2500);
        phone.tap("lead_one_enter_tv");
        MainActivity main = (MainActivity) phone.top();
        // The first back press within the window only arms the exit and leaves the activity
        // running. A second press within a second finishes it. The short settle lets the finish
        // take effect.
        main.onBackPressed();
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        phone.settle(200);
        assertTrue(main.isFinishing());
    }
}
