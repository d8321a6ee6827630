package com.teltedor.brasavik.app.main.myhome.live;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class NextLiveTest {

    /** E10: the nearby sites list comes from the signed /shigong/live/ request. */
    @Test
    public void nearbySitesList() {
        Phone phone = new Phone();
        Phone.startServer();
        phone.start(NextLiveActivity.class, null);
        phone.settle(1500);
        String screen = phone.screen();
        System.out.println(screen);
        assertTrue(screen, screen.contains("世纪花园王先生家"));
        assertTrue(screen, screen.contains("西溪里陈先生家"));
    }

    /** The server refuses /shigong/live/ when the sign does not match the query (10002). */
    @Test
    public void wrongSignatureIsRefused() throws Exception {
        Phone.startServer();
        java.net.URL url = new java.net.URL("http://m.decor.example/shigong/live/?sign=0123&start_index=0&count=10");
        java.io.InputStream in = url.openStream();
        String body = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(body, body.contains("10002"));
    }
}
