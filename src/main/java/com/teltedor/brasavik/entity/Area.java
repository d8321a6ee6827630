/*
 * Models a node in a region tree. Each Area has an id and a name, an optional parent and a list of
 * children, so nodes can link both upward and downward.
 */
package com.teltedor.brasavik.entity;

import java.util.List;

/**
 * 地区(省/市/区)
 */
public class Area {

    private int id;
    private String name;
    private String slug;
    private String headSlug;
    private String letter;
    /**
     * parent and childList are set separately. Nothing here keeps them consistent, so adding a
     * child to a list does not set that child's parent.
     */
    private Area parent;
    private List<Area> childList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * slug, headSlug and letter have setters but no getters here.
     */
    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setHeadSlug(String headSlug) {
        this.headSlug = headSlug;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public Area getParent() {
        return parent;
    }

    public void setParent(Area parent) {
        this.parent = parent;
    }

    public List<Area> getChildList() {
        return childList;
    }

    public void setChildList(List<Area> childList) {
        this.childList = childList;
    }

}
