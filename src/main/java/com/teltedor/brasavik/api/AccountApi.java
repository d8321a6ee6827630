package com.teltedor.brasavik.api;

import com.teltedor.brasavik.BrasavikApplication;
import com.teltedor.brasavik.util.PreferenceHelper;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.k;
import com.yanzhenjie.nohttp.rest.c;
import com.yanzhenjie.nohttp.rest.e;

import java.net.HttpCookie;

import org.json.JSONObject;

public class AccountApi {
    public static final String TAG = "b";

    static PreferenceHelper prefs = PreferenceHelper.getInstance();
    
    public static void requestVerifyCode(int verifyType, String phoneNumber, String authCode, c<JSONObject> listener) {
        e request = k.a("https://m.interiorhub.example/verifycode/mobile/generate/", RequestMethod.POST);
        request.b("mobile", phoneNumber);
        request.b("verifycode", authCode);
        prefs.init(BrasavikApplication.appContext);
        String sessionId = prefs.getString("sessionId_verify", "");
        request.a(new HttpCookie("sessionid", sessionId));
        request.b("type", verifyType == 0 ? "register" : "login");
        HttpManager.getInstance().execute(request, listener);
    }

    public static void requestUserInfo(String jwtToken, c<JSONObject> listener) {
        e request = k.a("https://account.interiorhub.example/api/v1/user", RequestMethod.GET);
        request.a("Authorization", jwtToken);
        HttpManager.getInstance().execute(request, listener);
    }

    /**
     * 获取重置用的验证码
     */
    public static void requestResetVerifyCode(String phoneNumber, String authCode, c<JSONObject> listener) {
        e request = k.a("https://m.interiorhub.example/verifycode/mobile/generate/", RequestMethod.POST);
        request.b("mobile", phoneNumber);
        request.b("verifycode", authCode);
        request.b("type", "reset");

        prefs.init(BrasavikApplication.appContext);
        String sessionId = prefs.getString("sessionId_verify", "");
        request.a(new HttpCookie("sessionid", sessionId));
        HttpManager.getInstance().execute(request, listener);
    }

    /**
     * 登录注册接口
     */
    public static void requestSignInOrUp(String identifier,String type,String credential,String provider,c<JSONObject> listener){
        e request = k.a("https://m.interiorhub.example/account/signup_signin/",RequestMethod.POST);
        request.b("username",identifier);
        request.b("type",type);
        request.b("verifycode",credential);
        request.b("use",provider);
        HttpManager.getInstance().execute(request,listener);
    }
}
