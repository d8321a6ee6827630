/*
 * Holds a construction scheme: an id, title, province, city, area and price, all as text, plus a
 * picture list. It is Serializable, so it can be written with Java serialization.
 */
package com.teltedor.brasavik.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 施工方案
 */
public class ConstructScheme implements Serializable {

    private String id;
    private String title;
    private String province;
    private String city;
    private String area;
    /**
     * price is a String, so it is kept as given and not parsed here.
     */
    private String price;
    /**
     * picList is declared as ArrayList, which is Serializable, so it is serialized along with the
     * scheme. It is null until set.
     */
    private ArrayList<String> picList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

}
