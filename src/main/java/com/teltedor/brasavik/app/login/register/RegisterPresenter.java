/*
 * Handles registration for RegisterContract.View. Each action validates its inputs locally and
 * reports the first failure through showError without a captcha refresh. Otherwise it shows
 * loading and queues a Volley request. Sending an SMS takes two requests in sequence: a
 * phone-registered check, then requestSms only if the number is free. Each of the captcha, check,
 * SMS and register slots holds at most one live request, since a new one cancels the old one.
 * Every callback hides the loading dialog before reporting, and a server code of 10000 means
 * success.
 */
package com.teltedor.brasavik.app.login.register;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册逻辑处理
 */
public class RegisterPresenter implements RegisterContract.Presenter {
    // 请求服务
    private ItemRequests userService;
    /**
     * This one service builds the captcha image request, the username-exists check and the
     * SMS-sending request.
     */
    private ImageRequests smsService;
    private StringPairRequests registerService;
    // 请求
    private Request imageRequest;
    private Request checkRequest;
    private Request smsRequest;
    private Request registerRequest;
    // 界面
    private RegisterContract.View view;
    private Context context;
    // 请求队列
    protected RequestQueue requestQueue;
    private PreferenceHelper config;

    /**
     * 构造方法
     *
     * @param context 上下文环境
     * @param view 界面
     */
    public RegisterPresenter(Context context, RegisterContract.View view) {
        this.view = view;
        this.context = context;
        userService = new AccountRequests();
        smsService = new PhotoRequests();
        registerService = new UserRequestFactory();
        config = PreferenceHelper.getInstance();
        // 设置请求队列，磁盘缓存最大50M
        requestQueue = Volley.newRequestQueue(context, 52428800);
    }

    @Override
    public void detach() {
        view.hideLoading();
        // The loading dialog is hidden before stopping. After stop(), the queue dispatches nothing
        // more, so callbacks from pending requests are not delivered.
        requestQueue.stop();
    }


    /**
     * This is called only from the username-check callback. That callback leaves the loading
     * dialog shown, so this request's callbacks are what hide it.
     */
    public void requestSms(String phone, String code){
        if (smsRequest != null) {
            smsRequest.cancel();
            smsRequest = null;
        }
        smsRequest = smsService.verifyMobile(phone, code, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // If parsing yields null, only the loading dialog is closed and no message is
                // shown.
                HttpResponse httpResponse = ResponseParser.parseRaw(response);
                view.hideLoading();
                if(httpResponse != null) {
                    if("10000".equals(httpResponse.getCode())) {
                        view.onSmsSent();
                    } else {
                        // refresh=true makes the view fetch a new captcha after the server rejects
                        // the SMS request.
                        view.showError(httpResponse.getMsg(), true);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.hideLoading();
                view.showError("网络异常", false);
            }
        });
        if (smsRequest != null) {
            requestQueue.add(smsRequest);

        }
    }


    @Override
    public void register(String username, String password, String smsCode, boolean isAgree) {
        String err;
        // Checks run in order: agreement, phone format, password length from 6 to 20, then no
        // Chinese characters. Example: an agreed, valid phone with password "abc12" has length 5
        // and gets "密码长度不能小于6位".
        if (!isAgree) {
            err = "请先选择同意安家装修用户协议";
        } else if (TextUtils.isEmpty(username) || !TextHighlighter.isMobile(username)) {
            err = "手机号格式错误";
        } else if (password.length() < 6) {
            err = "密码长度不能小于6位";
        } else if (password.length() > 20) {
            err = "密码长度不能大于20位";
        } else if (TextHighlighter.containsChinese(password)) {
            err = "密码不能包含汉字";
        } else {
            // 显示进度条
            view.showLoading();
            // A pending SMS request is cancelled so that its callback cannot report while the
            // registration is in flight.
            if (smsRequest != null) {
                smsRequest.cancel();
                smsRequest = null;
            }
            registerRequest = registerService.signUp(username, password, 0, smsCode, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    HttpResponse httpResponse = ResponseParser.parseRaw(response);
                    view.hideLoading();
                    if (httpResponse != null) {
                        if("10000".equals(httpResponse.getCode())) {
                            view.onRegisterSuccess();
                        } else {
                            view.showError(httpResponse.getMsg(), true);
                        }
                    } else {
                        // A body that does not parse is reported as a failed registration, with a
                        // captcha refresh.
                        view.showError("注册失败", true);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    view.hideLoading();
                    view.showError("网络异常", false);
                }
            });
            if (registerRequest != null) {
                requestQueue.add(registerRequest);
            }
            // The return keeps the final showError(err) for the failing validation paths only.
            return;
        }
        view.showError(err, false);
    }

    @Override
    public void sendSmsCode(final String phone, final String imageCode, boolean isAgree) {
        String err;
        if (!isAgree) {
            err = "请先选择同意安家装修用户协议";
        } else if (TextUtils.isEmpty(phone) || !TextHighlighter.isMobile(phone)) {
            err = "手机号格式错误";
        } else if (TextUtils.isEmpty(imageCode) || imageCode.length() != 4) {
            err = "验证码格式错误";
        } else {
            // 显示进度条
            view.showLoading();
            if (checkRequest != null) {
                checkRequest.cancel();
                checkRequest = null;
            }
            // 先检查手机号是否已注册，未注册才发送短信验证码
            checkRequest = smsService.checkUsername(phone, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // This body is read directly as JSON with an integer code, unlike
                        // requestSms, which uses ResponseParser.
                        if (jsonObject.optInt("code") == 10000) {
                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            // exists == 1 means the phone is already registered. Any other value,
                            // including a missing field (0), goes on to send the SMS.
                            if (dataObj.optInt("exists") == 1) {
                                view.showError("用户已存在", true);
                                view.hideLoading();
                                return;
                            } else {
                                // The loading dialog is kept shown here, because requestSms's
                                // callbacks hide it when the SMS request ends.
                                requestSms(phone, imageCode);
                            }
                        } else {
                            view.hideLoading();
                            view.showError(jsonObject.optString("msg"), true);
                        }
                    }catch (JSONException e){
                        view.hideLoading();
                        view.showError("网络异常，请检查网络后重试", true);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    view.hideLoading();
                    view.showError("网络异常，请检查网络后重试", false);
                }
            });
            if (checkRequest != null) {
                requestQueue.add(checkRequest);
            }
            return;
        }
        view.showError(err, false);

    }

    @Override
    public void loadImageCode() {
        // 显示进度条
        view.showLoading();
        // In Volley, a cancelled request delivers no response, so only the newest captcha reaches
        // showVerifyImage.
        if (imageRequest != null) {
            imageRequest.cancel();
            imageRequest = null;
        }
        imageRequest = smsService.getCaptcha(new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                view.hideLoading();
                view.showVerifyImage(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 显示错误信息
                view.hideLoading();
                view.showError("验证码获取失败", false);
            }
        });
        if (imageRequest != null) {
            requestQueue.add(imageRequest);
        }
    }
}
