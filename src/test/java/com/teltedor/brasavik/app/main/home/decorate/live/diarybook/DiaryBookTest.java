package com.teltedor.brasavik.app.main.home.decorate.live.diarybook;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.teltedor.brasavik.app.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class DiaryBookTest {

    /** E8: a logged-in user without a book opens 我的工地直播 (type 2) and is offered to create one. */
    @Test
    public void userWithoutBookIsOfferedToCreateOne() {
        Phone phone = new Phone();
        LoginSteps.logIn(phone);
        Bundle b = new Bundle();
        b.putLong("id", 0);
        b.putInt("type", 2);
        phone.start(DiaryBookActivity.class, b);
        phone.settle(1500);
        String screen = phone.screen();
        System.out.println(screen);
        // header + create rows only, no diaries loaded
        assertTrue(screen, screen.contains("row 1:") && !screen.contains("row 2:"));
    }
}
