/*
 * Stores an IconInfo's fields in the app's shared preferences and reads them back. Each key is a
 * fixed prefix followed by the given url, so every url has its own set of eight entries. The
 * "update_time_" entry marks whether a record exists at all: loading fills the object only when
 * that key is present, and getUpdateTime returns 0 when it is absent.
 */
package com.teltedor.brasavik.cache.activity;

import android.content.SharedPreferences;

import com.teltedor.brasavik.app.common.cache.IconInfo;
import com.brasavik.common.prefs.AppPreferences;

public class ActivityCache {

    public static IconInfo loadActivityInfo(String url) {
        IconInfo icon = new IconInfo();

        SharedPreferences preferences = AppPreferences.getPreferences();
        // Without the marker key the IconInfo is returned exactly as its constructor made it, so
        // callers cannot tell a missing record from an empty one.
        if (preferences.contains("update_time_" + url)) {
            icon.setId(preferences.getString("image_url_" + url, ""));
            icon.setFilePath(preferences.getString("link_url_" + url, ""));
            icon.setStartTime(preferences.getLong("activity_start_time_" + url, 0));
            icon.setEndTime(preferences.getLong("activity_end_time_" + url, 0));
            icon.setVersion(preferences.getLong("update_time_" + url, 0));
            icon.setName(preferences.getString("title_" + url, ""));
            icon.setTextColorNormal(preferences.getString("normal_color_" + url, ""));
            icon.setTextColorSelected(preferences.getString("selected_color_" + url, ""));
        }

        return icon;
    }

    public static void saveActivityInfo(String url, IconInfo icon) {
        SharedPreferences.Editor editor = AppPreferences.getPreferences().edit();
        editor.putString("image_url_" + url, icon.getId());
        editor.putString("link_url_" + url, icon.getFilePath());
        editor.putLong("activity_start_time_" + url, icon.getStartTime());
        editor.putLong("activity_end_time_" + url, icon.getEndTime());
        editor.putLong("update_time_" + url, icon.getVersion());
        editor.putString("title_" + url, icon.getName());
        editor.putString("normal_color_" + url, icon.getTextColorNormal());
        editor.putString("selected_color_" + url, icon.getTextColorSelected());
        // commit writes all eight entries in one edit and does so synchronously on the calling
        // thread before the method returns.
        editor.commit();
    }

    public static long getUpdateTime(String url) {
        SharedPreferences preferences = AppPreferences.getPreferences();
        // A missing record and a stored version of 0 both come back as 0.
        if (preferences.contains("update_time_" + url)) {
            return preferences.getLong("update_time_" + url, 0);
        }
        return 0;
    }
}
