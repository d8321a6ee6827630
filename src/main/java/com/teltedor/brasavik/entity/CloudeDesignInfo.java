/*
 * Holds one design summary: id, number, style name and numeric style id, three image URLs, and
 * house, layout and location strings. The seven-argument constructor sets the id, number, both
 * style fields and the three URLs, but not name. So name and all house and location fields stay
 * null until set. There are no lists here, unlike CloudeDesignDetailInfo, and no logic beyond
 * getters and setters.
 */
package com.teltedor.brasavik.entity;

public class CloudeDesignInfo {

    private String id;
    private String designNo;
    private String name;
    private String style;
    /**
     * The only int field; it sits beside the String style, and nothing keeps the two in step.
     */
    private int style_id;
    /**
     * photo_url, thumbnail_url and floorplan_url are independent strings; none is derived from
     * another.
     */
    private String photo_url;
    private String thumbnail_url;
    private String floorplan_url;

    private String houseName;
    private String houseLayout;
    /**
     * houseId and layoutId are Strings here, as in CloudeDesignDetailInfo.
     */
    private String houseId;
    private String houseNo;
    private String layoutId;
    private String aera;
    private String cityName;
    private String communityName;

    /**
     * Leaves style_id at 0 and every String null.
     */
    public CloudeDesignInfo(){

    }

    /**
     * name is not a parameter, so an object made here needs setName before getName returns
     * anything but null.
     */
    public CloudeDesignInfo(String id, String designNo, String style, int style_id, String photo_url, String thumbnail_url, String floorplan_url) {
        this.id = id;
        this.designNo = designNo;
        this.style = style;
        this.style_id = style_id;
        this.photo_url = photo_url;
        this.thumbnail_url = thumbnail_url;
        this.floorplan_url = floorplan_url;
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

    public String getFloorplan_url() {
        return floorplan_url;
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

    public String getLayoutId() {
        return layoutId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getStyle() {
        return style;
    }

    public int getStyle_id() {
        return style_id;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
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

    public void setFloorplan_url(String floorplan_url) {
        this.floorplan_url = floorplan_url;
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

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Accepts any int, including 0 and negatives, with no lookup against style.
     */
    public void setStyle_id(int style_id) {
        this.style_id = style_id;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }
}
