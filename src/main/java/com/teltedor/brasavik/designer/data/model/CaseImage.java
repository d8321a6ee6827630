/*
 * Pairs an image path with a link. DesignCaseDisplayView appends the image path to a fixed base
 * URL to load it.
 */
package com.teltedor.brasavik.designer.data.model;

public class CaseImage {

    private String image;

    private String link;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
