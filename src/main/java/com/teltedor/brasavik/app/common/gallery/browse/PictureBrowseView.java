/*
 * Callbacks for a single-picture viewer: it supplies the file path and receives the decoded
 * bitmap, completion or an error message.
 */
package com.teltedor.brasavik.app.common.gallery.browse;

import android.graphics.Bitmap;

/**
 * 单张大图浏览
 */
public interface PictureBrowseView {

    String getPath();

    void showBitmap(Bitmap bitmap);

    void onLoadComplete();

    void showError(String msg);
}
