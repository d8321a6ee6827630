package com.teltedor.brasavik;

import android.content.Context;

import com.brasavik.common.framework.BaseApplication;

/**
 * 应用入口
 */
public class BrasavikApplication extends BaseApplication {
    public static Context appContext;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        context = appContext;
    }
}
