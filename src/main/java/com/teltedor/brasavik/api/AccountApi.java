/*
 * Static helpers that each build one NoHttp JSON request to the account or mobile service and hand
 * it, with the caller's listener, to the shared HttpManager to run. The two verify-code requests
 * read a stored session id from PreferenceHelper and send it as a cookie, so that value must have
 * been saved earlier under the same key. The user-info request carries the token in the
 * Authorization header, and the sign-in/up request sends no cookie at all.
 */
package com.teltedor.brasavik.api;

import com.teltedor.brasavik.BrasavikApplication;
import com.teltedor.brasavik.util.PreferenceHelper;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.net.HttpCookie;

import org.json.JSONObject;

public class AccountApi {
    public static final String TAG = "b";

    /**
     * Shared preference store; init is called with the application context before each read.
     */
    static PreferenceHelper prefs = PreferenceHelper.getInstance();
    
    public static void requestVerifyCode(int verifyType, String phoneNumber, String authCode, OnResponseListener<JSONObject> listener) {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://m.interiorhub.example/verifycode/mobile/generate/", RequestMethod.POST);
        request.add("mobile", phoneNumber);
        request.add("verifycode", authCode);
        prefs.init(BrasavikApplication.appContext);
        // Falls back to an empty session id when none is stored.
        String sessionId = prefs.getString("sessionId_verify", "");
        request.addHeader(new HttpCookie("sessionid", sessionId));
        // Any verifyType other than 0 is sent as login, e.g. both 1 and -1 give login.
        request.add("type", verifyType == 0 ? "register" : "login");
        HttpManager.getInstance().execute(request, listener);
    }

    public static void requestUserInfo(String jwtToken, OnResponseListener<JSONObject> listener) {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://account.interiorhub.example/api/v1/user", RequestMethod.GET);
        request.addHeader("Authorization", jwtToken);
        HttpManager.getInstance().execute(request, listener);
    }

    /**
     * 获取重置用的验证码
     */
    public static void requestResetVerifyCode(String phoneNumber, String authCode, OnResponseListener<JSONObject> listener) {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://m.interiorhub.example/verifycode/mobile/generate/", RequestMethod.POST);
        request.add("mobile", phoneNumber);
        request.add("verifycode", authCode);
        // Unlike requestVerifyCode, the type is fixed to reset here.
        request.add("type", "reset");

        prefs.init(BrasavikApplication.appContext);
        String sessionId = prefs.getString("sessionId_verify", "");
        request.addHeader(new HttpCookie("sessionid", sessionId));
        HttpManager.getInstance().execute(request, listener);
    }

    /**
     * 登录注册接口
     */
    public static void requestSignInOrUp(String identifier,String type,String credential,String provider,OnResponseListener<JSONObject> listener){
        // The credential goes in the verifycode field and the provider in the use field; no
        // session cookie is attached.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://m.interiorhub.example/account/signup_signin/",RequestMethod.POST);
        request.add("username",identifier);
        request.add("type",type);
        request.add("verifycode",credential);
        request.add("use",provider);
        HttpManager.getInstance().execute(request,listener);
    }
}
