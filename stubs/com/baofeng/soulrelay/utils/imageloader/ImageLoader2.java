// Stand-in for the com.baofeng.soulrelay image-loader wrapper (ImageLoader2), which has no package: a singleton
// that loads images into views through Glide 3 for real. The two ints of the listener overloads are accepted as the
// callers pass them (2/15, 5/15, 2/3); what the wrapper did with them is not known from the callers, so they are unused.
package com.baofeng.soulrelay.utils.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

public class ImageLoader2 {

    private static ImageLoader2 instance;

    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public void displayImage(String url, int placeholder, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).into(imageView);
    }

    public void display(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    public void display(String url, int placeholder, ImageView imageView) {
        displayImage(url, placeholder, imageView);
    }

    public void displayGif(String url, int placeholder, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).asGif().placeholder(placeholder).into(imageView);
    }

    public void loadGif(String url, int placeholder, ImageView imageView) {
        displayGif(url, placeholder, imageView);
    }

    public void load(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    public void load(String url, ImageView imageView, int first, int second,
                     RequestListener<String, GlideDrawable> listener) {
        Glide.with(imageView.getContext()).load(url).listener(listener).into(imageView);
    }

    public void loadImage(String url, int placeholder, ImageView imageView) {
        displayImage(url, placeholder, imageView);
    }

    public void loadImage(String url, ImageView imageView, int first, int second,
                          RequestListener<String, GlideDrawable> listener) {
        load(url, imageView, first, second, listener);
    }

    public void loadImageWithPlaceholder(String url, int placeholder, ImageView imageView) {
        displayImage(url, placeholder, imageView);
    }

    public void loadWithPlaceholder(String url, int placeholder, ImageView imageView) {
        displayImage(url, placeholder, imageView);
    }

    public void loadWithListener(String url, ImageView imageView, int first, int second,
                                 RequestListener<String, GlideDrawable> listener) {
        load(url, imageView, first, second, listener);
    }

    /** Clears Glide's memory cache now and its disk cache on a background thread. */
    public void clearCache(final Context context) {
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
