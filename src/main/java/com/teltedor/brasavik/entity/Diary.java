/*
 * Plain data holder for a diary entry: its text, a creation time kept as an unparsed string, a
 * fee, and lists of pictures and comments. Every getter and setter stores or returns its field
 * unchanged.
 */
package com.teltedor.brasavik.entity;

import java.util.List;

/**
 * 日记
 */
public class Diary {

    private long id;
    private String content;
    /**
     * Set on its own, apart from commentList; nothing here keeps the count and the list size in
     * step.
     */
    private int commentCount;
    /**
     * Write-only: there is a setter but no getter.
     */
    private int caseId;
    private String createTime;
    private float fee;
    /**
     * Setters keep the list reference they are given, so changes made through a returned list show
     * up in this object.
     */
    private List<PictureSingle> photoSingleList;
    private List<Comment> commentList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getFee() {
        return fee;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public List<PictureSingle> getPhotoSingleList() {
        return photoSingleList;
    }

    public void setPhotoSingleList(List<PictureSingle> photoSingleList) {
        this.photoSingleList = photoSingleList;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

}
