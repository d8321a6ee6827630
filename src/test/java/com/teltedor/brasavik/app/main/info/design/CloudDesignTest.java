/*
 * Checks the logged-in user's cloud designs list, which must show only that user's designs, and
 * then one design's details. The details must include its name, community, area, the picture
 * counts of its groups and the share popup. A second test opens the details with an id whose
 * loading fails and checks that tapping the preview stays on that screen.
 */
package com.teltedor.brasavik.app.main.info.design;

import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.main.info.design.detail.CloudeDesignDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** G3: my cloud designs, then one design's facts, renderings, panoramas and overlooks, and its share menu. */
@RunWith(RobolectricTestRunner.class)
public class CloudDesignTest {

    @Test
    public void ownDesignsListThenDetailWithItsPictureGroups() {
        Phone phone = new Phone();
        Phone.startServer();
        Server.reset();
        LoginSteps.logIn(phone);
        phone.start(CloudeDesignActivity.class, null);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("滨江花园三居室") && screen.contains("小户型两居改造"));
        // A design that is not the logged-in user's must not be listed.
        assertFalse(screen, screen.contains("新中式书香四居"));

        phone.row("cloude_design_recycler_rv", 0);
        assertEquals(CloudeDesignDetailsActivity.class, phone.top().getClass());
        screen = phone.screen();
        assertTrue(screen, screen.contains("滨江花园三居室") && screen.contains("滨江花园") && screen.contains("89"));
        // Each picture group shows its own count: 4, 2 and 1.
        assertTrue(screen, screen.contains("共4张") && screen.contains("共2张") && screen.contains("共1张"));

        phone.tap("header_share_iv");
        // The screen dump marks an open popup with "-- popup --".
        assertTrue(phone.screen(), phone.screen().contains("-- popup --"));
    }

    @Test
    public void previewOfADesignThatFailedToLoadStaysOnTheScreen() {
        Phone phone = new Phone();
        Phone.startServer();
        Server.reset();
        LoginSteps.logIn(phone);
        // The details screen is opened through its intent builder with an id, "NOPE", whose
        // loading fails.
        phone.start(CloudeDesignDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), "NOPE"));
        phone.tap("preview_img");
        // Tapping the preview must not open another screen.
        assertEquals(CloudeDesignDetailsActivity.class, phone.top().getClass());
    }
}
