/*
 * Holds app version data: a version name, an integer version code, description text and a URL,
 * each set and returned as given.
 */
package com.teltedor.brasavik.entity;

/**
 * 应用版本信息
 */
public class AppInfo {

    private String versionName;
    /**
     * versionCode is an int, so two versions can be compared as numbers, for example 12 above 9.
     * versionName is plain text.
     */
    private int versionCode;
    private String desc;
    private String url;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
