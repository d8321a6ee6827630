/*
 * Screen metrics and window helpers. Density and screen size come from the system Resources rather
 * than a context's, so they reflect the whole display.
 */
package com.brasavik.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

/**
 * 屏幕尺寸、状态栏、窗口透明度
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 5 dp at density 1.5 is 7.5,
        // which becomes 8 instead of 7.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int toPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform status bar height by name and returns 0 when the platform does not
        // define it.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 设置窗口透明度（弹出 PopupWindow 时把背景变暗）
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // alpha covers the whole window, from 1 for opaque to 0 for transparent. The change takes
        // effect only when setAttributes hands the modified params back.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static void setBackgroundAlpha(Activity activity, float alpha) {
        setWindowAlpha(activity, alpha);
    }

    public static void showPopWindow(Activity activity, float alpha) {
        setWindowAlpha(activity, alpha);
    }
}
