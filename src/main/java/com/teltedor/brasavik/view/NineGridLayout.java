/*
 * Shows up to nine pictures in a three-column grid of square ImageViews. setList copies the
 * picture list and requests layout. onMeasure derives the cell size and total height from the
 * available width. onLayout creates missing image views, loads each URL, positions the cells and
 * hides leftovers. Tapping a cell opens the picture browser with all URLs at that index.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.info.design.detail.browse.PictureBrowUrlActivity;
import com.teltedor.brasavik.entity.PictureSingle;
import com.brasavik.common.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

//图片显示控件(最多显示九张图)
public class NineGridLayout extends ViewGroup {

    public static final String TAG = "NineGridLayout";
    private List<PictureSingle> pictures;

    private Context context;
    /**
     * Gap between cells, 8 dp converted to pixels.
     */
    private int spacing;

    /**
     * Cell side length is set in onMeasure and used by onLayout, so layout depends on a prior
     * measure.
     */
    private int itemSize;

    private int measuredHeight;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NineGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        pictures = new ArrayList<>();
        spacing = WindowUtils.toPx(8f);
    }

    private ImageView createItemView(final int position) {
        ImageView maskView = new ImageView(context);
        maskView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < pictures.size(); i++) {
                    list.add(pictures.get(i).getUrl());
                }
                // The URL list is built at tap time from the current pictures, and position is the
                // tapped cell's index in it.
                context.startActivity(PictureBrowUrlActivity.newIntent(context, "", list, position));
            }
        });
        return maskView;
    }

    private void clearPictures() {
        if (pictures != null) {
            pictures.clear();
        }
    }

    /**
     * Estimates height without measuring: one row per three pictures, each (screen width minus 16
     * dp) / 3 tall, with no nine-picture cap and no spacing. If the screen is 1080 px and 16 dp is
     * 48 px, a row is 344 px and four pictures give 688.
     */
    public int getCustomHeight() {
        int height = 0;
        if (pictures != null) {
            int row = (WindowUtils.getScreenWidth() - WindowUtils.toPx(16f)) / 3;
            int count = (int) Math.ceil(pictures.size() / 3F);
            height = row * count;
        }
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (pictures == null) {
            return;
        }
        int count = pictures.size();
        for (int i = 0; i < count; i++) {
            // Only the first nine pictures get a cell.
            if (i > 8) {
                break;
            }
            ImageView child = (ImageView) getChildAt(i);
            // Views are created only when missing and are then kept, so a later, shorter list
            // reuses them.
            if (child == null) {
                child = createItemView(i);
                addView(child, i);
            }
            child.setVisibility(VISIBLE);
            // The image is requested again on every layout pass.
            ImageLoader2.getInstance().displayImage(pictures.get(i).getUrl(), R.mipmap.bg_default_loading, child);
            // cl is the top edge and cr the left edge, using row i / 3 and column i % 3. For i = 4
            // with itemSize 94 and spacing 24, the cell spans 118 to 212 in both directions.
            int cl = i / 3 * (itemSize + spacing);
            int cr = i % 3 * (itemSize + spacing);
            int cb = cl + itemSize;
            int cd = cr + itemSize;
            child.layout(cr, cl, cd, cb);
        }
        int childCount = getChildCount();
        // Children beyond the picture count are hidden with GONE, not removed.
        if (childCount > pictures.size()) {
            for (int i = pictures.size(); i < childCount; i++) {
                ImageView child = (ImageView) getChildAt(i);
                child.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no pictures, the default measurement from super is kept.
        if (pictures == null || pictures.isEmpty()) {
            return;
        }
        int minWidth = getSuggestedMinimumWidth();
        int contentWidth = resolveSizeAndState(minWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 0);
        contentWidth = contentWidth - getPaddingLeft() - getPaddingRight();
        int count = pictures.size();
        if (count > 9) {
            count = 9;
        }
        int n = (int) Math.ceil(count / 3F);
        // Each row is a third of the content width, while itemSize subtracts two gaps first. A
        // width of 330 with spacing 24 gives itemSize 94, and five pictures (two rows) give a
        // height of 220.
        measuredHeight = ((int) Math.ceil(contentWidth / 3)) * n;
        itemSize = (contentWidth - spacing * 2) / 3;
        setMeasuredDimension(contentWidth, measuredHeight);
    }

    public void setList(List<PictureSingle> list) {
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        // An equal list, meaning the same elements in the same order, skips the reload and
        // relayout.
        if (pictures.equals(list)) {
            return;
        }
        // The elements are copied into this view's own list, so later changes to the caller's list
        // have no effect until setList is called again.
        clearPictures();
        if (list != null) {
            pictures.addAll(list);
        }
        requestLayout();
    }

}
