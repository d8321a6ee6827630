/*
 * One line of a quote, with a name, description, amount, unit and total price and a note. Each
 * line can hold child QuoteDetail lines of its own, forming a tree of any depth, and each line
 * stores an expand flag.
 */
package com.teltedor.brasavik.entity;

import java.util.List;

public class QuoteDetail {

    private String name;
    private String des;
    private int totalAmount;
    private float unitPrice;
    /**
     * totalPrice is stored as given and is not computed from unitPrice times totalAmount.
     */
    private float totalPrice;
    private String note;
    private List<QuoteDetail> quoteDetailList;
    /**
     * Starts false and changes only through setExpand.
     */
    private boolean isExpand;

    public QuoteDetail() {
    }

    /**
     * Sets only the name; the numbers stay 0 and the child list stays null.
     */
    public QuoteDetail(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public List<QuoteDetail> getQuoteDetailList() {
        return quoteDetailList;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setQuoteDetailList(List<QuoteDetail> quoteDetailList) {
        this.quoteDetailList = quoteDetailList;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }
}
