/*
 * One piece of parsed HTML content, tagged by an int type and carrying text or a url.
 */
package com.teltedor.brasavik.entity;

/**
 * html节点: 1 文字, 2 图片
 */
public class HtmlNode {

    private int type;
    private String text;
    private String url;

    public HtmlNode() {
    }

    /**
     * Leaves url null; call setUrl for a node that needs one.
     */
    public HtmlNode(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
