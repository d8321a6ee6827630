/*
 * Holds a designer's full details: id, nick name, level, avatar, email, signature, city id, style,
 * seniority, appointment count, service position, and lists of panoramas, construction schemes and
 * picture cases. Each field has its own setter. designerId, email and city_id have only setters,
 * so they can be filled but not read back through this class.
 */
package com.teltedor.brasavik.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计师详情
 */
public class DesignerDetails {

    private String designerId;
    private String nickName;
    private String level;
    private String avatarUrl;
    private String email;
    private String signature;
    private String city_id;
    private String designStyle;
    /**
     * seniority and appointment are ints and stay 0 if never set.
     */
    private int seniority;
    private int appointment;
    private String servicePosition;
    /**
     * The three lists are stored and returned by reference. Changes a caller makes to a returned
     * list show up in this object, and each list is null until its setter runs.
     */
    private ArrayList<Pano> panoList;
    private ArrayList<ConstructScheme> constructSchemeList;
    private ArrayList<PictureCase> caseList;

    public void setDesignerId(String designerId) {
        this.designerId = designerId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDesignStyle() {
        return designStyle;
    }

    public void setDesignStyle(String designStyle) {
        this.designStyle = designStyle;
    }

    public int getSeniority() {
        return seniority;
    }

    public void setSeniority(int seniority) {
        this.seniority = seniority;
    }

    public int getAppointment() {
        return appointment;
    }

    public void setAppointment(int appointment) {
        this.appointment = appointment;
    }

    public String getServicePosition() {
        return servicePosition;
    }

    public void setServicePosition(String servicePosition) {
        this.servicePosition = servicePosition;
    }

    public ArrayList<Pano> getPanoList() {
        return panoList;
    }

    public void setPanoList(ArrayList<Pano> panoList) {
        this.panoList = panoList;
    }

    public ArrayList<ConstructScheme> getConstructSchemeList() {
        return constructSchemeList;
    }

    public void setConstructSchemeList(ArrayList<ConstructScheme> constructSchemeList) {
        this.constructSchemeList = constructSchemeList;
    }

    public ArrayList<PictureCase> getCaseList() {
        return caseList;
    }

    public void setCaseList(ArrayList<PictureCase> caseList) {
        this.caseList = caseList;
    }

}
