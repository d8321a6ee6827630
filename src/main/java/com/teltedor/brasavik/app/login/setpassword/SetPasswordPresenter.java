/*
 * Checks the phone, SMS code and password read from a SetPasswordView, then builds Volley requests
 * through UserRequestFactory for sign-up, SMS verification and password reset. Each request is
 * added to the requestQueue inherited from BaseRequestManager. Results come back through
 * showMessage, and a response code of "10000" also triggers onResetSuccess. The register and
 * sendSmsCode listeners ignore responses once isActivityFinishing reports true.
 */
package com.teltedor.brasavik.app.login.setpassword;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.network2.UserRequestFactory;
import com.teltedor.brasavik.data.picture.StringPairRequests;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.util.ResponseParser;
import com.teltedor.brasavik.util.TextHighlighter;

public class SetPasswordPresenter extends BaseRequestManager {

    private StringPairRequests userApi;

    private SetPasswordView view;

    public SetPasswordPresenter(Context context, SetPasswordView view) {
        super(context);
        this.view = view;
        this.userApi = new UserRequestFactory();
    }

    /**
     * name is the phone number. The code and password are pulled from the view at call time, not
     * passed in.
     */
    public void register(String name) {

        String code = this.view.getSmsCode();
        String password = this.view.getPassword();

        // TextUtils.isEmpty covers both null and "", so password.length() below is never called on
        // null.
        if (TextUtils.isEmpty(name) ||
                TextUtils.isEmpty(code) ||
                TextUtils.isEmpty(password)) {
            view.showMessage("验证码或密码不能为空");
            return;
        }
        if (!TextHighlighter.isPhoneNumber(name)) {
            view.showMessage("手机号码不正确");
            return;
        }
        // Accepted lengths are 6 through 20 inclusive. For example, "abc" is rejected here and 21
        // characters are rejected by the next check.
        if (password.length() < 6) {
            view.showMessage("密码长度不能小于6位");
            return;
        }
        if (password.length() > 20) {
            view.showMessage("密码长度不能大于20位");
            return;
        }
        if(TextHighlighter.containsChinese(password)){
            view.showMessage("密码不能包含汉字");
            return;
        }



        Request request = userApi.signUp(name, password, 0, code,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (isActivityFinishing()) {
                            return;
                        }

                        HttpResponse httpResponse = ResponseParser.parseRaw(response);

                        if (httpResponse != null) {
                            // The server's msg is shown for success and failure alike. On "10000",
                            // onResetSuccess then closes the activity.
                            view.showMessage(httpResponse.getMsg());
                            if ("10000".equals(httpResponse.getCode())) {
                                view.onResetSuccess();
                            }
                        } else {
                            view.showMessage("注册失败");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.showMessage("网络异常");
                    }
                });

        if (request != null) {
            requestQueue.add(request);
        }
    }

    /**
     * Returns true as soon as both strings are non-empty and the request is built, before any
     * reply arrives. The activity uses this only to decide whether to start its countdown.
     */
    public boolean sendSmsCode(String name, String code) {

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
            view.showMessage("手机号码不能为空.");
            return false;
        }

        Request request = userApi.verifyMobile(name, code, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isActivityFinishing()) {
                    return;
                }

                HttpResponse entity = ResponseParser.parseRaw(response);

                // Success and unparseable replies show nothing. Only a parsed non-success code
                // surfaces its msg.
                if (entity != null && !"10000".equals(entity.getCode())) {
                    view.showMessage(entity.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("网络异常");
            }
        });

        if (request != null) {
            requestQueue.add(request);
        }

        return true;
    }

    /**
     * The check order differs from register: length comes before phone format. A bad phone number
     * with a 3-character password therefore shows the length message. Here the only length limit
     * is a minimum of 6.
     */
    public void resetPassword(String phoneNum) {
        String code = this.view.getSmsCode();
        String password = this.view.getPassword();

        if (TextUtils.isEmpty(phoneNum) ||
                TextUtils.isEmpty(code) ||
                TextUtils.isEmpty(password)) {
            view.showMessage("验证码或密码不能为空");
            return;
        }
        // length <= 5 is the same bound as < 6.
        if (password.length() <= 5) {
            view.showMessage("密码长度不能小于6位");
            return;
        }
        if (!TextHighlighter.isPhoneNumber(phoneNum)) {
            view.showMessage("手机号码不正确");
            return;
        }
        if(TextHighlighter.containsChinese(password)){
            view.showMessage("密码不能包含汉字");
            return;
        }

        Request request = userApi.resetPassword(phoneNum, password, code,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        HttpResponse httpResponse = ResponseParser.parseRaw(response);

                        // Mirrors register: the msg is always shown, and onResetSuccess follows
                        // only for "10000".
                        if (httpResponse != null) {
                            view.showMessage(httpResponse.getMsg());
                            if ("10000".equals(httpResponse.getCode())) {
                                view.onResetSuccess();
                            }
                        } else {
                            view.showMessage("修改失败");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.showMessage("网络异常");
                    }
                });

        if (request != null) {
            requestQueue.add(request);
        }
    }
}
