package com.teltedor.brasavik.app.main.home;

import android.widget.TextView;

import phone.Phone;

/** Steps the home-tab tests share: reach the home tab from the launcher, pick a city in the city picker. */
public class HomeSteps {

    /** Launcher -> guide (first run) -> main screen, home tab with the server's feed (daily popup closed). */
    public static void openHome(Phone phone) {
        phone.launch();
        phone.settle(2500);
        // The guide shows only on a first run, so the tap depends on it being on top.
        if (phone.top().getClass().getSimpleName().equals("LeadOneActivity")) {
            phone.tap("lead_one_enter_tv");
        }
        closeDailyPopup(phone);
    }

    /** On the main screen: lets the home feed load and closes the daily popup it shows. */
    public static void closeDailyPopup(Phone phone) {
        // Gives the feed time to show its popup first. Otherwise a popup that has not appeared yet
        // would be taken as none.
        phone.settle(3000);
        try {
            // A missing view makes tap throw IllegalArgumentException, which is caught below.
            phone.tap("pop_activity_delete_iv");
        } catch (IllegalArgumentException e) {
            // no popup today
        }
    }

    /** In SelectCityActivity: filters the list with typed and picks the first city it keeps. */
    public static void pickCity(Phone phone, String typed) {
        phone.type("select_city_search_et", typed);
        // The first kept city is at row 1, not 0.
        phone.row("select_city_lv", 1);
    }

    public static String text(Phone phone, String id) {
        return String.valueOf(((TextView) phone.find(id)).getText());
    }
}
