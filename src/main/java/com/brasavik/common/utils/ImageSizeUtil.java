/*
 * Reads an image file's pixel width and height without decoding its pixels.
 */
package com.brasavik.common.utils;

import android.graphics.BitmapFactory;

public final class ImageSizeUtil {

    private ImageSizeUtil() {
    }

    /**
     * 图片文件的宽高 {width, height}
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating a bitmap; an
        // undecodable file leaves them at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
