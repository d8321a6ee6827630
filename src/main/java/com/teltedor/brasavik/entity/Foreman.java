/*
 * Describes one worker as a mutable bean that combines profile data, location, review statistics
 * and a list of project pictures. Values are only stored and returned; none is computed from
 * another, so score, commentCount and commentScore stay whatever the caller last set.
 */
package com.teltedor.brasavik.entity;

import java.util.ArrayList;

/**
 * 工人
 */
public class Foreman {

    /**
     * 姓名(或昵称)
     */
    private String nickName;
    //    用户表中的id
    private String userId;

    private String avatarUrl;

    private String signature;
    /**
     * 角色描述
     */
    private String role;
    /**
     * 体验等级
     */
    private float level;

    /**
     * 城市id
     */
    private int cityId;
    /**
     * 城市
     */
    private String cityName;
    /**
     * 省id
     */
    private int provinceId;
    /**
     * 省
     */
    private String province;
    /**
     * 省
     */
    private String provinceName;
    /**
     * 客户评价
     */
    private Comment comment;
    /**
     * 服务次数
     */
    private int serviceCount;

    /**
     * 记录id
     */
    private long id;

    /**
     * 姓名
     */
    private String name;
    /**
     * 经验
     */
    private int seniority;
    /**
     * 历史所有订单评分之和
     */
    private int score;
    /**
     * 客户评论数
     */
    private int commentCount;
    /**
     * 客户评论平均分
     */
    private float commentScore;
    /**
     * 工程照集合
     */
    private ArrayList<ConstructScheme> picList;


    /**
     * 订单id
     */
    private long orderId;

    /**
     * Leaves every field at its Java default, so picList and comment are null until set, not
     * empty.
     */
    public Foreman() {

    }

    /**
     * Sets only the nickname and the user id; everything else keeps its default until the setters
     * fill it in.
     */
    public Foreman(String nickName, String userId) {
        this.nickName = nickName;
        this.userId = userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public Comment getComment() {
        return comment;
    }

    /**
     * commentCount, commentScore and score are separate fields and nothing here derives the
     * average from the sum and the count: a score of 45 over 10 comments does not by itself set
     * commentScore to 4.5.
     */
    public int getCommentCount() {
        return commentCount;
    }

    public float getCommentScore() {
        return commentScore;
    }

    /**
     * id is a long, while userId is held as a String, so the two cannot be compared or swapped
     * directly.
     */
    public long getId() {
        return id;
    }

    /**
     * level is a float, so it can hold fractional values; no range is enforced.
     */
    public float getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public long getOrderId() {
        return orderId;
    }

    /**
     * Returns the stored ArrayList itself, so changes made by the caller alter this object's list.
     */
    public ArrayList<ConstructScheme> getPicList() {
        return picList;
    }

    /**
     * province and provinceName are two separate fields with separate accessors; setting one
     * leaves the other unchanged.
     */
    public String getProvince() {
        return province;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRole() {
        return role;
    }

    public int getScore() {
        return score;
    }

    public int getSeniority() {
        return seniority;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentScore(float commentScore) {
        this.commentScore = commentScore;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * Stores the caller's list reference as is; passing null clears it.
     */
    public void setPicList(ArrayList<ConstructScheme> picList) {
        this.picList = picList;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSeniority(int seniority) {
        this.seniority = seniority;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
