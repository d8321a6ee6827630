/*
 * Robolectric test of the customer-service popup. The popup is opened once per choice. The test
 * checks the intent that leaves the app for each choice and that the popup finishes.
 */
package com.teltedor.brasavik.app.common.popupwindow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A14: the customer-service popup (PopupWindowActivity type 10) calls the server's hotline or opens Meiqia chat. */
@RunWith(RobolectricTestRunner.class)
public class CustomServiceTest {

    /**
     * A fresh popup is needed for each choice, because each tap finishes the popup that is shown.
     */
    private static Activity open(Phone phone) {
        Bundle extras = new Bundle();
        // KEY is stored as a short. Bundle.getInt on it would return the default, not 10.
        extras.putShort("KEY", (short) 10);
        return phone.start(PopupWindowActivity.class, extras);
    }

    @Test
    public void phoneCallsTheHotlineAndOnlineOpensMeiqiaChat() {
        // Both permissions are granted before the popup opens, so no permission request comes
        // between the taps and the intents checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Phone phone = new Phone();
        Phone.startServer();
        Activity popup = open(phone);
        phone.tap("电话客服");
        phone.settle(500);
        // The intent is read only after settle(500), so it is the one the tap led to.
        Intent call = phone.lastOutsideIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-820-1234", call.getDataString());
        assertTrue(popup.isFinishing());

        // The first popup is finishing, so a second one is opened for the online choice.
        popup = open(phone);
        phone.tap("在线客服");
        phone.settle(500);
        assertEquals("com.meiqia.meiqiasdk.CONVERSATION", phone.lastOutsideIntent().getAction());
        assertTrue(popup.isFinishing());
    }
}
