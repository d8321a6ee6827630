/*
 * Parcelable user record: id, nick name, avatar url, sex, city id, account, phone and a self flag.
 * It is written to and read from a Parcel in one fixed field order. Topic embeds it through
 * writeParcelable and readParcelable.
 */
package com.teltedor.brasavik.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户
 */
public class User implements Parcelable {

    private long id;
    private String nickName;
    private String avatarUrl;
    private String sex;
    private int cityId;
    /**
     * account and phone have getters but no setters, so they get values only when read from a
     * Parcel.
     */
    private String account;
    private String phone;
    /**
     * Travels as a single byte, 1 or 0.
     */
    private boolean self;

    /**
     * Leaves id and cityId 0, self false and strings null.
     */
    public User() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getAccount() {
        return account;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    /**
     * Same order as writeToParcel: long, three strings, int, two strings, byte. Reordering either
     * side shifts every field after it.
     */
    protected User(Parcel in) {
        id = in.readLong();
        nickName = in.readString();
        avatarUrl = in.readString();
        sex = in.readString();
        cityId = in.readInt();
        account = in.readString();
        phone = in.readString();
        self = in.readByte() != 0;
    }

    /**
     * Parcelable requires this field name; Topic's readParcelable call looks it up to rebuild the
     * user.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are among the fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeString(sex);
        dest.writeInt(cityId);
        dest.writeString(account);
        dest.writeString(phone);
        dest.writeByte((byte) (self ? 1 : 0));
    }
}
