/*
 * Grid adapter that shows one image per URL in its list. Each row keeps a holder in its tag, so
 * recycled rows skip inflation and the view lookup.
 */
package com.teltedor.brasavik.app.main.home.designer.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;
    private LayoutInflater inflater;

    public ImageAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null convertView inflates a new row and stores its holder in the tag, while a recycled row
     * reuses the holder from its tag. A null or empty URL is swapped for an empty string, so the
     * loader always receives a non-null string along with the default loading drawable.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = inflater.inflate(R.layout.item_cloude_designdetails, null);
            holder.image = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        String url = items.get(position);
        url = TextUtils.isEmpty(url) ? "" : url;
        ImageLoader2.getInstance().displayImage(url, R.mipmap.bg_default_loading, holder.image);
        return convertView;
    }

    class ImageViewHolder {
        ImageView image;
    }
}
