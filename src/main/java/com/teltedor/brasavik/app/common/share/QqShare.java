/*
 * Shares a link to QQ through the Tencent SDK. initialize creates the SDK instance from the app id
 * and sends the share when content is present. The SDK reports back through uiListener, which
 * ShareUIShell also passes to the SDK from onActivityResult. Each outcome first calls
 * dismissCallback to close the share screen, then notifies shareListener if one is set.
 */
package com.teltedor.brasavik.app.common.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.teltedor.brasavik.util.BitmapUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ 分享类实现
 */

public class QqShare implements SharePlatform {

    private final String appId = ""; // QQ 分享 App Id

    private Context context; // Context

    private Tencent tencent; // QQ

    private ShareContent content; // 分享内容实体类

    private ShareCallback dismissCallback; // dismiss 回调

    private ShareListener shareListener;

    private IUiListener uiListener = new IUiListener() {
        @Override
        public void onCancel() {
            dismissCallback.onFinish();
            if (null != shareListener) {
                shareListener.onCancel();
            }
        }

        @Override
        public void onComplete(Object response) {
            dismissCallback.onFinish();
            if (null != shareListener) {
                shareListener.onComplete();
            }
        }

        @Override
        public void onError(UiError e) {
            dismissCallback.onFinish();
            if (null != shareListener) {
                shareListener.onError(e.errorMessage);
            }
        }
    };

    /**
     * Exposed so ShareUIShell can hand activity results to the SDK together with this listener.
     */
    public IUiListener getUiListener() {
        return uiListener;
    }

    /**
     * 执行分享
     */
    private void doShare() {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", content.getTitle());
        bundle.putString("summary", content.getSummary());
        bundle.putString("targetUrl", content.getTargetUrl());
        // Uses the web image URL when it is set, otherwise a local path obtained for the image
        // resource.
        bundle.putString("imageUrl",
                TextUtils.isEmpty(content.getImageUrl()) ? BitmapUtils.getResourceImagePath(context, content.getImageResId())
                        : content.getImageUrl());
        bundle.putString("appName", context.getApplicationInfo().name);
        // The context must be an Activity for this cast; ShareUIShell passes its own instance to
        // initialize.
        tencent.shareToQQ((Activity) context, bundle, uiListener);
    }

    @Override
    public void initialize(Context context) {
        this.context = context;
        tencent = Tencent.createInstance(appId, context.getApplicationContext());
        if (null != content) {
            doShare();
        }
    }
}
