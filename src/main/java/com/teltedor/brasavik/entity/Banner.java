/*
 * Describes one banner in one of two forms, chosen by constructor: one with an id, text, and image
 * and target URLs, or one with a title and an int resource id. isServer records which form the
 * caller chose. Fields the chosen constructor does not set keep Java defaults of null or 0.
 */
package com.teltedor.brasavik.entity;

public class Banner {

    private long id;
    private String title;
    private String describe;
    private String imageUrl;
    private String targetUrl;
    private int resId;
    private boolean isServer;

    public Banner() {
        super();
    }

    public Banner(long id, String title, String describe, String imageUrl,
                  String targetUrl, boolean isServer) {
        super();
        this.id = id;
        this.title = title;
        this.describe = describe;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        this.isServer = isServer;
    }

    /**
     * Leaves id, describe, imageUrl and targetUrl unset, so getImageUrl returns null for banners
     * built this way.
     */
    public Banner(String title, int resId, boolean isServer) {
        super();
        this.title = title;
        this.resId = resId;
        this.isServer = isServer;
    }

    public String getDescribe() {
        return describe;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getResId() {
        return resId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isServer() {
        return isServer;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Only flips the flag; it does not fill in the fields that the other constructor would have
     * set.
     */
    public void setServer(boolean isServer) {
        this.isServer = isServer;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
