/*
 * Shows one space of a case: its type and description in two text views, with one full-width image
 * per CaseImage below them. The child views are looked up in onFinishInflate. So the view must
 * come from a layout holding those ids, and inflation must finish before setData is called.
 */
package com.teltedor.brasavik.designer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.data.model.CaseDisplayItem;
import com.teltedor.brasavik.designer.data.model.CaseImage;
import com.teltedor.brasavik.util.DensityUtils;

/**
 * 案例详情中的一个空间：空间名称、说明和图片
 */
public class DesignCaseDisplayView extends LinearLayout {

    private TextView typeText;
    private TextView descText;
    private LinearLayout imageContainer;

    public DesignCaseDisplayView(Context context) {
        super(context);
    }

    public DesignCaseDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        typeText = (TextView) findViewById(R.id.tv_case_room_type);
        descText = (TextView) findViewById(R.id.tv_case_room_desc);
        imageContainer = (LinearLayout) findViewById(R.id.ll_case_room_images);
    }

    public void setData(CaseDisplayItem item) {
        typeText.setText(item.getType());
        descText.setText(item.getDescription());
        // Clears the images from an earlier setData call, so a reused view does not pile up
        // images.
        imageContainer.removeAllViews();
        CaseImage[] images = item.getImages();
        // With no images, the texts still update and the container stays empty.
        if (images == null) {
            return;
        }
        for (CaseImage image : images) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each image is full width and 200 dp tall, with a 6 dp gap above it, and both sizes
            // are converted to pixels for the screen density.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(200));
            params.topMargin = DensityUtils.dpToPx(6);
            imageContainer.addView(imageView, params);
            // The stored image path is appended to a fixed base URL, and the loading placeholder
            // shows until the image arrives.
            ImageLoader2.getInstance().display("http://img.homedesign.example/" + image.getImage(), R.mipmap.bg_default_loading, imageView);
        }
    }
}
