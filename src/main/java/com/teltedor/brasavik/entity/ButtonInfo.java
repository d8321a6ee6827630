/*
 * Carries settings for one control: an int type whose values 1 to 7 are named by the constants
 * below, plus text, hint, url, a drawable id and flag, an isOpen flag, and layout numbers. The two
 * full constructors differ only in isOpen, which the shorter one leaves false. Nothing checks that
 * type matches a constant or that the fields a type needs are set.
 */
package com.teltedor.brasavik.entity;

public class ButtonInfo {

    /**
     * The constants run from 1 to 7 with no 0, so a type left at its default of 0, as the
     * no-argument constructor leaves it, matches none of them.
     */
    public static final int TEXT        = 1;
    public static final int TEXT_HINT   = 2;
    public static final int TEXT_IMAGE  = 3;
    public static final int BUTTON      = 4;
    public static final int BUTTON_HINT = 5;
    public static final int BUTTON_IMAGE = 6;
    public static final int SWITCH      = 7;

    /**
     * drawableId is an int id and isDrawable is a separate flag; neither constructor links the
     * two, so each must be set explicitly.
     */
    private int drawableId;
    private boolean isDrawable;
    private String text;
    private String hint; //如果type是BUTTON_HINT， hint就是button中的内容
    private String url;  //BUTTON_IMAGE则是button的背景
    private boolean isOpen;
    /**
     * marginTop and height are raw ints with no unit conversion or range check here.
     */
    private int marginTop;
    private int height;
    private int type;

    public ButtonInfo() {
        super();
    }

    /**
     * Omits isOpen, so instances built here start with isOpen false.
     */
    public ButtonInfo(int drawableId, boolean isDrawable, String text,
                      String hint, String url, int marginTop, int height, int type) {
        super();
        this.drawableId = drawableId;
        this.isDrawable = isDrawable;
        this.text = text;
        this.hint = hint;
        this.url = url;
        this.marginTop = marginTop;
        this.height = height;
        this.type = type;
    }

    public ButtonInfo(int drawableId, boolean isDrawable, String text,
                      String hint, String url, boolean isOpen, int marginTop, int height, int type) {
        super();
        this.drawableId = drawableId;
        this.isDrawable = isDrawable;
        this.text = text;
        this.hint = hint;
        this.url = url;
        this.isOpen = isOpen;
        this.marginTop = marginTop;
        this.height = height;
        this.type = type;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getHeight() {
        return height;
    }

    public String getHint() {
        return hint;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDrawable() {
        return isDrawable;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setDrawable(boolean isDrawable) {
        this.isDrawable = isDrawable;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
