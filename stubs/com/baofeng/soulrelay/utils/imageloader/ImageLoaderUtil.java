// Stand-in for the com.baofeng.soulrelay image-loader wrapper (ImageLoaderUtil), which has no package: a singleton
// that loads images through Glide 3 for real (the same loading as ImageLoader2), plus Universal Image Loader
// display options for callers that use UIL.
package com.baofeng.soulrelay.utils.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderUtil {

    private static ImageLoaderUtil instance;

    public static synchronized ImageLoaderUtil getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtil();
        }
        return instance;
    }

    public static DisplayImageOptions getDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoader2.getInstance().displayImage(url, imageView);
    }

    public void displayImage(String url, int placeholder, ImageView imageView) {
        ImageLoader2.getInstance().displayImage(url, placeholder, imageView);
    }

    public void displayImage(String url, ImageView imageView, int first, int second,
                             RequestListener<String, GlideDrawable> listener) {
        ImageLoader2.getInstance().load(url, imageView, first, second, listener);
    }

    public void loadImage(String url, ImageView imageView) {
        ImageLoader2.getInstance().displayImage(url, imageView);
    }

    public void loadImage(String url, int placeholder, ImageView imageView) {
        ImageLoader2.getInstance().displayImage(url, placeholder, imageView);
    }
}
