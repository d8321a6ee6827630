/*
 * Plain holder for one home-page activity: a long id, a title, a description text and two URLs,
 * hoverUrl and url. Each value is set and returned as given.
 */
package com.teltedor.brasavik.entity;

/**
 * 首页活动
 */
public class Activity {

    private long id;
    private String title;
    private String describe;
    /**
     * hoverUrl and url are separate strings. Nothing here ties one to the other.
     */
    private String hoverUrl;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getHoverUrl() {
        return hoverUrl;
    }

    public void setHoverUrl(String hoverUrl) {
        this.hoverUrl = hoverUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
