/*
 * Thin PhotoView subclass whose two constructors pass context and attributes straight to the
 * superclass.
 */
package com.brasavik.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图片浏览页中可缩放的图片
 */
public class PictureImageView extends PhotoView {

    public PictureImageView(Context context) {
        super(context);
    }

    public PictureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
