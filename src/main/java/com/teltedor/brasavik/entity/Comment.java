/*
 * Holds one comment: its text in raw, node-list and plain-text forms, plus author, floor, state,
 * score, like count and a link to a parent comment. All fields are set through setters, and there
 * is no constructor besides the implicit one. Unset fields therefore default to 0, 0f or null.
 */
package com.teltedor.brasavik.entity;

import java.util.List;

public class Comment {


    private long          id;
    private String        content;
    private String        createTime;
    private int           state;

    /**
     * The parent is kept both as an object and as parentId; setting one never updates the other,
     * so a comment can carry a parentId while parentComment is null.
     */
    private Comment       parentComment;
    private long          parentId;

    private User          user;
    private int           floor;

    /**
     * nodeList, content and textContent are three separate fields with no conversion between them
     * here, so each must be set on its own.
     */
    private List<HtmlNode> nodeList;

    //Object转换后的内容
    private String textContent;
    /**
     * score is a float and likeCount is an int, each stored without range checks.
     */
    private float score;

    private int likeCount;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getFloor() {
        return floor;
    }

    public long getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public List<HtmlNode> getNodeList() {
        return nodeList;
    }

    public Comment getParentComment() {
        return parentComment;
    }

    public long getParentId() {
        return parentId;
    }

    public float getScore() {
        return score;
    }

    public int getState() {
        return state;
    }

    public String getTextContent() {
        return textContent;
    }

    public User getUser() {
        return user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setNodeList(List<HtmlNode> nodeList) {
        this.nodeList = nodeList;
    }

    public void setParentComment(Comment parentComment) {
        this.parentComment = parentComment;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setUser(User user) {
        this.user = user;
    }


}
