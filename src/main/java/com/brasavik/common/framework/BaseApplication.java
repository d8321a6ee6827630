/*
 * Stores the running Application in a static field at startup. It also builds a default token
 * string of app and device details for ApiClientFactory.
 */
package com.brasavik.common.framework;

import android.app.Application;
import android.os.Build;

import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.utils.ResourceUtils;

public class BaseApplication extends Application {
    public static Application instance;
    public static boolean statusBarTranslucent;

    private final String pairSeparator = ";";
    private final String keyValueSeparator = "=";

    private void initHttpHeaders() {
        StringBuilder token = new StringBuilder();
        // Each pair is written as key=value followed by the pair separator, so the string ends
        // with a trailing semicolon, as in appName=sampleapp; and so on up to platform=Android;.
        token.append("appName=" + "sampleapp" + this.pairSeparator).append
                ("appVersion=" + ResourceUtils.getVersionName(this) + this.pairSeparator).append
                ("deviceModel=" + Build.MODEL  + this.pairSeparator).append
                ("uuid=" + ResourceUtils.getUuid(this) + this.pairSeparator).append
                ("os=" + Build.VERSION.RELEASE + this.pairSeparator).append
                ("channel=" + ResourceUtils.getChannel(this) + this.pairSeparator).append
                ("platform=" + "Android" + this.pairSeparator);

        ApiClientFactory.defaultToken = token.toString();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // instance is set before the token is built and before any activity of the process is
        // created.
        instance = this;
        initHttpHeaders();
    }
}
