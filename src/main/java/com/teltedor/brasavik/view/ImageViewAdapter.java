package com.teltedor.brasavik.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.common.lib.callback.ImageLoadCallback;

/**
 * An ImageView that loads a URL through a Volley ImageLoader and then resizes itself to the
 * bitmap's aspect ratio. Its width becomes the smaller of maxWidth and 1.5 times the bitmap width.
 */
public class ImageViewAdapter extends ImageView {

    /**
     * Image URL to fetch
     */
    private String imageUrl;

    /**
     * Resource ID of the image to be used as a placeholder when no image URL
     * is set.
     */
    private int defaultResId;

    /**
     * Resource ID of the image to be used if the network response fails.
     */
    private int errorResId;

    /**
     * Local copy of the ImageLoader.
     */
    private ImageLoader imageLoader;

    /**
     * Current ImageContainer. (either in-flight or finished)
     */
    private ImageContainer imageContainer;

    /**
     * 本ImageView的最大宽度.
     */
    private int maxWidth;

    private ImageLoadCallback listener;

    public ImageViewAdapter(Context context) {
        this(context, null);
    }

    public ImageViewAdapter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewAdapter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the URL of the image that should be loaded into this view and
     * starts loading it.
     * <p/>
     * NOTE: If applicable, {@link ImageViewAdapter#setDefaultImageResId(int)} and
     * {@link ImageViewAdapter#setErrorImageResId(int)} should be called prior to
     * calling this function.
     *
     * @param url         The URL that should be loaded into this ImageView.
     * @param imageLoader ImageLoader that will be used to make the request.
     * @param width       The maximum width of this ImageView.
     */
    public void loadImage(String url, ImageLoader imageLoader, int width) {
        imageUrl = url;
        this.imageLoader = imageLoader;
        // maxWidth is rewritten with the width actually used once a bitmap arrives. This call
        // resets it from the caller's value.
        this.maxWidth = width;
        // The URL has potentially changed. See if we need to load it.
        fetchImage(false);
    }

    private void showPlaceholder() {
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        } else {
            setImageBitmap(null);
        }
    }

    void fetchImage(final boolean isInLayoutPass) {
        // A null or empty URL cancels any pending request and shows the placeholder.
        if (TextUtils.isEmpty(imageUrl)) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            showPlaceholder();
            return;
        }

        // The pre-existing content of this view.
        ImageContainer oldContainer = imageContainer;
        // The same URL is already requested or loaded, so repeated layout passes do not issue the
        // request again.
        if (oldContainer != null && oldContainer.getRequestUrl() != null) {
            if (oldContainer.getRequestUrl().equals(imageUrl)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // The pre-existing content no longer applies to this view.
                oldContainer.cancelRequest();
            }
        }
        // imageLoader is only set by loadImage, in the same call that sets imageUrl. The empty-URL
        // check above therefore keeps layout passes that run before loadImage from reaching here.
        imageContainer = imageLoader.get(imageUrl, new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without an error resource the previous image stays. The listener is still
                // notified.
                if (errorResId != 0) {
                    setImageResource(errorResId);
                }
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onResponse(final ImageContainer response, boolean isImmediate) {
                // If this was an immediate response that was delivered inside of
                // a layout pass do not set the image immediately as it will
                // trigger a requestLayout inside of a layout. Instead,
                // defer setting the image by posting back to the main thread.
                if (isImmediate && isInLayoutPass) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Delivered again as non-immediate, so it takes the normal bitmap
                            // branch outside the layout pass.
                            onResponse(response, false);
                        }
                    });
                    return;
                } else if (response.getBitmap() != null) {
                    Bitmap bitmap = response.getBitmap();
                    int bitmapHeight = bitmap.getHeight();
                    int bitmapWidth = bitmap.getWidth();
                    // Example with maxWidth 600: a 300x200 bitmap gives scale 2.0, capped to 1.5,
                    // so 450x300. An 800x400 bitmap gives scale 0.75, so 600x300. getLayoutParams
                    // must be non-null here, so the view has to sit in a parent.
                    float drawScale = (float) maxWidth / bitmapWidth;
                    drawScale = drawScale > 1.5f ? 1.5f : drawScale;
                    maxWidth = (int) (drawScale * bitmapWidth);
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    lp.height = (int) (((float) bitmapHeight) / bitmapWidth * maxWidth);
                    lp.width = maxWidth;
                    setLayoutParams(lp);
                    setImageBitmap(bitmap);
                } else {
                    // Volley answers at once with no bitmap while a request is still in flight.
                    // The return skips the listener, so onComplete fires only for the final
                    // result.
                    if (defaultResId != 0) {
                        setImageResource(defaultResId);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * Returns the URL of the image set by the last call to loadImage.
     *
     * @return The URL of the current image or null if none is set
     */
    public String getImageURL() {
        return imageUrl;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the container lets a reattached view fetch again even for the same URL, because
        // the same-URL check needs a container.
        if (imageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            imageContainer.cancelRequest();
            setImageBitmap(null);
            // also clear out the container so we can reload the image if
            // necessary.
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout pass retries the fetch, and the same-URL check makes repeats cheap.
        fetchImage(true);
    }


    /**
     * Sets the default image resource ID to be used for this view when no
     * image URL is set.
     */
    public void setDefaultImageResId(int defaultImage) {
        defaultResId = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event
     * that the image fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        errorResId = errorImage;
    }

    public void setListener(ImageLoadCallback listener) {
        this.listener = listener;
    }
}
