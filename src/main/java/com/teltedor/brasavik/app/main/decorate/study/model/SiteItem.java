/*
 * Holds a construction-site row. In the study feed, the cover URL and summary setters write into
 * the siteId and name fields.
 */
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

    // 学装修列表的工地: 封面图显示在 siteId 位置
    public void setCoverUrl(String coverUrl) {
        // Overwrites any siteId set earlier, so getSiteId returns whichever of the two setters ran
        // last.
        this.siteId = coverUrl;
    }

    // 学装修列表的工地: 摘要显示在 name 位置
    public void setSummary(String summary) {
        // Likewise, this replaces any name set by setName.
        this.name = summary;
    }
}
