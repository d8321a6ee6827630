/*
 * Serializable banner record whose public fields are read and written directly, without accessors.
 * packageId defaults to 0, and toString prints all five fields, with unset strings shown as
 * 'null'.
 */
package com.teltedor.brasavik.designer.data.model;

import java.io.Serializable;

public class PackageBannerModel implements Serializable {

    public long packageId;
    public String title;
    public String backgroundImageUrl;

    public String userName;
    public String content;

    @Override
    public String toString() {
        return "PackageBannerModel{" +
                "packageId=" + packageId +
                ", title='" + title + '\'' +
                ", backgroundImageUrl='" + backgroundImageUrl + '\'' +
                ", userName='" + userName + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
