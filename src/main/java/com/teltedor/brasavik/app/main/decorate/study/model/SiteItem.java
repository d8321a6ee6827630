package com.teltedor.brasavik.app.main.decorate.study.model;

/**
 * 功能：工地内容实体类
 */
public class SiteItem extends StudyItem{
    private String name;
    private String siteId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
