/*
 * Opens the decoration-stage screen directly and checks that its stage icons lead into the
 * learning screen. The right tab must be selected, the matching category highlighted and that
 * stage's articles shown. Back navigation returns to the stage screen for the second icon.
 */
package com.teltedor.brasavik.app.main.home.decorate.stage;

import com.teltedor.brasavik.app.main.home.decorate.learn.LearnDecorationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DecorateStageTest {
    private Phone phone;

    /**
     * Each test gets a started server, a reset data set and a new simulated phone.
     */
    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    /** B9 (nothing opens it; started by intent): a stage icon opens its tab and category with that stage's articles
     *  (预算 lists the articles tagged 装修预算). */
    @Test
    public void stageIconOpensItsTabAndArticles() {
        phone.start(DecorateStageActivity.class, null);
        phone.tap("decorate_stage_shuidian_img");
        assertEquals(LearnDecorationActivity.class, phone.top().getClass());
        // The shuidian icon maps to tab 2 of the learning screen.
        assertTrue(phone.find("learn_decoration_tab_2").isSelected());
        // 0xFF3BB5A0 is an opaque ARGB colour, and the selected category's label must be drawn in
        // it.
        assertEquals(0xFF3BB5A0, ((android.widget.TextView) phone.find("水电")).getCurrentTextColor());
        phone.find("水电改造要盯的细节");

        phone.tap("learn_decoration_tab_3");
        assertTrue(phone.find("learn_decoration_tab_3").isSelected());
        // Back returns to the stage screen, so the second icon can be tapped from the same
        // starting point.
        phone.back();
        phone.tap("decorate_stage_yusuan_img");
        phone.find("装修预算怎么做才不超支");
    }
}
