/*
 * Parcelable pair of an int id and a string label, with an optional resource id, so that lists of
 * these can be put in a Parcel and passed between Android components.
 */
package com.teltedor.brasavik.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * id + 文字
 */
public class Text implements Parcelable {

    private int id;
    private String text;
    private int resId;

    /**
     * resId stays 0 when this constructor is used.
     */
    public Text(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public Text(int id, String text, int resId) {
        this(id, text);
        this.resId = resId;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Reads in the same order that writeToParcel writes (int, string, int); changing one side
     * without the other misreads every later field.
     */
    protected Text(Parcel in) {
        id = in.readInt();
        text = in.readString();
        resId = in.readInt();
    }

    public static final Creator<Text> CREATOR = new Creator<Text>() {
        @Override
        public Text createFromParcel(Parcel in) {
            return new Text(in);
        }

        @Override
        public Text[] newArray(int size) {
            return new Text[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are among the fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeInt(resId);
    }
}
