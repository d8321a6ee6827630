/*
 * Data holder for a token response: access token, an expiry value, refresh token, an open id and
 * the granted scope, each stored and returned unchanged.
 */
package com.teltedor.brasavik.entity;

/**
 * 微信授权token
 */
public class WeixinToken {

    /**
     * String fields stay null until their setters run.
     */
    private String accessToken;
    /**
     * Stored as received; this class computes no expiry time from it and checks nothing.
     */
    private long expiresIn;
    private String refreshToken;
    private String openId;
    private String scope;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

}
