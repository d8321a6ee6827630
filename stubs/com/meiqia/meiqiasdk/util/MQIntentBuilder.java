// Stand-in for the Meiqia customer-service SDK's chat intent builder (com.meiqia.meiqiasdk.util.MQIntentBuilder).
// Meiqia chat is not available here: build() gives an Intent for an action no activity in this app handles,
// carrying what was set as extras.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.core.MQScheduleRule;

import java.util.HashMap;

public class MQIntentBuilder {

    public static final String ACTION_CONVERSATION = "com.meiqia.meiqiasdk.CONVERSATION";

    private final Intent intent;

    public MQIntentBuilder(Context context) {
        intent = new Intent(ACTION_CONVERSATION);
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra("clientInfo", clientInfo);
        return this;
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        intent.putExtra("customizedId", customizedId);
        return this;
    }

    public MQIntentBuilder setScheduledGroup(String groupId) {
        intent.putExtra("scheduledGroup", groupId);
        return this;
    }

    public MQIntentBuilder setScheduleRule(MQScheduleRule rule) {
        intent.putExtra("scheduleRule", rule.name());
        return this;
    }

    public Intent build() {
        return intent;
    }
}
