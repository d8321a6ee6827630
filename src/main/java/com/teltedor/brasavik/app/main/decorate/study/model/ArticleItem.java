/*
 * Holds an article row of the study feed: a kind, a cover URL and one text field that serves as
 * either the link or the summary, on top of StudyItem's shared fields.
 */
package com.teltedor.brasavik.app.main.decorate.study.model;

/**
 * 功能：文章内容实体类
 */
public class ArticleItem extends StudyItem{
    private int kind;
    private String link;
    private String coverUrl;

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    // 学装修列表的文章摘要显示在 link 位置
    public void setSummary(String summary) {
        // The summary shares the link field, so whichever of setLink or setSummary runs last
        // decides what getLink returns.
        this.link = summary;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
