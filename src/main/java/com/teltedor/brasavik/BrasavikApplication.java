/*
 * Application subclass that runs the base setup, stores the application context in two static
 * fields, and tells the Umeng push agent to use MyPushIntentService.
 */
package com.teltedor.brasavik;

import android.content.Context;

import com.brasavik.common.framework.BaseApplication;
import com.teltedor.brasavik.app.common.push.MyPushIntentService;
import com.umeng.message.PushAgent;

/**
 * 应用入口
 */
public class BrasavikApplication extends BaseApplication {
    public static Context appContext;
    /**
     * Holds the same object as appContext. Both are set only in onCreate, so they are null before
     * it runs.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        context = appContext;
        PushAgent.getInstance(this).setPushIntentServiceClass(MyPushIntentService.class);
    }
}
