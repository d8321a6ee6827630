/*
 * Holds one community's data as a plain bean: location names, area and price as floats, several
 * ids, text fields, and lists of Banner and HouseType entries. Every field starts at its Java
 * default and changes only through its setter. No constructor or method derives one field from
 * another. The two lists are stored and returned by reference, so edits made through a returned
 * list change this object.
 */
package com.teltedor.brasavik.entity;

import java.util.ArrayList;

public class Community {

    private   String             address;
    /**
     * area and averagePrice are floats, so large or fractional values are held only to float
     * precision; nothing here rounds or checks them.
     */
    private   float              area;
    private   String             areaName;
    private   float              averagePrice;
    private   String             buildCategory;
    private   String             cityName;
    /**
     * communityId, cId and id are three separate longs; no code ties them together, so each reads
     * back only what its own setter stored.
     */
    private   long               communityId;
    private   String             name;
    private   long               cId;
    /**
     * There is no increment method here; visitCount changes only through setVisitCount.
     */
    private   int                visitCount;

    /**
     * floor is a String here, unlike the int floor in Comment.
     */
    private   String             floor;
    private   String             developer;
    private   long               id;
    private   String             description;

    private   String             pmCompany;

    private   String             coverUrl;
    /**
     * kaipanDate and ruzhuDate are Strings with no parsing or format check.
     */
    private   String             kaipanDate;
    private   String             provinceName;
    private   String             ruzhuDate;

    /**
     * mBannerList and houseTypeArrayList stay null until set, so callers that iterate them must
     * handle null.
     */
    private   ArrayList<Banner>  mBannerList;
    private   ArrayList<HouseType> houseTypeArrayList;
    /**
     * A single String kept apart from houseTypeArrayList; nothing fills it from the list.
     */
    private   String             houseTypeName;

    public String getAddress() {
        return address;
    }

    public float getArea() {
        return area;
    }

    public String getAreaName() {
        return areaName;
    }

    public float getAveragePrice() {
        return averagePrice;
    }

    public String getBuildCategory() {
        return buildCategory;
    }

    public String getCityName() {
        return cityName;
    }

    public long getCommunityId() {
        return communityId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getFloor() {
        return floor;
    }

    public ArrayList<HouseType> getHouseTypeArrayList() {
        return houseTypeArrayList;
    }

    public String getHouseTypeName() {
        return houseTypeName;
    }

    public long getId() {
        return id;
    }

    public String getKaipanDate() {
        return kaipanDate;
    }

    public String getName() {
        return name;
    }

    public String getPmCompany() {
        return pmCompany;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRuzhuDate() {
        return ruzhuDate;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public long getcId() {
        return cId;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<Banner> getmBannerList() {
        return mBannerList;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAveragePrice(float averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setBuildCategory(String buildCategory) {
        this.buildCategory = buildCategory;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setHouseTypeArrayList(ArrayList<HouseType> houseTypeArrayList) {
        this.houseTypeArrayList = houseTypeArrayList;
    }

    public void setHouseTypeName(String houseTypeName) {
        this.houseTypeName = houseTypeName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKaipanDate(String kaipanDate) {
        this.kaipanDate = kaipanDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPmCompany(String pmCompany) {
        this.pmCompany = pmCompany;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRuzhuDate(String ruzhuDate) {
        this.ruzhuDate = ruzhuDate;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    /**
     * Accepts any long, including 0 and negatives.
     */
    public void setcId(long cId) {
        this.cId = cId;
    }

    public void setmBannerList(ArrayList<Banner> mBannerList) {
        this.mBannerList = mBannerList;
    }

}
