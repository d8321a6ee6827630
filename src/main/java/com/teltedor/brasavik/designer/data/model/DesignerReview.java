/*
 * Holds a name and value pair, read back as a title and a content through getTitle and getContent.
 */
package com.teltedor.brasavik.designer.data.model;

public class DesignerReview {

    private String name;

    private String value;

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
