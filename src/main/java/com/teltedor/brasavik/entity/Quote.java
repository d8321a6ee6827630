/*
 * Holds a price breakdown as floats: one total, an estimated total and six per-area amounts, plus
 * a list of QuoteDetail lines. Every value is stored as given, and no getter sums the area amounts
 * or compares them with either total.
 */
package com.teltedor.brasavik.entity;

import java.util.List;

public class Quote {
    /**
     * float keeps about seven significant digits, so an amount such as 12345678.9 is held as
     * 12345679.
     */
    private float totalPrice;//所造费用
    private float approximateTotalPrice;//预估总费用
    private float bedroomPrice;//卧室费用
    private float parlourDiningRoomPrice;//客餐厅费用
    private float kitchenPrice;//厨房费用
    private float restRoomPrice;//卫生间费用
    private float balconyPrice;//阳台费用
    private float otherPrice;//其他费用
    /**
     * The list is kept by reference and is null until setQuoteDetailList is called.
     */
    private List<QuoteDetail> quoteDetailList;//报价单

    public float getApproximateTotalPrice() {
        return approximateTotalPrice;
    }

    public float getBalconyPrice() {
        return balconyPrice;
    }

    public float getBedroomPrice() {
        return bedroomPrice;
    }

    public float getKitchenPrice() {
        return kitchenPrice;
    }

    public float getOtherPrice() {
        return otherPrice;
    }

    public float getParlourDiningRoomPrice() {
        return parlourDiningRoomPrice;
    }

    public List<QuoteDetail> getQuoteDetailList() {
        return quoteDetailList;
    }

    public float getRestRoomPrice() {
        return restRoomPrice;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setApproximateTotalPrice(float approximateTotalPrice) {
        this.approximateTotalPrice = approximateTotalPrice;
    }

    /**
     * This setter writes balconyPrice, the field read by getBalconyPrice.
     */
    public void setBalconyPeice(float balconyPrice) {
        this.balconyPrice = balconyPrice;
    }

    public void setBedroomPrice(float bedroomPrice) {
        this.bedroomPrice = bedroomPrice;
    }

    public void setKitchenPrice(float kitchenPrice) {
        this.kitchenPrice = kitchenPrice;
    }

    public void setOtherPrice(float otherPrice) {
        this.otherPrice = otherPrice;
    }

    public void setParlourDiningRoomPrice(float parlourDiningRoomPrice) {
        this.parlourDiningRoomPrice = parlourDiningRoomPrice;
    }

    public void setQuoteDetailList(List<QuoteDetail> quoteDetailList) {
        this.quoteDetailList = quoteDetailList;
    }

    public void setRestRoomPrice(float restRoomPrice) {
        this.restRoomPrice = restRoomPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }
}
