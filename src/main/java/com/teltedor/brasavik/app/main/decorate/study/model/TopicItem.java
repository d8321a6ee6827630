/*
 * Holds a topic row's kind, summary and cover URL. When the row is tapped, the fragment copies the
 * summary, cover URL, title and case id into a Topic.
 */
package com.teltedor.brasavik.app.main.decorate.study.model;

public class TopicItem extends StudyItem{
    private int kind;
    private String summary;
    private String coverUrl;

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
