/*
 * Holds one diary book as a plain mutable bean: each field is read and written only through its
 * own getter and setter, with no checks, conversions or derived values. Nested data hangs off it
 * by reference, the author as a User and the entries as a list of Diary, so callers share and can
 * change those same objects.
 */
package com.teltedor.brasavik.entity;

import java.util.List;

/**
 * Fields not set stay at Java defaults: null for the strings, user and diaryList, 0 for the
 * numbers and false for recommend, so readers must allow for those.
 */
public class DiaryBook {
    private long id;
    private String title;
    private String defaultCoverUrl;
    private String coverUrl;
    /**
     * Kept as text exactly as supplied; no parsing or format check happens here, and the same
     * holds for writeTime.
     */
    private String createTime;//创建时间
    private String style;
    private String city;
    private float area;
    private float totalFee;
    private boolean recommend;//是否精选
    private int commentCount;
    /**
     * diaryCount is set on its own; nothing here keeps it equal to the size of diaryList, so the
     * two can disagree.
     */
    private int diaryCount;
    private User user;
    private List<Diary> diaryList;//日记集合
    private String writeTime;
    private String content;
    /**
     * cityId and styleId sit beside the city and style names with no link between them; setting
     * one never updates the other.
     */
    private int cityId;
    private int styleId;

    public String getContent() {
        return content;
    }

    public String getWriteTime() {
        return writeTime;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setWriteTime(String writeTime) {
        this.writeTime = writeTime;
    }

    public List<Diary> getDiaryList() {
        return diaryList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getDiaryList.
     */
    public void setDiaryList(List<Diary> diaryList) {
        this.diaryList = diaryList;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User diaryBookUser) {
        this.user = diaryBookUser;
    }

    public int getDiaryCount() {
        return diaryCount;
    }

    public void setDiaryCount(int diaryCount) {
        this.diaryCount = diaryCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public String getDefaultCoverUrl() {
        return defaultCoverUrl;
    }

    public void setDefaultCoverUrl(String defaultCoverUrl) {
        this.defaultCoverUrl = defaultCoverUrl;
    }
}
