// Stand-in for Sina Weibo SDK 3.x utilities (com.sina.weibo.sdk.utils.Utility): a random unique id.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
