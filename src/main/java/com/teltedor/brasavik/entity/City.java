/*
 * Holds a city with an id, name, code, slug, index letter, and parent id and name. It implements
 * Parcelable, so it can be passed between Android components in a Parcel. writeToParcel and the
 * Parcel constructor handle the same seven fields in the same order, so a new field must be added
 * at the same spot in both.
 */
package com.teltedor.brasavik.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 城市
 */
public class City implements Parcelable {

    private int id;
    private String name;
    private String code;
    private String slug;
    private String letter;
    private int parentId;
    private String parentName;

    /**
     * No-argument constructor for code that fills the fields through setters.
     */
    public City() {
    }

    /**
     * Sets only id, name and slug. The other fields stay null or 0.
     */
    public City(int id, String name, String slug) {
        this.id = id;
        this.name = name;
        this.slug = slug;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * parentId has a setter but no getter here, yet it is still written to and read from the
     * parcel.
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * Reads in exactly the order writeToParcel writes: an int, four strings, an int, then a
     * string. Any mismatch would shift values into the wrong fields.
     */
    protected City(Parcel in) {
        id = in.readInt();
        name = in.readString();
        code = in.readString();
        slug = in.readString();
        letter = in.readString();
        parentId = in.readInt();
        parentName = in.readString();
    }

    /**
     * Parcelable needs this to rebuild City objects and arrays from a parcel.
     */
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(slug);
        dest.writeString(letter);
        dest.writeInt(parentId);
        dest.writeString(parentName);
    }
}
