/*
 * Shows a progress layout while a share runs and hands itself to the chosen platform. The state is
 * static: the current instance, the target platform, and a callback that finishes the instance
 * without a transition. On the first resume it waits one second, then the handler calls
 * shareTarget.initialize with this activity. QQ activity results are forwarded to the Tencent SDK.
 * onDestroy clears the instance and WeChatShare's dismiss callback.
 */
package com.teltedor.brasavik.app.common.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.teltedor.brasavik.R;
import com.tencent.tauth.Tencent;

/**
 * 分享界面壳子
 */

public class ShareUIShell extends FragmentActivity implements Runnable {

    private static ShareUIShell instance; // 单例
    private static SharePlatform shareTarget; // 分享目标平台
    /**
     * Finishes only while an instance is alive, so calls after onDestroy do nothing.
     */
    private static ShareCallback finishCallback = new ShareCallback() {
        @Override
        public void onFinish() {
            if (null != instance) {
                instance.finish();
                instance.overridePendingTransition(0, 0);
            }
        }
    };

    private boolean firstResume = true; // 第一次调用 onResume() 方法的标识
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != instance) {
                // shareTarget must be set before the one-second delay ends; it is read here
                // without a null check.
                shareTarget.initialize(instance);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareTarget instanceof QqShare) {
            // 将结果交给 QQ SDK 处理
            Tencent.onActivityResultData(requestCode, resultCode, data, ((QqShare) shareTarget).getUiListener());
        }
    }

    @Override
    public void onBackPressed() {
        instance.finish();
        instance.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_progress);
        instance = this;
        // The empty click listener makes the body consume taps on it.
        findViewById(R.id.gp_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        WeChatShare.dismissCallback = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // firstResume stops a later resume, such as returning from the share app, from starting
        // the share again.
        if (firstResume) {
            handler.postDelayed(this, 1000);
            firstResume = false;
        }
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }
}
