/*
 * Holds one house layout listing as a Serializable bean whose values, including area and total
 * price, are kept as text with no parsing.
 */
package com.teltedor.brasavik.entity;

import java.io.Serializable;

public class HouseType implements Serializable {
    /**
     * Fixed at 1; changing it makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String previewUrl;

    /**
     * Area, price and sale status are Strings, so any number formatting or unit text passes
     * through unchanged and no arithmetic is possible without parsing.
     */
    private String area;

    private String houseType;

    private String totalPrice;

    private String isSale;

    /**
     * Because the field is named isCollection, its accessors are isCollection and setCollection,
     * giving the bean property name collection.
     */
    private boolean isCollection;

    private String labe1;

    private String labe2;

    private String labe3;

    public HouseType() {
    }

    /**
     * Sets only id and name; the other fields start null or false.
     */
    public HouseType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getIsSale() {
        return isSale;
    }

    public void setIsSale(String isSale) {
        this.isSale = isSale;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getLabe1() {
        return labe1;
    }

    public void setLabe1(String labe1) {
        this.labe1 = labe1;
    }

    public String getLabe2() {
        return labe2;
    }

    public void setLabe2(String labe2) {
        this.labe2 = labe2;
    }

    public String getLabe3() {
        return labe3;
    }

    public void setLabe3(String labe3) {
        this.labe3 = labe3;
    }
}
