/*
 * Data holder for one message: id, content, creation time string, a category number, a user id, an
 * avatar url and a read flag.
 */
package com.teltedor.brasavik.entity;

/**
 * 消息
 */
public class MessageInfo {

    private String id;
    private String content;
    private String createTime;
    /**
     * category and userId have setters only, so their values cannot be read back through this
     * class.
     */
    private int category;
    private String userId;
    private String avatarUrl;
    /**
     * Starts false on a new instance and stays false until setReader(true) is called.
     */
    private boolean reader;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isReader() {
        return reader;
    }

    public void setReader(boolean reader) {
        this.reader = reader;
    }

}
