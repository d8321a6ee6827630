/*
 * Holds one picture's metadata, favorite state, an int caseId and two counters named total and
 * number, and passes it between Android components as a Parcelable. Objects come either from the
 * setters or from CREATOR, which calls the public Parcel constructor. That constructor and
 * writeToParcel share one fixed field order, and PictureCase uses CREATOR to rebuild each element
 * of its list.
 */
package com.teltedor.brasavik.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureSingle implements Parcelable{
    private int id;
    private String title;
    private int width;
    private int height;
    private String url;
    private int favoriteCount;
    private int visitCount;
    /**
     * Kept as a plain int; nothing in this class checks it against any PictureCase id.
     */
    private int caseId;
    private boolean isFavorite;
    /**
     * total and number are stored as given; neither is derived from the other or checked against
     * it.
     */
    private int total;
    private int number;

    public PictureSingle() {
    }

    /**
     * Must read the same sequence writeToParcel writes: id, title, width, height, url, the two
     * counts, caseId, the favorite byte, total, number.
     */
    public PictureSingle(Parcel in) {
        id = in.readInt();
        title = in.readString();
        width = in.readInt();
        height = in.readInt();
        url = in.readString();
        favoriteCount = in.readInt();
        visitCount = in.readInt();
        caseId = in.readInt();
        // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0.
        isFavorite = in.readByte() != 0;
        total = in.readInt();
        number = in.readInt();
    }

    public static final Creator<PictureSingle> CREATOR = new Creator<PictureSingle>() {
        @Override
        public PictureSingle createFromParcel(Parcel in) {
            return new PictureSingle(in);
        }

        @Override
        public PictureSingle[] newArray(int size) {
            return new PictureSingle[size];
        }
    };

    public int getCaseId() {
        return caseId;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public String getUrl() {
        return url;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public int getWidth() {
        return width;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(url);
        dest.writeInt(favoriteCount);
        dest.writeInt(visitCount);
        dest.writeInt(caseId);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeInt(total);
        dest.writeInt(number);
    }
}
