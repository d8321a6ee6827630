/*
 * Pairs an integer resource id with text and a free flag, set together by the three-argument
 * constructor or singly by setters.
 */
package com.teltedor.brasavik.entity;

public class ImageText {

    /**
     * 图片资源id
     */
    private int resId;
    /**
     * 文字信息
     */
    private String text;
    /**
     * 是否是赠送
     */
    private boolean isFree;

    public ImageText() {
    }

    public ImageText(int resId, String text, boolean isFree) {
        this.resId = resId;
        this.text = text;
        this.isFree = isFree;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isFree() {
        return isFree;
    }

    /**
     * The boolean accessors follow the is/set pattern, so the property name is free.
     */
    public void setFree(boolean free) {
        isFree = free;
    }
}
