/*
 * Holds a designer's summary. The id and nick name are fixed by the constructor. Avatar, level,
 * signature, style, service position, appointment count, seniority and a list of construction
 * schemes are set afterward. id and nickName have no setters, so they keep their constructor
 * values for the life of the object.
 */
package com.teltedor.brasavik.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计师
 */
public class Designer {

    private String id;
    private String nickName;
    private String avatarUrl;
    private String level;
    private String signature;
    private String designStyle;
    private String servicePosition;
    /**
     * appointmentNum and seniority are ints and stay 0 until set.
     */
    private int appointmentNum;
    private int seniority;
    /**
     * The scheme list is stored and returned by reference, and stays null until
     * setConstructSchemList runs.
     */
    private ArrayList<ConstructScheme> constructSchemList;

    public Designer(String id, String nickName) {
        this.id = id;
        this.nickName = nickName;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDesignStyle() {
        return designStyle;
    }

    public void setDesignStyle(String designStyle) {
        this.designStyle = designStyle;
    }

    public String getServicePosition() {
        return servicePosition;
    }

    public void setServicePosition(String servicePosition) {
        this.servicePosition = servicePosition;
    }

    public int getAppointmentNum() {
        return appointmentNum;
    }

    public void setAppointmentNum(int appointmentNum) {
        this.appointmentNum = appointmentNum;
    }

    public int getSeniority() {
        return seniority;
    }

    public void setSeniority(int seniority) {
        this.seniority = seniority;
    }

    public ArrayList<ConstructScheme> getConstructSchemList() {
        return constructSchemList;
    }

    public void setConstructSchemList(ArrayList<ConstructScheme> constructSchemList) {
        this.constructSchemList = constructSchemList;
    }

}
