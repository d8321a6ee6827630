/*
 * Base class for every study-feed row type. It holds the thumbnail, case id, source, title and
 * list position that the subclasses share.
 */
package com.teltedor.brasavik.app.main.decorate.study.model;

public class StudyItem {
    private String thumbnail;
    /**
     * The fragment passes this id to the detail screens and the picture viewer; it is 0 if never
     * set.
     */
    private int caseId;
    private String source;
    private String title;
    private int position;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCaseId() {
        return caseId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
