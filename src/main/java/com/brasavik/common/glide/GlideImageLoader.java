/*
 * Helpers around Glide: each display variant hands a prepared request to an ImageView, and
 * toFileUri adds the file scheme to local paths.
 */
package com.brasavik.common.glide;

import android.widget.ImageView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Glide 加载图片的辅助方法
 */
public final class GlideImageLoader {

    private GlideImageLoader() {
    }

    /**
     * 本地文件路径转成 Glide 可加载的 file:// 地址
     */
    public static String toFileUri(String path) {
        if (path == null || path.startsWith("file://")) {
            return path;
        }
        return "file://" + path;
    }

    public static void display(GenericRequestBuilder<?, ?, ?, ?> request, ImageView imageView) {
        request.into(imageView);
    }

    /**
     * 按比例显示，宽度不超过 maxWidth
     */
    public static void display(GenericRequestBuilder<?, ?, ?, ?> request, ImageView imageView, int maxWidth) {
        // adjustViewBounds lets the view take the image's aspect ratio, and setMaxWidth only takes
        // effect while it is enabled.
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(maxWidth);
        request.into(imageView);
    }

    /**
     * 先取消这个 ImageView 上未完成的加载（列表复用时），再加载新的图片
     */
    public static void cancelRequest(GenericRequestBuilder<?, ?, ?, ?> request, ImageView imageView) {
        // Glide.clear cancels any request bound to this view before the new one starts, so a
        // recycled view does not show a late result from an old load.
        Glide.clear(imageView);
        request.into(imageView);
    }
}
