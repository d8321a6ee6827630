/*
 * Backs a phone-verification form. It fetches a captcha image into an ImageView and, on submit,
 * checks the phone number and code before the view opens the set-password step.
 */
package com.teltedor.brasavik.app.login.verify;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.data.picture.ImageRequests;
import com.teltedor.brasavik.network2.PhotoRequests;
import com.teltedor.brasavik.util.TextHighlighter;

/**
 * 校验手机号和图片验证码, 然后进入设置密码界面
 */
public class VerifyImagePresenter extends BaseRequestManager {

    private ImageRequests captchaApi;

    private VerifyView view;

    public VerifyImagePresenter(Context context, VerifyView view) {
        super(context);
        this.view = view;
        this.captchaApi = new PhotoRequests();
    }

    /**
     * Each call sends a fresh captcha request; the bitmap goes straight into the given ImageView,
     * and any failure shows a fixed message.
     */
    public void refreshVerifyImage(final ImageView imageView) {
        Request request = captchaApi.getCaptcha(new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                imageView.setImageBitmap(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("验证码获取失败");
            }
        });
        // A null request from getCaptcha is skipped rather than queued.
        if (request != null) {
            requestQueue.add(request);
        }
    }

    public void submit() {
        String userName = view.getUsername().trim();
        String verifyCode = view.getVerifyCode().trim();
        // 1: 重置密码, 2: 注册(需同意用户协议)
        int type = ((Activity) context).getIntent().getIntExtra("type", 2);

        // The checks run in order, and only the first one that fails shows a message. The type
        // extra is read by casting context to Activity, so the presenter must be built with an
        // Activity; a missing extra gives 2, which requires the agreement.
        if (TextUtils.isEmpty(userName)) {
            view.showMessage("手机号码不能为空");
        } else if (!TextHighlighter.isPhoneNumber(userName)) {
            view.showMessage("手机号码不正确");
        } else if (TextUtils.isEmpty(verifyCode)) {
            view.showMessage("验证码不能为空");
        } else if (type == 2 && !view.isAgreementChecked()) {
            view.showMessage("请先同意用户协议");
        } else {
            view.openSetPassword(userName, verifyCode);
        }
    }
}
