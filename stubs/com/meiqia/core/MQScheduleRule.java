// Stand-in for the Meiqia customer-service SDK's scheduling rule (com.meiqia.core.MQScheduleRule).
package com.meiqia.core;

public enum MQScheduleRule {
    REDIRECT_NONE,
    REDIRECT_GROUP,
    REDIRECT_ENTERPRISE
}
