/*
 * Holds one design case: designer identity, location, style text, image URLs, counters, and lists
 * of similar cases, rooms and comments. Values only pass through setters and getters, with no
 * checks or conversion, and toString joins most fields into one debug string. Because
 * similarCaseList holds more DesignCaseModel objects, a case can carry a nested list of further
 * cases with the same shape.
 */
package com.teltedor.brasavik.designer.data.model;

import java.util.List;

public class DesignCaseModel {

    private int designerId;

    private String designerName;

    private String companyName;

    /**
     * The parsers in this document fill this field from the JSON key coverImage. The separate
     * coverImage field below is a different field and is set only through setCoverImage.
     */
    private String designCaseImageUrl;

    private String designerHeader;

    /**
     * The parsers fill this field from the JSON key content, not from a key named styleDesc.
     */
    private String styleDesc;

    private String city;

    private String address;

    private int visitNum;

    private int favoriteNum;

    private int id;

    private String coverImage;

    private String title;

    /**
     * Filled by the parsers from the JSON key houseTypeName.
     */
    private String houseStyle;

    /**
     * A whole number; the parsers read it with getInt from the JSON key area.
     */
    private int area;

    private int likeNum;

    private int commentNum;

    /**
     * Nested cases of the same type. toString prints this list through each element's own
     * toString, so every nested case expands inline with all of its own fields and lists.
     */
    private List<DesignCaseModel> similarCaseList;

    private List<CaseDisplayItem> roomList;

    private List<CommentModel> commentModelList;

    /**
     * Ordering value with its own getter and setter; this class does not sort by it.
     */
    private int sortOrder;

    public String getCoverImage() {
        return coverImage;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setCommentModelList(List<CommentModel> commentModelList) {
        this.commentModelList = commentModelList;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setVisitNum(int visitNum) {
        this.visitNum = visitNum;
    }

    public void setDesignCaseImageUrl(String designCaseImageUrl) {
        this.designCaseImageUrl = designCaseImageUrl;
    }

    public void setRoomList(List<CaseDisplayItem> roomList) {
        this.roomList = roomList;
    }

    public String getDesignCaseImageUrl() {
        return designCaseImageUrl;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public void setDesignerHeader(String designerHeader) {
        this.designerHeader = designerHeader;
    }

    public void setSimilarCaseList(List<DesignCaseModel> similarCaseList) {
        this.similarCaseList = similarCaseList;
    }

    public String getDesignerHeader() {
        return designerHeader;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStyleDesc(String styleDesc) {
        this.styleDesc = styleDesc;
    }

    public String getStyleDesc() {
        return styleDesc;
    }

    public void setDesignerId(int designerId) {
        this.designerId = designerId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getId() {
        return id;
    }

    public void setHouseStyle(String houseStyle) {
        this.houseStyle = houseStyle;
    }

    public String getTitle() {
        return title;
    }

    public int getDesignerId() {
        return designerId;
    }

    public String getDesignerName() {
        return designerName;
    }

    public String getHouseStyle() {
        return houseStyle;
    }

    public int getArea() {
        return area;
    }

    public List<CommentModel> getCommentModelList() {
        return commentModelList;
    }

    public List<CaseDisplayItem> getRoomList() {
        return roomList;
    }

    public List<DesignCaseModel> getSimilarCaseList() {
        return similarCaseList;
    }

    @Override
    public String toString() {
        // Unset string fields print as 'null' inside the quotes, and each list expands through its
        // elements' toString. coverImage and sortOrder are the two fields left out of this string.
        return "DesignCaseModel{" +
                "designerId=" + designerId +
                ", designerName='" + designerName + '\'' +
                ", companyName='" + companyName + '\'' +
                ", designCaseImageUrl='" + designCaseImageUrl + '\'' +
                ", designerHeader='" + designerHeader + '\'' +
                ", styleDesc='" + styleDesc + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", visitNum=" + visitNum +
                ", favoriteNum=" + favoriteNum +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", houseStyle='" + houseStyle + '\'' +
                ", area=" + area +
                ", likeNum=" + likeNum +
                ", commentNum=" + commentNum +
                ", similarCaseList=" + similarCaseList +
                ", roomList=" + roomList +
                ", commentModelList=" + commentModelList +
                '}';
    }
}
