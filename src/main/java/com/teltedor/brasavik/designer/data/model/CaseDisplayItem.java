/*
 * Plain holder for one displayed space of a case: a case id, type, style, description, cover
 * image, and images kept both as plain strings and as CaseImage objects. Each value is stored and
 * returned as given.
 */
package com.teltedor.brasavik.designer.data.model;

public class CaseDisplayItem {

    private long caseId;

    private String type;

    private String style;

    private String description;

    private String coverImage;

    /**
     * Bare image strings, kept apart from the CaseImage array below. DesignCaseDisplayView reads
     * only that array.
     */
    private String[] imageUrls;

    private CaseImage[] images;

    public long getCaseId() {
        return caseId;
    }

    public void setCaseId(long caseId) {
        this.caseId = caseId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public CaseImage[] getImages() {
        return images;
    }

    public void setImages(CaseImage[] images) {
        this.images = images;
    }
}
