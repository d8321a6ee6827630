// Stand-in for Sina Weibo SDK 3.x access token (com.sina.weibo.sdk.auth.Oauth2AccessToken): read from the
// "access_token" and "uid" values of a sign-in result; valid when it has a token.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String token;
    private String uid;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null) {
            accessToken.token = bundle.getString("access_token");
            accessToken.uid = bundle.getString("uid");
        }
        return accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSessionValid() {
        // There is no expiry check here, unlike the SDK's token.
        return !TextUtils.isEmpty(token);
    }
}
