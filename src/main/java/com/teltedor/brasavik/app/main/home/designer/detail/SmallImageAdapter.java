/*
 * Two-column variant of the image grid adapter, with its own row layout and image id. Each row
 * keeps a holder in its tag for reuse when recycled.
 */
package com.teltedor.brasavik.app.main.home.designer.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;

import java.util.ArrayList;

public class SmallImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> items;
    private LayoutInflater inflater;

    public SmallImageAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A null view inflates and tags a new row, and a recycled one reuses its holder. Unlike
     * ImageAdapter, the URL is passed to the loader unchanged, so a null entry reaches it as null
     * along with the default loading drawable.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SmallImageViewHolder holder;
        if (view == null) {
            holder = new SmallImageViewHolder();
            view = inflater.inflate(R.layout.item_cloude_designdetails2, null);
            holder.image = (ImageView) view.findViewById(R.id.imageview2);
            view.setTag(holder);
        } else {
            holder = (SmallImageViewHolder) view.getTag();
        }
        ImageLoader2.getInstance().displayImage(items.get(i), R.mipmap.bg_default_loading, holder.image);
        return view;
    }

    class SmallImageViewHolder {
        ImageView image;
    }
}
