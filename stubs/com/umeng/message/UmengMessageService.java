// Stand-in for Umeng push's message service (com.umeng.message.UmengMessageService): an IntentService that hands
// every intent it is started with to onMessage(). No push channel delivers to it here; it runs when started by intent.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    public abstract void onMessage(Context context, Intent intent);
}
