/*
 * Data holder for one construction step: id, title, content, a numeric state and a display text
 * for that state.
 */
package com.teltedor.brasavik.entity;

/**
 * 施工工序
 */
public class Process {

    private long id;
    private String title;
    private String content;
    private int state;
    /**
     * Not derived from state; keeping the text and the number in agreement is up to whoever sets
     * them. Like id, it has a setter only.
     */
    private String stateText;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

}
