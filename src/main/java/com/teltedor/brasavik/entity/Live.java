/*
 * Holds one live construction record as a mutable bean: text details, a creation date kept as a
 * String, four separate integer scores, a comment count, a status code, a cover image and two
 * lists for acceptance items and photos. All values are stored and returned as given; no total or
 * average of the scores is computed, and unset fields stay null or zero.
 */
package com.teltedor.brasavik.entity;

import java.util.List;

/**
 * 直播
 */

public class Live {
    /**
     * id
     */
    private long id;
    /**
     * 小区
     */
    private String communityName;

    /**
     * 施工标题
     */
    private String title;

    /**
     * 施工内容
     */
    private String content;

    /**
     * 技术规范
     */
    private String procedure;

    /**
     * 创建日期
     */
    private String createDate;

    /**
     * 施工备注
     */
    private String remark;

    /**
     * 验收项列表
     */
    private List<Process> processList;

    /**
     * 施工照片列表
     */
    private List<PictureSingle> pictureSingleList;

    /**
     * 品质分
     */
    private int qualityScore;

    /**
     * 防护分
     */
    private int protectScore;

    /**
     * 隐蔽分
     */
    private int internalScore;

    /**
     * 文明分
     */
    private int civilizationScore;

    /**
     * 评论数
     */
    private int commentCount;

    /**
     * 状态
     */
    private int type;

    /**
     * 直播间封面图
     */
    private String coverUrl;


    public long getId() {
        return id;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getProcedure() {
        return procedure;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The four scores are independent ints with no range checks; any combined rating is left to
     * the caller, for example 8, 9, 7 and 10 sum to 34 only outside this class.
     */
    public int getQualityScore() {
        return qualityScore;
    }

    public int getProtectScore() {
        return protectScore;
    }

    public int getInternalScore() {
        return internalScore;
    }

    public int getCivilizationScore() {
        return civilizationScore;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this record; it is
     * null until setProcessList is called.
     */
    public List<Process> getProcessList() {
        return processList;
    }

    public List<PictureSingle> getPictureSingleList() {
        return pictureSingleList;
    }

    /**
     * type is a raw int status code; no constants or checks limit which values it may take.
     */
    public int getType() {
        return type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setProcedure(String procedure) {
        this.procedure = procedure;
    }

    /**
     * The date is kept as the exact String given, with no parsing or format check.
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setQualityScore(int qualityScore) {
        this.qualityScore = qualityScore;
    }

    public void setProtectScore(int protectScore) {
        this.protectScore = protectScore;
    }

    public void setInternalScore(int internalScore) {
        this.internalScore = internalScore;
    }

    public void setCivilizationScore(int civilizationScore) {
        this.civilizationScore = civilizationScore;
    }

    public void setProcessList(List<Process> processList) {
        this.processList = processList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getPictureSingleList.
     */
    public void setPictureSingleList(List<PictureSingle> pictureSingleList) {
        this.pictureSingleList = pictureSingleList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
