/*
 * Robolectric test of the style picker. It opens the picker with a list of styles and a marked id.
 * It taps another style, confirms with 完成, and checks the id returned with RESULT_OK.
 */
package com.teltedor.brasavik.app.common.style;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teltedor.brasavik.entity.Text;
import com.teltedor.brasavik.util.ApkDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H2: the style picker shows the list, moves the mark to the tapped style and returns its id on 完成. */
@RunWith(RobolectricTestRunner.class)
public class SelectStyleTest {

    @Test
    public void pickedStyleIdIsReturned() {
        Phone phone = new Phone();
        Bundle extras = new Bundle();
        // The list comes from ApkDownloader.getStyles, copied into an ArrayList of Text as
        // putParcelableArrayList requires.
        extras.putParcelableArrayList("list", new ArrayList<Text>(ApkDownloader.getStyles()));
        // Id 1 is marked when the picker opens, so the tap must move the mark for a different id
        // to come back.
        extras.putInt("id", 1);
        Activity picker = phone.start(SelectStyleActivity.class, extras);
        // The screen dump is the failure message, so a failed check prints what was shown.
        assertTrue(phone.screen(), phone.screen().contains("简约") && phone.screen().contains("中式"));

        phone.tap("中式");
        phone.tap("完成");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        // After tapping 中式 the returned id must be 3. The default of -1 makes a missing extra fail
        // rather than pass.
        assertEquals(3, data.getIntExtra("id", -1));
    }
}
