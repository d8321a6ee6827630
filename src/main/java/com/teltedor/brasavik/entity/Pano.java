/*
 * Describes one panorama entry and lets Android pass it between components by writing its fields
 * to a Parcel and rebuilding it from one. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order: title, url, thumbnail, style type, area, area type, area data and
 * then style type name.
 */
package com.teltedor.brasavik.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Pano implements Parcelable {

    /**
     * 标题
     */
    private String title;
    /**
     * 链接
     */
    private String url;
    /**
     * 缩略图链接
     */
    private String thumbnailUrl;
    /**
     * 风格
     */
    private int styleType;
    /**
     * 风格名字
     */
    private String styleTypeName;
    /**
     * 总面积
     */
    private float area;
    /**
     * 面积类型
     */
    private int areaType;
    /**
     * 其他数据
     */
    private String areaData;

    public Pano() {
    }

    /**
     * Sets only title, url and thumbnail; the other fields keep their defaults, which are still
     * written when parcelled.
     */
    public Pano(String title, String url, String thumbnailUrl) {
        this.title = title;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Reads in the exact order writeToParcel wrote; styleTypeName comes last here even though it
     * is declared earlier, and moving either side alone would shift every later value into the
     * wrong field.
     */
    protected Pano(Parcel in) {
        title = in.readString();
        url = in.readString();
        thumbnailUrl = in.readString();
        styleType = in.readInt();
        area = in.readFloat();
        areaType = in.readInt();
        areaData = in.readString();
        styleTypeName = in.readString();
    }

    /**
     * Android requires this public static CREATOR field to rebuild Pano objects and arrays from a
     * Parcel; without it unmarshalling a Pano fails.
     */
    public static final Creator<Pano> CREATOR = new Creator<Pano>() {
        @Override
        public Pano createFromParcel(Parcel in) {
            return new Pano(in);
        }

        @Override
        public Pano[] newArray(int size) {
            return new Pano[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public String getStyleTypeName() {
        return styleTypeName;
    }

    public void setStyleTypeName(String styleTypeName) {
        this.styleTypeName = styleTypeName;
    }

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public String getAreaData() {
        return areaData;
    }

    public void setAreaData(String areaData) {
        this.areaData = areaData;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The flags argument i is not used; every field is written the same way regardless.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(thumbnailUrl);
        parcel.writeInt(styleType);
        parcel.writeFloat(area);
        parcel.writeInt(areaType);
        parcel.writeString(areaData);
        parcel.writeString(styleTypeName);
    }
}
