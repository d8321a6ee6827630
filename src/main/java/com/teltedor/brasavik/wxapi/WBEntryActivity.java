/*
 * Activity that finishes as soon as it is created and handles nothing; SHARE_TRANSACTION only
 * names a share request.
 */
package com.teltedor.brasavik.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微博回调页面. 微博SDK在这里不可用, 不会有回调, 打开后直接关闭.
 */
public class WBEntryActivity extends Activity {

    /** 微博分享请求的 transaction */
    public static final String SHARE_TRANSACTION = "brasavik_weibo_share";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
