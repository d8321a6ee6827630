/*
 * Reads and sets the window status bar color. The setter takes a color resource id and resolves it
 * first, while the getter returns a resolved color value. Both calls need API level 21 or higher.
 */
package com.brasavik.common.utils;

import android.app.Activity;

/**
 * 状态栏颜色
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static int getStatusBarColor(Activity activity) {
        return activity.getWindow().getStatusBarColor();
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    public static void setColor(Activity activity, int colorRes) {
        setStatusBarColor(activity, colorRes);
    }
}
