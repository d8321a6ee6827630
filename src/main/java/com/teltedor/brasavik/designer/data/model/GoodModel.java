/*
 * Serializable line item with an id, descriptive text, several price figures, a count and an int
 * type code. The accessors store and return values unchanged. No price is derived from another, so
 * originalPrice, realPrice, price and multiple each stay as set. toString prints all eleven fields
 * in declaration order.
 */
package com.teltedor.brasavik.designer.data.model;

import java.io.Serializable;

public class GoodModel implements Serializable {

    private int id;

    private String name;

    /**
     * name and goodsName are separate fields, as are content and contentDescript; setting one
     * never fills the other.
     */
    private String content;

    private double originalPrice;

    private int number;

    private double realPrice;

    /**
     * A stored double only; nothing in this class multiplies any price by it.
     */
    private double multiple;

    private String goodsName;

    private double price;

    private int numberType;

    private String contentDescript;

    public String getName() {
        return name;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setMultiple(double multiple) {
        this.multiple = multiple;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setContentDescript(String contentDescript) {
        this.contentDescript = contentDescript;
    }

    public int getNumberType() {
        return numberType;
    }

    public String getContentDescript() {
        return contentDescript;
    }


    @Override
    public String toString() {
        return "GoodModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", originalPrice=" + originalPrice +
                ", number=" + number +
                ", realPrice=" + realPrice +
                ", multiple=" + multiple +
                ", goodsName='" + goodsName + '\'' +
                ", price=" + price +
                ", numberType=" + numberType +
                ", contentDescript='" + contentDescript + '\'' +
                '}';
    }
}
