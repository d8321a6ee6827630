// Stand-in for Sina Weibo SDK 3.x text object (com.sina.weibo.sdk.api.TextObject).
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
