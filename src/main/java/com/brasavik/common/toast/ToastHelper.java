/*
 * Chooses once per process between the system Toast and CustomToast, based on whether the app may
 * post notifications. It wraps the chosen toast so that show2 displays it.
 */
package com.brasavik.common.toast;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastHelper {
    /**
     * Holds -1 until the first construction, then 1 for CustomToast or 0 for the system Toast.
     * Later instances reuse this cached choice.
     */
    private static int displayMode = -1;
    private Object toast;

    private ToastHelper(Context context, String text, int duration) {
        try {
            if (displayMode == -1) {
                // With notifications disabled the system toast is hidden, so the window-based one is used
                displayMode = !isNotificationEnabled(context) ? 1 : 0;
            }
            // The int duration reaches CustomToast.setDuration, where Toast.LENGTH_SHORT (0)
            // becomes 1500 ms and LENGTH_LONG (1) becomes 2500 ms.
            toast = displayMode == 1 ? CustomToast.makeText(context, text, duration) : Toast.makeText(context, text, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ToastHelper makeText(Context context, String text, int duration) {
        return new ToastHelper(context, text, duration);
    }

    @TargetApi(19)
    private static boolean isNotificationEnabled(Context context) {
        boolean isEnabled;
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkgName = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            Class<?> appOpsManagerClass = Class.forName(AppOpsManager.class.getName());
            // checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection. The field is
            // static, so the argument passed to getInt is ignored.
            Method checkOpNoThrowMethod = appOpsManagerClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            Field valueAsIntOpPostNotification = appOpsManagerClass.getDeclaredField("OP_POST_NOTIFICATION");
            int propertyAsIntOpPostNotification = valueAsIntOpPostNotification.getInt(Integer.class);

            Object invokeValue = checkOpNoThrowMethod.invoke(appOpsManager, new Object[]{Integer.valueOf(propertyAsIntOpPostNotification), Integer.valueOf(uid), pkgName});

            // A result of 0 is AppOpsManager.MODE_ALLOWED. Any exception counts as enabled, which
            // selects the system Toast.
            isEnabled = (int) invokeValue == 0;
        } catch (Exception e) {
            e.printStackTrace();
            isEnabled = true;
        }

        return isEnabled;
    }

    public void show2() {
        if (toast instanceof CustomToast) {
            ((CustomToast) toast).show();
        } else if (toast instanceof Toast) {
            ((Toast) toast).show();
        }
    }
}
