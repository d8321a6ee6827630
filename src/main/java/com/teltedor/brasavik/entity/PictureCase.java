/*
 * Holds one picture set's metadata (id, title, size, url, counts, creation time), its owning User,
 * a list of PictureSingle entries and a favorited flag, and passes it between Android components
 * as a Parcelable. Instances are built either field by field through the setters or rebuilt from a
 * Parcel through CREATOR, which calls the protected constructor. writeToParcel and that
 * constructor must walk the fields in the same order and with the same types, or every later field
 * is read from the wrong offset.
 */
package com.teltedor.brasavik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PictureCase implements Parcelable{
    private int id;
    private String title;
    private int width;
    private int height;
    private String url;
    private int favoriteCount;
    private int visitCount;
    private int likeCount;
    private long createTime;
    private User user;
    private List<PictureSingle> list;
    private String style;
    private boolean isFavorited;

    public PictureCase() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The Parcel carries no field
     * names, so adding or moving a field means changing both methods together.
     */
    protected PictureCase(Parcel in) {
        id = in.readInt();
        title = in.readString();
        width = in.readInt();
        height = in.readInt();
        url = in.readString();
        favoriteCount = in.readInt();
        visitCount = in.readInt();
        likeCount = in.readInt();
        createTime = in.readLong();
        // The User class loader is passed so the nested Parcelable can be found when unparceling;
        // a null user written by writeParcelable comes back as null.
        user = in.readParcelable(User.class.getClassLoader());
        // Pairs with writeTypedList: a null list is written as a -1 count and comes back null,
        // while an empty list comes back as an empty ArrayList.
        list = in.createTypedArrayList(PictureSingle.CREATOR);
        style = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // as true.
        isFavorited = in.readByte() != 0;
    }

    public static final Creator<PictureCase> CREATOR = new Creator<PictureCase>() {
        @Override
        public PictureCase createFromParcel(Parcel in) {
            return new PictureCase(in);
        }

        @Override
        public PictureCase[] newArray(int size) {
            return new PictureCase[size];
        }
    };

    public long getCreateTime() {
        return createTime;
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

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public List<PictureSingle> getList() {
        return list;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public User getUser() {
        return user;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public int getWidth() {
        return width;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setFavorited(boolean favorited) {
        isFavorited = favorited;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setList(List<PictureSingle> list) {
        this.list = list;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(User user) {
        this.user = user;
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
        dest.writeInt(likeCount);
        dest.writeLong(createTime);
        dest.writeParcelable(user, flags);
        dest.writeTypedList(list);
        dest.writeString(style);
        dest.writeByte((byte) (isFavorited ? 1 : 0));
    }
}
