/*
 * Lays out network images in a grid of three per row. Each image is a child of a FrameLayout
 * placed by its left and top margins. setItems clears the children and adds one NetworkImageView
 * per item. Views are cached by URL in imageViewMap and reused when they have no parent. Each
 * image gets an ImageClickListener carrying its index.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.model.ImageItem;
import com.teltedor.brasavik.util.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NineImageView extends FrameLayout {

  List<ImageItem> items;
  /**
   * Gap between cells, also used as the top offset of the first row.
   */
  private int spacing = DisplayUtil.dp2px(8);
  Context context;
  private ImageLoader imageLoader;
  private int imageSize;
  private Map<String, NetworkImageView> imageViewMap;

  public NineImageView(Context context) {
    this(context, null);
  }

  public NineImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;

    // Screen width less 48dp is split three ways: 16dp left margin, two 8dp gaps and 16dp right.
    // At 1080px and 3x density that gives (1080 - 144) / 3 = 312px.
    imageSize = (DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(48)) / 3;
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setItems(List<ImageItem> items, ImageLoader imageLoader) {
    removeAllViews();
    this.imageLoader = imageLoader;
    this.items = items;

    // removeAllViews has already run, so a null list leaves the view empty.
    if (items == null) return;
    int length = items.size();
    for (int i = 0; i < length; i++) {
      ImageItem item = items.get(i);
      addImage(item.getUrl(), i);
    }
  }

  private void addImage(String url, int index) {
    // Skips null URLs and any index outside 0..9.
    if (url == null || index < 0 || index > 9) return;
    if (imageViewMap == null) {
      imageViewMap = new HashMap<>();
    }
    NetworkImageView networkImageView;
    // A cached view is reused only if it is detached, because a view cannot have two parents. A
    // repeated URL in one list therefore gets a new view, which replaces the map entry.
    if (imageViewMap.containsKey(url) && imageViewMap.get(url).getParent() == null) {
      networkImageView = imageViewMap.get(url);
    } else {
      networkImageView = new NetworkImageView(context);
      networkImageView.setDefaultImageResId(R.mipmap.icon_loading_failed);
      networkImageView.setErrorImageResId(R.mipmap.icon_loading_failed);
      networkImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      imageViewMap.put(url, networkImageView);
    }
    // A new listener is set each time so a reused view reports its current index.
    networkImageView.setOnClickListener(new ImageClickListener(this, index));

    networkImageView.setImageUrl(url, imageLoader);

    // three images per row
    int marginLeft = index % 3 * (imageSize + spacing) + DisplayUtil.dp2px(16);
    // For index 4 (column 1, row 1): left is imageSize + spacing + 16dp, and top is imageSize + 2
    // × spacing.
    int marginTop = index / 3 * (imageSize + spacing) + spacing;

    MarginLayoutParams layoutParams = new LayoutParams(imageSize, imageSize);
    layoutParams.setMargins(marginLeft, marginTop, 0, 0);
    addView(networkImageView, layoutParams);
  }
}
