/*
 * List adapter for picking a site foreman. Each row shows a name and a select button, and a click
 * on that button hands the row's Foreman to the registered ForemanClickListener. setItems replaces
 * the list and redraws, and a null list shows no rows.
 */
package com.teltedor.brasavik.app.main.myhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.entity.Foreman;

import java.util.List;

/**
 * 我的家: 选择现场工长
 */
public class ForemanAdapter extends BaseAdapter {

    private Context context;
    private List<Foreman> items;
    private ForemanClickListener itemClickListener;

    public ForemanAdapter(Context context, List<Foreman> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<Foreman> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ForemanClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Foreman getItem(int position) {
        // getItem and getItemId read the list directly, so they expect a position that getCount
        // has reported.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the foreman's own id, not the row's position.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so the name and click listener are set again on every bind and
        // a reused row never keeps the previous foreman.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_home_foreman, parent, false);
        }
        final Foreman foreman = items.get(position);
        ((TextView) convertView.findViewById(R.id.item_my_home_foreman_name_tv)).setText(foreman.getName());
        convertView.findViewById(R.id.item_my_home_foreman_select_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after the rows were drawn
                // still receives clicks.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, foreman);
                }
            }
        });
        return convertView;
    }

    public interface ForemanClickListener {
        void onItemClick(View view, Foreman data);
    }
}
