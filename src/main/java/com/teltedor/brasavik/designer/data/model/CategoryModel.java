/*
 * Plain mutable data holder for one category entry, whose children list makes it a tree node
 * because each child is itself a CategoryModel. No method derives or checks any value, so whatever
 * a caller sets is stored and returned unchanged.
 */
package com.teltedor.brasavik.designer.data.model;

import java.util.List;

public class CategoryModel {

    private String name;

    private String imageUrl;

    private String summary;

    private String tag;

    private int count;

    private double score;

    /**
     * Starts as false, the Java default, until setSelected is called.
     */
    private boolean selected;

    private int type;

    private double rate;

    private int level;

    /**
     * Nested categories of the same type. This field stores the exact list reference passed to
     * setChildren, so later changes the caller makes to that list show through getChildren. It
     * stays null until it is set.
     */
    private List<CategoryModel> children;

    public String getName() {
        return name;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChildren(List<CategoryModel> children) {
        this.children = children;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setType(int type) {
        this.type = type;
    }


    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    public double getScore() {
        return score;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getType() {
        return type;
    }

    public List<CategoryModel> getChildren() {
        return children;
    }

}
