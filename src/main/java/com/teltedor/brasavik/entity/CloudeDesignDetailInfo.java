/*
 * Holds one design's detail record: identifying strings, a preview URL, image URL lists, house and
 * layout ids, and location names. The eight-argument constructor fills only id, designNo, name,
 * style, preview_url, aera, cityName and communityName. The house fields and all four lists stay
 * null until their setters run. Getters hand back the stored lists themselves, so a caller that
 * edits a returned list changes this object's data.
 */
package com.teltedor.brasavik.entity;

import java.util.ArrayList;

public class CloudeDesignDetailInfo {

    private String id;
    private String designNo;
    private String name;
    private String style;
    private String preview_url;
    /**
     * The lists are typed as ArrayList, so setters accept only ArrayList instances and not other
     * List types.
     */
    private ArrayList<String> imgUrlList;
    private ArrayList<String> normalImgUrlList;
    private ArrayList<String> overlookImgUrlList;
    /**
     * Holds Pano objects rather than Strings, unlike the three lists above.
     */
    private ArrayList<Pano> panoramaImgUrlList;

    /**
     * The house and layout fields are all Strings, even the ids, so no numeric parsing happens
     * here.
     */
    private String houseName;
    private String houseLayout;
    private String houseId;
    private String houseNo;
    private String layoutId;
    /**
     * Kept as a String exactly as supplied, with no numeric form.
     */
    private String aera;

    private String cityName;
    private String communityName;


    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public CloudeDesignDetailInfo(){

    }

    /**
     * Neither copies nor checks its arguments; any of them may be null.
     */
    public CloudeDesignDetailInfo(String id, String designNo, String name, String style, String preview_url, String aera, String cityName, String communityName) {
        this.id = id;
        this.designNo = designNo;
        this.name = name;
        this.style = style;
        this.preview_url = preview_url;
        this.aera = aera;
        this.cityName = cityName;
        this.communityName = communityName;
    }


    public String getAera() {
        return aera;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getDesignNo() {
        return designNo;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getHouseLayout() {
        return houseLayout;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getImgUrlList() {
        return imgUrlList;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getNormalImgUrlList() {
        return normalImgUrlList;
    }

    public ArrayList<String> getOverlookImgUrlList() {
        return overlookImgUrlList;
    }

    public ArrayList<Pano> getPanoramaImgUrlList() {
        return panoramaImgUrlList;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getStyle() {
        return style;
    }

    public void setAera(String aera) {
        this.aera = aera;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setDesignNo(String designNo) {
        this.designNo = designNo;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setHouseLayout(String houseLayout) {
        this.houseLayout = houseLayout;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the given list without copying, so null is accepted and getImgUrlList then returns
     * null.
     */
    public void setImgUrlList(ArrayList<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalImgUrlList(ArrayList<String> normalImgUrlList) {
        this.normalImgUrlList = normalImgUrlList;
    }

    public void setOverlookImgUrlList(ArrayList<String> overlookImgUrlList) {
        this.overlookImgUrlList = overlookImgUrlList;
    }

    public void setPanoramaImgUrlList(ArrayList<Pano> panoramaImgUrlList) {
        this.panoramaImgUrlList = panoramaImgUrlList;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
