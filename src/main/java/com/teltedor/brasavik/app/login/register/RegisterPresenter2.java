/*
 * Drives a password-reset screen for a ResetPasswordContract view. resetPassword checks the phone
 * number and password locally, then sends the reset through a Volley request on this presenter's
 * own queue. loadImageCode fetches a captcha bitmap on the same queue. sendSmsCode goes through
 * AccountApi with a NoHttp listener instead of the queue. Every outcome is reported back through
 * the view's showLoading, hideLoading, showError and success callbacks, and detach stops the queue
 * when the screen goes away.
 */
package com.teltedor.brasavik.app.login.register;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.teltedor.brasavik.api.AccountApi;
import com.teltedor.brasavik.network2.AccountRequests;
import com.teltedor.brasavik.network2.PhotoRequests;
import com.teltedor.brasavik.network2.UserRequestFactory;
import com.teltedor.brasavik.data.picture.ImageRequests;
import com.teltedor.brasavik.data.picture.ItemRequests;
import com.teltedor.brasavik.data.picture.StringPairRequests;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.util.PreferenceHelper;
import com.teltedor.brasavik.util.ResponseParser;
import com.teltedor.brasavik.util.TextHighlighter;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

import org.json.JSONObject;

public class RegisterPresenter2 implements ResetPasswordContract.Presenter {

    private ItemRequests smsRequester;
    private ImageRequests captchaRequester;
    private StringPairRequests userRequester;

    private Context context;
    private ResetPasswordContract.View view;

    /**
     * Holds the in-flight captcha request, so loadImageCode can cancel it before starting a new
     * one.
     */
    private Request captchaRequest;
    private Request verifyRequest;
    private Request resetRequest;
    private PreferenceHelper settings;

    /**
     * A separate queue is built for each presenter instance, and detach stops it.
     */
    protected RequestQueue requestQueue;

    public RegisterPresenter2(Context context, ResetPasswordContract.View view) {
        this.view = view;
        this.context = context;
        smsRequester = new AccountRequests();
        captchaRequester = new PhotoRequests();
        userRequester = new UserRequestFactory();
        settings = PreferenceHelper.getInstance();
        // The size argument is 50 * 1024 * 1024 = 52,428,800 bytes.
        requestQueue = Volley.newRequestQueue(context, 50 * 1024 * 1024);

    }

    /**
     * Hides any spinner first, then stops the queue's dispatchers, so requests added afterwards
     * are not processed.
     */
    @Override
    public void detach() {
        view.hideLoading();
        requestQueue.stop();
    }

    /**
     * No loading indicator is shown here, and the request does not go through requestQueue, so it
     * only reports to the view through the listener below.
     */
    @Override
    public void sendSmsCode(String phoneNum, String captcha) {
        AccountApi.requestResetVerifyCode(phoneNum, captcha, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int i) {
               Log.e("jdoe","onStart: ");
            }

            @Override
            public void onSucceed(int i, com.yanzhenjie.nohttp.rest.Response<JSONObject> response) {
                Log.e("getVfPhoneCode","onSucceed: "+response.toString());
                try {
                    // getString throws when the key is missing, and a null body throws on the
                    // call. Both are caught below and shown as a data error.
                    String code=response.get().getString("code");
                    if("10000".equals(code)){
                        view.onSmsSent();
                    }else if("10012".equals(code)){
                        view.showError("验证码错误",false);
                    }else{
                        view.showError("数据异常",false);
                    }
                }catch (Exception e){
                    view.showError("数据异常",false);
                }
            }
            @Override
            public void onFailed(int i, com.yanzhenjie.nohttp.rest.Response<JSONObject> response) {
                Log.e("getVfPhoneCode","onFailed: "+response.toString());
                view.showError("网络异常",false);
            }

            @Override
            public void onFinish(int i) {
               Log.e("jdoe","onFinish: ");
            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure wins: phone, then minimum length, then
     * maximum length, then Chinese characters. For example, pw "abc12" (5 chars) stops at the
     * minimum-length message. pw must be non-null because its length is read directly. The captcha
     * is not checked locally.
     */
    @Override
    public void resetPassword(String phone, String pw, String captcha) {

        // TextUtils.isEmpty treats null as empty, so isPhoneNumber is never given a null.
        if (TextUtils.isEmpty(phone) || !TextHighlighter.isPhoneNumber(phone)) {
            view.showError("手机号格式错误", false);
            return;
        }

        if (pw.length() < 6) {
            view.showError("密码长度不能小于6位", false);
            return;
        }
        if (pw.length() > 20) {
            view.showError("密码长度不能大于20位", false);
            return;
        }
        if (TextHighlighter.containsChinese(pw)) {
            view.showError("密码不能包含汉字", false);
            return;
        }

        // The spinner is shown only after validation passes. Every response path below calls
        // hideLoading.
        view.showLoading();

        if (verifyRequest != null) {
            verifyRequest.cancel();
            verifyRequest = null;
        }

        resetRequest = userRequester.resetPassword(phone, pw, captcha, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // parseRaw can return null for an unparseable body, which leads to the generic
                // failure text.
                HttpResponse entity = ResponseParser.parseRaw(response);

                if (entity != null) {
                    Log.e("onResponse","onResponse: "+entity.toString());
                    // Only code "10000" counts as success. Any other code shows the server's own
                    // msg, with the flag set to true.
                    if ("10000".equals(entity.getCode())) {
                        view.hideLoading();
                        view.onResetSuccess();
                    } else {
                        view.hideLoading();
                        view.showError(entity.getMsg(), true);
                    }
                } else {
                    view.hideLoading();
                    view.showError("重置密码失败", true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.hideLoading();
                view.showError("网络异常", false);
            }
        });
        // The request is queued only if the factory returned one.
        if (resetRequest != null) {
            requestQueue.add(resetRequest);
        }
    }



    @Override
    public void loadImageCode() {
        // The spinner is shown before the old request is cancelled, and both the success and the
        // error callbacks hide it.
        view.showLoading();

        // Volley does not deliver a response for a cancelled request, so only the newest captcha
        // reaches showVerifyImage.
        if (captchaRequest != null) {
            captchaRequest.cancel();
            captchaRequest = null;
        }

        captchaRequest = captchaRequester.getCaptcha(new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                view.hideLoading();
                view.showVerifyImage(bitmap);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.hideLoading();
                view.showError("验证码获取失败", false);
            }
        });

        if (captchaRequest != null) {
            requestQueue.add(captchaRequest);
        }
    }
}
