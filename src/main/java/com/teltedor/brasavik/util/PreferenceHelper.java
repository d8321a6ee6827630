/*
 * Singleton over one private SharedPreferences file, with one shared Editor that batches put calls
 * until commit or apply. Reads and writes work without calling init first: getPreferences opens
 * the file from BrasavikApplication.appContext on first use, and getEditor creates the editor
 * lazily. Because the editor is a single field on the singleton, puts from different callers land
 * in the same batch, and whichever caller commits first writes them all.
 */
package com.teltedor.brasavik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltedor.brasavik.BrasavikApplication;

/**
 * 应用配置(SharedPreferences)读写
 * <p>
 * 读: init/open/load(context) 之后 get/getString/getInt/getLong/getBoolean;
 * 写: beginEdit/edit(context) 之后 put/putString/putInt/putLong/putBoolean, 最后 commit 或 apply.
 */
public class PreferenceHelper {

    private static final String NAME = "brasavik";

    private static PreferenceHelper instance;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PreferenceHelper() {
    }

    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            // Uses the application context so the singleton keeps no reference to an activity. A
            // null context leaves the current preferences unchanged.
            preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    public void open(Context context) {
        init(context);
    }

    public void load(Context context) {
        init(context);
    }

    public void beginEdit(Context context) {
        init(context);
        // Replaces any pending editor, and that editor's uncommitted puts are dropped.
        editor = getPreferences().edit();
    }

    public void edit(Context context) {
        beginEdit(context);
    }

    private SharedPreferences getPreferences() {
        if (preferences == null) {
            // BrasavikApplication.appContext must be set before the first access without init.
            // Otherwise preferences stays null and the read or edit call throws
            // NullPointerException.
            init(BrasavikApplication.appContext);
        }
        return preferences;
    }

    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getPreferences().edit();
        }
        return editor;
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return getLong(key, defValue);
    }

    public void putString(String key, String value) {
        getEditor().putString(key, value);
    }

    public void putInt(String key, int value) {
        getEditor().putInt(key, value);
    }

    public void putLong(String key, long value) {
        getEditor().putLong(key, value);
    }

    public void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    /**
     * Writes synchronously and returns the result of the disk write. It also returns false when
     * nothing was put since the last commit or apply.
     */
    public boolean commit() {
        if (editor == null) {
            return false;
        }
        boolean result = editor.commit();
        // The editor is cleared after saving so the next put starts a new batch.
        editor = null;
        return result;
    }

    /**
     * Applies the changes in memory at once and writes to disk in the background without reporting
     * failure.
     */
    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
