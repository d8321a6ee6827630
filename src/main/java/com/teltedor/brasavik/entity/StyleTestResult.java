/*
 * Serializable record of one set of style-test answers: house area range, sex, age range,
 * decoration style, city, phone number, a source string and a user id. Each getter and setter
 * copies its field directly, with no checks.
 */
package com.teltedor.brasavik.entity;

import java.io.Serializable;

/**
 * 风格测试结果
 */
public class StyleTestResult implements Serializable {

    /**
     * Ranges are kept as strings, not numbers, so no bounds are checked here. No serialVersionUID
     * is declared, so Java derives one from the class shape, and adding or removing fields stops
     * older serialized instances from reading back.
     */
    private String houseAreaRange;
    private String sex;
    private String ageRange;
    private String decorationStyle;
    private String city;
    private String phoneNumber;
    private String source;
    /**
     * Primitive long, so an unset user id reads as 0, not null.
     */
    private long userId;

    public String getHouseAreaRange() {
        return houseAreaRange;
    }

    public void setHouseAreaRange(String houseAreaRange) {
        this.houseAreaRange = houseAreaRange;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getDecorationStyle() {
        return decorationStyle;
    }

    public void setDecorationStyle(String decorationStyle) {
        this.decorationStyle = decorationStyle;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
