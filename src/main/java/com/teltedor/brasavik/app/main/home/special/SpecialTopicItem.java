/*
 * Holds one topic entry: id, image URL, title, summary and a nested list of Topic entities. It is
 * filled through setters, and SpecialTopicAdapter reads the image, the title and, on click, the
 * id.
 */
package com.teltedor.brasavik.app.main.home.special;

import com.teltedor.brasavik.entity.Topic;

import java.util.List;

/**
 * 专题Item
 */
public class SpecialTopicItem {
    /**
     * Passed to the detail screen when the item is tapped in the list.
     */
    private int id;
    // 图片链接
    private String imageUrl;
    // 标题
    private String title;
    //摘要
    private String summary;

    /**
     * Nested Topic entries; null until setTopics is called.
     */
    private List<Topic> topics;


    public SpecialTopicItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public List<Topic> getTopics() {
        return topics;
    }
}
