/*
 * Holds a construction scheme's details. It is created with an id and a title, and the area,
 * price, cover URL and content are set afterward.
 */
package com.teltedor.brasavik.entity;

/**
 * 施工方案详情
 */
public class ConstructSchemeDetailsInfo {

    /**
     * id has no getter, and area and price have setters but no getters here. Only title, coverUrl
     * and content can be read back.
     */
    private String id;
    private String title;
    private String area;
    private String price;
    private String coverUrl;
    private String content;

    public ConstructSchemeDetailsInfo(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
