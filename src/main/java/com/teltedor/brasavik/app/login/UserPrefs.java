/*
 * Reads the stored user profile and login state: each profile read first initialises the shared
 * preference helper with the given context, and login state depends only on whether an access
 * token is stored.
 */
package com.teltedor.brasavik.app.login;

import android.content.Context;
import android.text.TextUtils;

import com.teltedor.brasavik.entity.User;
import com.teltedor.brasavik.util.PreferenceHelper;
import com.brasavik.common.store.TokenStore;

public class UserPrefs {

    private PreferenceHelper prefs;

    public UserPrefs() {
        prefs = PreferenceHelper.getInstance();
    }

    public User loadUser(Context context) {
        User user = new User();
        prefs.init(context);
        // Missing keys fall back to 0 or an empty string, so a user who was never saved gets id 0.
        user.setId(prefs.getLong("user_id", 0L));
        user.setNickName(prefs.getString("user_nick_name", ""));
        user.setAvatarUrl(prefs.getString("user_avatar_url", ""));
        user.setSex(prefs.getString("user_sex", ""));
        user.setCityId(prefs.getInt("user_city_id", 0));
        return user;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(TokenStore.getString("access_token"));
    }

    public String getUserId(Context context){
        prefs.init(context);
        // With no stored id this returns "0", not null or an empty string.
        return String.valueOf(prefs.getLong("user_id", 0L));
    }
}
