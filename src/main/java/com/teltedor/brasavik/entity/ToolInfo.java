/*
 * Describes one row of a tool list: icon resource id, whether an icon is shown, text, reminder,
 * hint, url, top margin, height and a type. All values come from the constructor and can only be
 * read afterwards.
 */
package com.teltedor.brasavik.entity;

/**
 * 工具列表项
 */
public class ToolInfo {

    private int drawableId;
    private boolean drawable;
    private String text;
    private String reminder;
    private String hint;
    private String url;
    /**
     * Not set by the constructor and has no setter, so isOpen returns false for every instance.
     */
    private boolean open;
    private int marginTop;
    private int height;
    private int type;

    /**
     * Sets every field except open. The unit of marginTop and height is not fixed here.
     */
    public ToolInfo(int drawableId, boolean drawable, String text, String reminder,
                    String hint, String url, int marginTop, int height, int type) {
        this.drawableId = drawableId;
        this.drawable = drawable;
        this.text = text;
        this.reminder = reminder;
        this.hint = hint;
        this.url = url;
        this.marginTop = marginTop;
        this.height = height;
        this.type = type;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public boolean isDrawable() {
        return drawable;
    }

    public String getText() {
        return text;
    }

    public String getReminder() {
        return reminder;
    }

    public String getHint() {
        return hint;
    }

    public String getUrl() {
        return url;
    }

    public boolean isOpen() {
        return open;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getHeight() {
        return height;
    }

}
