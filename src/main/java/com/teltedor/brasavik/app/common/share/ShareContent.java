/*
 * Holds what a share shows: title, summary, an image by URL or resource id, and the target link.
 */
package com.teltedor.brasavik.app.common.share;

import android.text.TextUtils;

/**
 * 分享内容实体类
 */

public class ShareContent {
    private String title; // 标题
    private String summary; // 简述
    private String imageUrl; // 图片网图地址
    private int imageResId; // 图片资源 ID
    private String targetUrl; // 目标地址

    public String getTitle() {
        // An empty title or summary is replaced in the field itself on first read, so later reads
        // return the stored default; the summary default is a fixed text.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        return title;
    }

    public String getSummary() {
        if (TextUtils.isEmpty(summary)) {
            summary = "爱运动，爱分享";
        }
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
