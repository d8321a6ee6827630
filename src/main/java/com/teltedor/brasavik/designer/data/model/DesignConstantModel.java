/*
 * Serializable pair of a numeric id and a text content, with accessors and a toString of the form
 * DesignConstantModel{id=3, content='text'}. Both fields are serializable types, so instances can
 * go through Java object streams.
 */
package com.teltedor.brasavik.designer.data.model;

import java.io.Serializable;

public class DesignConstantModel implements Serializable {

    private int id;

    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "DesignConstantModel{" +
                "id=" + id +
                ", content='" + content + '\'' +
                '}';
    }
}
