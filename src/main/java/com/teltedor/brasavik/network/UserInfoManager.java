/*
 * Process-wide holder that reads the current user's id from preferences through PreferenceHelper,
 * with a context taken from the application.
 */
package com.teltedor.brasavik.network;

import android.content.Context;

import com.teltedor.brasavik.util.PreferenceHelper;

/**
 * 当前登录用户的信息(保存在配置 user_id 中)
 */
public class UserInfoManager {

    private static UserInfoManager instance;

    private Context context;
    private PreferenceHelper prefs;

    private UserInfoManager(Context context) {
        // Keeps the application context rather than the caller's, so an activity is not held past
        // its life.
        this.context = context.getApplicationContext();
        prefs = PreferenceHelper.getInstance();
    }

    public static synchronized UserInfoManager getInstance(Context context) {
        // A new instance is built when the caller's application context differs from the stored
        // one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UserInfoManager(context);
        }
        return instance;
    }

    public long getUserId() {
        // init runs before each read; with no stored user_id the result is 0.
        prefs.init(context);
        return prefs.getLong("user_id", 0L);
    }
}
