/*
 * Activity that finishes as soon as it is created and handles nothing; it holds the transaction
 * names, and the mutable static transaction starts out as the share name.
 */
package com.teltedor.brasavik.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信回调页面. 微信SDK在这里不可用, 不会有回调, 打开后直接关闭.
 */
public class WXEntryActivity extends Activity {

    /** 微信登录请求的 transaction */
    public static final String AUTH_TRANSACTION = "brasavik_weixin_auth";
    /** 微信分享请求的 transaction */
    public static final String SHARE_TRANSACTION = "brasavik_weixin_share";
    /** 当前分享请求的 transaction */
    public static String transaction = SHARE_TRANSACTION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
