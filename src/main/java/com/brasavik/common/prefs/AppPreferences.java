/*
 * Gives access to the app-wide private SharedPreferences file. Calling it before
 * BaseApplication.instance is set throws NullPointerException.
 */
package com.brasavik.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.brasavik.common.framework.BaseApplication;

/**
 * 应用的公共 SharedPreferences
 */
public final class AppPreferences {

    private static final String NAME = "app_preferences";

    private AppPreferences() {
    }

    public static SharedPreferences getPreferences() {
        return BaseApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
