// Stand-in for Umeng push (com.umeng.message.PushAgent): there is no push service here; onAppStart() does nothing.
// setPushIntentServiceClass() keeps the app's message service class, and a pushed message goes to that class's
// onMessage() as an intent with the "body" extra, as the SDK hands it. No push channel: only a test's own call
// pushForTest(body) pushes.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

public class PushAgent {

    private static PushAgent instance;

    private Context context;
    private Class<? extends UmengMessageService> serviceClass;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void onAppStart() {
    }

    public <U extends UmengMessageService> void setPushIntentServiceClass(Class<U> clazz) {
        serviceClass = clazz;
    }

    public void pushForTest(String body) throws Exception {
        if (serviceClass != null) {
            serviceClass.newInstance().onMessage(context, new Intent(context, serviceClass).putExtra("body", body));
        }
    }
}
