/*
 * Holds one user's home profile as a mutable bean: owner and contact data, location, house type
 * and size, decoration style, stage, date and budget, plus related sites, communities, picture
 * cases and articles. Several choices are stored twice, as an int id and as a display name (area,
 * house type, decoration style, decoration stage), and nothing here keeps each pair in step. Every
 * value is stored and returned as given, with no validation or derived fields.
 */
package com.teltedor.brasavik.entity;

import java.util.List;

/**
 * 我的家
 */

public class MyHome {
    /**
     * 用户id
     */
    private long userId;
    /**
     * 昵称
     */
    private String name;
    /**
     * 小区名字
     */
    private String communityName;
    /**
     * 小区id
     */
    private int areaId;
    /**
     * 地址名称
     */
    private String areaName;
    /**
     * 城市名
     */
    private String cityName;
    /**
     * 房屋类型
     */
    private int houseTypeId;
    /**
     * 房屋类型名称
     */
    private String houseType;
    /**
     * 房屋面积
     */
    private int houseArea;
    /**
     * 装修风格
     */
    private String decorateStyle;
    /**
     * id
     */
    private int decorateStyleId;
    /**
     * 预算
     */
    private int budget;
    /**
     * 装修阶段
     */
    private String decorateProcedure;
    /**
     * id
     */
    private int decorateProcedureId;
    /**
     * 装修时间
     */
    private String decorateDate;
    /**
     * 手机号
     */
    private String phone;

    /**
     * 是否推荐
     */
    private boolean isRecommend;

    /**
     * 状态
     */
    private int state;


    /**
     * 工地信息
     */
    private Site site;

    /**
     * 小区信息
     */
    private List<Community> communityList;

    /**
     * 案例集
     */
    private List<PictureCase> pictureCaseList;

    /**
     * 文章集
     */
    private List<Article> articleList;

    /**
     * 该房屋所有工地集合
     */
    private List<Site> siteList;

    /**
     * 封面图
     */
    private String coverUrl;

    /**
     * houseTypeId and houseType are set by separate setters; updating the id leaves the name as it
     * was, so callers that change one must change the other.
     */
    public int getHouseTypeId() {
        return houseTypeId;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getDecorateProcedureId() {
        return decorateProcedureId;
    }

    public int getDecorateStyleId() {
        return decorateStyleId;
    }

    /**
     * site is a single site while siteList holds several; neither is derived from the other, so
     * the single site need not appear in the list.
     */
    public Site getSite() {
        return site;
    }

    public List<Community> getCommunityList() {
        return communityList;
    }

    public List<PictureCase> getPictureCaseList() {
        return pictureCaseList;
    }

    public List<Article> getArticleList() {
        return articleList;
    }

    /**
     * userId is a long and stays 0 until setUserId is called.
     */
    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getDecorateStyle() {
        return decorateStyle;
    }

    /**
     * budget and houseArea are plain ints, so fractional values cannot be held; no unit or range
     * is enforced here.
     */
    public int getBudget() {
        return budget;
    }

    public String getDecorateProcedure() {
        return decorateProcedure;
    }

    /**
     * The decoration date is kept as the exact String given, with no parsing.
     */
    public String getDecorateDate() {
        return decorateDate;
    }

    /**
     * Returned as stored; no format check is applied to the phone number.
     */
    public String getPhone() {
        return phone;
    }

    /**
     * With the field named isRecommend, the accessor pair isRecommend and setRecommend gives the
     * bean property name recommend.
     */
    public boolean isRecommend() {
        return isRecommend;
    }

    public List<Site> getSiteList() {
        return siteList;
    }

    public String getCityName() {
        return cityName;
    }

    public int getHouseArea() {
        return houseArea;
    }

    /**
     * state is a raw int with no constants or checks here; a new MyHome starts at 0.
     */
    public int getState() {
        return state;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setHouseTypeId(int houseTypeId) {
        this.houseTypeId = houseTypeId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setDecorateProcedureId(int decorateProcedureId) {
        this.decorateProcedureId = decorateProcedureId;
    }

    public void setDecorateStyleId(int decorateStyleId) {
        this.decorateStyleId = decorateStyleId;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public void setCommunityList(List<Community> communityList) {
        this.communityList = communityList;
    }

    /**
     * Stores the caller's list reference, so later edits to that list are visible through the
     * getter; the same holds for the other list setters.
     */
    public void setPictureCaseList(List<PictureCase> pictureCaseList) {
        this.pictureCaseList = pictureCaseList;
    }

    public void setArticleList(List<Article> articleList) {
        this.articleList = articleList;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setDecorateStyle(String decorateStyle) {
        this.decorateStyle = decorateStyle;
    }

    public void setBudget(int budget) {
        this.budget = budget;
    }

    public void setDecorateProcedure(String decorateProcedure) {
        this.decorateProcedure = decorateProcedure;
    }

    public void setDecorateDate(String decorateDate) {
        this.decorateDate = decorateDate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setSiteList(List<Site> siteList) {
        this.siteList = siteList;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setHouseArea(int houseArea) {
        this.houseArea = houseArea;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
