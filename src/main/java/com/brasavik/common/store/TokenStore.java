/*
 * String key-value store in its own private SharedPreferences file, looked up through
 * BaseApplication.instance on every call. A missing key reads as an empty string. Writes use
 * apply, so they are saved asynchronously, while later reads in the same process already see them.
 */
package com.brasavik.common.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.brasavik.common.framework.BaseApplication;

/**
 * 保存登录令牌等字符串
 */
public final class TokenStore {

    private static final String NAME = "token_store";

    private TokenStore() {
    }

    private static SharedPreferences getPreferences() {
        return BaseApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return getPreferences().getString(key, "");
    }

    public static String getString(String key) {
        return get(key);
    }

    public static void put(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
