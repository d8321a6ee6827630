/*
 * Static lookups on a Context: strings and colors from resources, the installed version name, and
 * a channel name from manifest meta-data. It also provides a device id that is generated once and
 * persisted, and copies plain text to the clipboard. Package lookup failures return an empty
 * string instead of throwing.
 */
package com.brasavik.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * 资源、版本号、渠道、设备标识
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    public static String getVersionName(Context context) {
        try {
            // NameNotFoundException is checked and must be caught; it yields an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 渠道名：清单里的 UMENG_CHANNEL
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value is read as an Object and converted with String.valueOf, so a channel
            // stored as a number in meta-data still comes back as text. A missing key or meta-data
            // bundle gives an empty string.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 第一次调用时生成并保存的设备标识
     */
    public static String getUuid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        // The id lives in its own "device" preferences file. null marks first use, after which the
        // random UUID is saved and the same value is returned on later calls until app data is
        // cleared.
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The label "text" describes the clip and is not part of the copied content.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
