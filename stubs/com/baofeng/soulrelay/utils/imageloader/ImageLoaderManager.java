// Stand-in for the com.baofeng.soulrelay image-loader wrapper (ImageLoaderManager), which has no package: a
// singleton that loads images through Glide 3 for real (the same loading as ImageLoader2).
package com.baofeng.soulrelay.utils.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

public class ImageLoaderManager {

    private static ImageLoaderManager instance;

    public static synchronized ImageLoaderManager getInstance() {
        if (instance == null) {
            instance = new ImageLoaderManager();
        }
        return instance;
    }

    public void display(String url, ImageView imageView) {
        ImageLoader2.getInstance().displayImage(url, imageView);
    }

    public void display(String url, int placeholder, ImageView imageView) {
        ImageLoader2.getInstance().displayImage(url, placeholder, imageView);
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
}
