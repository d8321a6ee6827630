/*
 * Plain data holder for a property listing: identity, name, price, area, addresses, build and
 * decoration details, people and company names, intro, cover image url and two time values as
 * text. It also holds lists of HouseType and Pano objects and an evaluation flag. Every value is
 * stored and returned as given, with no parsing, validation or copying, so callers own the lists
 * and any format checks. There is no explicit constructor, so a new Premise has every reference
 * null and the flag false.
 */
package com.teltedor.brasavik.entity;

import java.util.ArrayList;

public class Premise {

    private String id;
    private String name;
    /**
     * price and area are kept as text, so nothing here can sort or sum them numerically; callers
     * must parse them and handle null or non-numeric text.
     */
    private String price;
    private String area;
    private String tenement;
    private String commentContent;
    private String premiseAddr;
    private String city;
    private String addr;
    private String buildType;
    private String decorateType;
    private String foreman;
    private String superior;
    private String developer;
    private String intro;
    private String coverUrl;
    /**
     * openTime and haveRoomTime are also plain strings, and no format is enforced here.
     */
    private String openTime;
    private String haveRoomTime;
    private String decorateStyle;
    /**
     * Both lists start null, not empty, until a setter supplies one, so code iterating them has to
     * check for null.
     */
    private ArrayList<HouseType> houseTypeArrayList;
    private ArrayList<Pano> panoArrayList;

    /**
     * Exposed through isEvaluate and setEvaluate, so bean-style introspection sees the property as
     * evaluate rather than isEvaluate.
     */
    private boolean isEvaluate;

    public String getAddr() {
        return addr;
    }

    public String getArea() {
        return area;
    }

    public String getBuildType() {
        return buildType;
    }

    public String getCity() {
        return city;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDecorateStyle() {
        return decorateStyle;
    }

    public String getDecorateType() {
        return decorateType;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getForeman() {
        return foreman;
    }

    public String getHaveRoomTime() {
        return haveRoomTime;
    }

    /**
     * Returns the stored list itself, so additions made through it change this Premise.
     */
    public ArrayList<HouseType> getHouseTypeArrayList() {
        return houseTypeArrayList;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public String getOpenTime() {
        return openTime;
    }

    public ArrayList<Pano> getPanoArrayList() {
        return panoArrayList;
    }

    public String getPremiseAddr() {
        return premiseAddr;
    }

    public String getPrice() {
        return price;
    }

    public String getSuperior() {
        return superior;
    }

    public String getTenement() {
        return tenement;
    }

    public boolean isEvaluate() {
        return isEvaluate;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDecorateStyle(String decorateStyle) {
        this.decorateStyle = decorateStyle;
    }

    public void setDecorateType(String decorateType) {
        this.decorateType = decorateType;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setEvaluate(boolean evaluate) {
        isEvaluate = evaluate;
    }

    public void setForeman(String foreman) {
        this.foreman = foreman;
    }

    public void setHaveRoomTime(String haveRoomTime) {
        this.haveRoomTime = haveRoomTime;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes are seen here.
     */
    public void setHouseTypeArrayList(ArrayList<HouseType> houseTypeArrayList) {
        this.houseTypeArrayList = houseTypeArrayList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setPanoArrayList(ArrayList<Pano> panoArrayList) {
        this.panoArrayList = panoArrayList;
    }

    public void setPremiseAddr(String premiseAddr) {
        this.premiseAddr = premiseAddr;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSuperior(String superior) {
        this.superior = superior;
    }

    public void setTenement(String tenement) {
        this.tenement = tenement;
    }
}
