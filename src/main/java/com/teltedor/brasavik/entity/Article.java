/*
 * Holds one article's data as a mutable bean with a getter and setter for each field and no logic
 * between them. Nothing is checked or derived, so each value reads back exactly as it was last
 * set. Unset fields keep Java defaults: 0 for id and visitCount, false for the two flags, and null
 * for the strings and the tag list.
 */
package com.teltedor.brasavik.entity;

import java.util.List;

public class Article {

    private long id;
    private String title;
    private String keyword;
    private String summary;

    /**
     * Kept as a String, so no date parsing or format check happens here.
     */
    private String createTime;
    /**
     * The list reference is stored and returned as given, so later changes made through any holder
     * of it show up here.
     */
    private List<SearchTag> searchTagList;
    /**
     * Not tied to coverUrl: setting one never updates the other, so the two can disagree unless
     * callers set both.
     */
    private boolean hasCover;
    private String coverUrl;

    private boolean recommend;
    private String content;

    private int visitCount;

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<SearchTag> getSearchTagList() {
        return searchTagList;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public boolean isHasCover() {
        return hasCover;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHasCover(boolean hasCover) {
        this.hasCover = hasCover;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setSearchTagList(List<SearchTag> searchTagList) {
        this.searchTagList = searchTagList;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }
}
