/*
 * Checks that the diary editor refuses blank text, whether empty, spaces only or spaces with line
 * breaks. It shows a toast, stays open and writes nothing to the "diaries" table.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class DiaryWriteTest {

    /** A diary whose text is empty or only spaces and line breaks is refused before anything is sent. */
    @Test
    public void blankTextIsRefused() {
        Phone.startServer();
        Server.reset();
        Phone phone = new Phone();
        Bundle b = new Bundle();
        // The editor is opened straight away, without logging in, for the book with id 1.
        b.putLong("id", 1);
        phone.start(DiaryWriteActivity.class, b);
        int before = Server.table("diaries").size();
        for (String blank : new String[]{"", "   ", " \n \n"}) {
            // The toast record is cleared on each pass, so a toast left over from an earlier case
            // cannot satisfy the assertion.
            ShadowToast.reset();
            phone.type("diary_write_content_et", blank);
            phone.tap("header_finish_tv");
            assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(phone.top() instanceof DiaryWriteActivity);
        // The row count must match the count taken before the attempts, which shows no request
        // created a diary.
        assertEquals(before, Server.table("diaries").size());
    }
}
