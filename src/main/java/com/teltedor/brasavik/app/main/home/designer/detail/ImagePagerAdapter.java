/*
 * Splits a flat list of image URLs into pages of `columns` items each. Each page holds a grid that
 * shows its slice through ImageAdapter at 3 columns or SmallImageAdapter at 2. setItems copies the
 * list and inflates every page view up front. instantiateItem fills the grid for one position and
 * attaches the page to the pager. A tap reports this adapter's group index together with the
 * item's index in the full list.
 */
package com.teltedor.brasavik.app.main.home.designer.detail;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.info.design.detail.CloudeDesignDetailsActivity;
import com.teltedor.brasavik.view.NoScrollGridView;
import com.teltedor.brasavik.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    //数据
    private ArrayList<String> items;
    //显示项的总数
    private int itemCount = 0;
    //每一页显示项的列数
    private int columns = 3;

    private Context context;
    private LayoutInflater inflater;
    /**
     * One inflated page per group of `columns` items, created by setItems and reused each time its
     * position is instantiated.
     */
    private ArrayList<ViewGroup> pages;
    private int groupIndex;
    private CloudeDesignDetailsActivity.ImageClickListener clickListener;

    public ImagePagerAdapter(Context context, ArrayList<String> items, int groupIndex, CloudeDesignDetailsActivity.ImageClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.groupIndex = groupIndex;
        this.clickListener = clickListener;
        setItems(items);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        ViewGroup page = pages.get(position);
        ArrayList<String> data = new ArrayList<String>();
        // Slice bounds for this page. With columns 3 and 7 items, position 2 gives k = 6 and end =
        // 8; end is clamped to itemCount - 1 = 6, so the last page holds a single image.
        int k = position * columns;
        int end = (position + 1) * columns - 1;
        if (end >= itemCount) {
            end = itemCount - 1;
        }
        for (int i = k; i <= end; i++) {
            data.add(items.get(i));
        }
        // Converts a tap position inside this page's grid into an index in the full list. For
        // example, the second image on page 1 of a 3-column pager is 3 + 1 = 4.
        final int offset = position * columns;
        NoScrollGridView gridView = (NoScrollGridView) page.findViewById(R.id.gridview);
        // The page is removed before it is added, so a page instantiated again while still
        // attached does not fail for already having this parent. The 3-column path casts the
        // container to WrapContentHeightViewPager; the 2-column path accepts any ViewPager.
        if (columns == 3) {
            gridView.setNumColumns(3);
            gridView.setAdapter(new ImageAdapter(context, data));
            WrapContentHeightViewPager viewPager = (WrapContentHeightViewPager) container;
            viewPager.removeView(page);
            viewPager.addView(page);
        } else if (columns == 2) {
            gridView.setNumColumns(2);
            gridView.setAdapter(new SmallImageAdapter(context, data));
            ViewPager viewPager = (ViewPager) container;
            viewPager.removeView(page);
            viewPager.addView(page);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                if (clickListener != null) {
                    clickListener.onImageClick(groupIndex, offset + position2);
                }
            }
        });
        return page;
    }

    @Override
    public int getItemPosition(Object object) {
        // position none: pages are always rebuilt
        return -2;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 给适配器重设显示的数据
     */
    public void setItems(List<String> items) {
        // Page count is a ceiling division. 7 items at 3 columns give 7 / 3 = 2, plus 1 for the
        // remainder, so 3 pages; 6 items give exactly 2, and an empty list gives 0.
        this.items = new ArrayList<>(items);
        itemCount = items.size();
        int pagerCount;
        if (itemCount % columns > 0) {
            pagerCount = (itemCount / columns) + 1;
        } else {
            pagerCount = (itemCount / columns);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        pages = new ArrayList<>();
        for (int i = 0; i < pagerCount; i++) {
            pages.add((ViewGroup) inflater.inflate(R.layout.item_mycloudedesign_details_gridview, null));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * The new value is used at once by instantiateItem for slicing and grid choice, but page count
     * is recomputed only on the next setItems call.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }
}
