/*
 * Holds one orderable design package: an id, a name, a text, an image, a limit note, original and
 * real prices, a multiple, a price type, and lists of goods and package descriptions. Several
 * getters use other names than their fields. getServices returns content, getCount returns
 * limitInformation, getPrice returns realPrice and getType returns priceType, so callers see these
 * values only under those names.
 */
package com.teltedor.brasavik.designer.data.model;

import java.util.List;

public class DesignOrderItem {

    private int id;

    private String name;

    private String content;

    private String imageUrl;

    private String limitInformation;

    private double originalPrice;

    private double realPrice;

    /**
     * multiple is only stored and returned. Nothing in this class applies it to either price.
     */
    private double multiple;

    private String priceType;

    /**
     * Both lists are held by reference and are null until their setters run.
     */
    private List<GoodModel> goods;

    private List<PackageDescription> descriptions;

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

    public String getServices() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCount() {
        return limitInformation;
    }

    public void setLimitInformation(String limitInformation) {
        this.limitInformation = limitInformation;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public double getMultiple() {
        return multiple;
    }

    public void setMultiple(double multiple) {
        this.multiple = multiple;
    }

    public String getType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public List<GoodModel> getGoodsList() {
        return goods;
    }

    public void setGoods(List<GoodModel> goods) {
        this.goods = goods;
    }

    public List<PackageDescription> getDescriptionList() {
        return descriptions;
    }

    public void setDescriptions(List<PackageDescription> descriptions) {
        this.descriptions = descriptions;
    }
}
