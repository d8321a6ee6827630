/*
 * Carries one designer's profile: identity, images, level and multiple, certification, experience,
 * location, counts, style, concept, company, service texts, sex, tag and work images. Many getters
 * are aliases that return a field under another name, and fansCount has two setters. So one field
 * can be read or written under several names, and changing a field's meaning affects every alias
 * that reads it.
 */
package com.teltedor.brasavik.designer.data.model;

import java.util.List;

public class DesignerModel {

    private int id;

    private String realName;

    private String headImage;

    private String coverImage;

    private String level;

    private double multiple;

    private boolean certification;

    private int designExperience;

    private String cityName;

    private String provinceName;

    private int pageViews;

    private int dealCount;

    private int fansCount;

    private int starCount;

    private String designStyle;

    private String designConcept;

    private String company;

    private String serviceArea;

    private String serviceRange;

    private String serviceQuote;

    private String serviceDescription;

    private String sex;

    private String tag;

    private List<String> imageUrls;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Returns the same realName as getRealName.
     */
    public String getName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Returns headImage under the avatar name.
     */
    public String getAvatar() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    /**
     * Returns the same coverImage as getCoverImage.
     */
    public String getCaseImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    /**
     * Returns level, so the VIP name is the level text.
     */
    public String getVipName() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Both getVipLevel and getVipCount return multiple as a double. A stored 2.5 comes back as 2.5
     * from both, with no rounding.
     */
    public double getVipLevel() {
        return multiple;
    }

    public double getVipCount() {
        return multiple;
    }

    public void setMultiple(double multiple) {
        this.multiple = multiple;
    }

    public boolean isCertified() {
        return certification;
    }

    public void setCertification(boolean certification) {
        this.certification = certification;
    }

    /**
     * getExperience, getExperienceYears and getWorkYears all return designExperience.
     */
    public int getExperience() {
        return designExperience;
    }

    public int getExperienceYears() {
        return designExperience;
    }

    public int getWorkYears() {
        return designExperience;
    }

    public void setDesignExperience(int designExperience) {
        this.designExperience = designExperience;
    }

    /**
     * Returns cityName.
     */
    public String getCity() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Returns pageViews.
     */
    public int getVisitCount() {
        return pageViews;
    }

    public void setPageViews(int pageViews) {
        this.pageViews = pageViews;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    /**
     * Returns fansCount, which both setFansCount and setFansNum write.
     */
    public int getFollowCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    /**
     * Second setter for fansCount. Whichever of the two setters runs last decides the value.
     */
    public void setFansNum(int fansNum) {
        this.fansCount = fansNum;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    /**
     * Returns designStyle.
     */
    public String getStyle() {
        return designStyle;
    }

    public void setDesignStyle(String designStyle) {
        this.designStyle = designStyle;
    }

    /**
     * Returns designConcept, a String, under the name getCaseCount.
     */
    public String getCaseCount() {
        return designConcept;
    }

    public void setDesignConcept(String designConcept) {
        this.designConcept = designConcept;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getServiceArea() {
        return serviceArea;
    }

    public void setServiceArea(String serviceArea) {
        this.serviceArea = serviceArea;
    }

    public String getServiceRange() {
        return serviceRange;
    }

    public void setServiceRange(String serviceRange) {
        this.serviceRange = serviceRange;
    }

    public String getServiceQuote() {
        return serviceQuote;
    }

    public void setServiceQuote(String serviceQuote) {
        this.serviceQuote = serviceQuote;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns imageUrls, set by setImageUrls, under the name getWorkImages. The list is held by
     * reference and is null until set.
     */
    public List<String> getWorkImages() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
