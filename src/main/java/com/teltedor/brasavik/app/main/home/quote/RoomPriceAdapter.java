/*
 * ListView adapter with one row per QuoteDetail in the given list, showing its name and its total
 * price to two decimals. Unlike PriceDetailAdapter it shows the list as given, without walking
 * children or hiding entries priced 0.
 */
package com.teltedor.brasavik.app.main.home.quote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseCountAdapter;
import com.teltedor.brasavik.entity.QuoteDetail;

import java.util.List;
import java.util.Locale;

public class RoomPriceAdapter extends BaseCountAdapter {

    private LayoutInflater inflater;

    private List<QuoteDetail> items;

    public RoomPriceAdapter(Context context, List<QuoteDetail> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Replaces the list and refreshes at once; a null list shows no rows.
     */
    public void setItems(List<QuoteDetail> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomPriceViewHolder holder = null;
        // A row is inflated once, and its two text views are cached in a holder kept as the view's
        // tag for reuse.
        if (convertView == null) {
            holder = new RoomPriceViewHolder();
            convertView = inflater.inflate(R.layout.room_price_item, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.room_price_item_name_tv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.room_price_item_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (RoomPriceViewHolder) convertView.getTag();
        }
        QuoteDetail detail = (QuoteDetail) getItem(position);
        // A null entry leaves the recycled row's previous texts in place.
        if (detail != null) {
            holder.nameTv.setText(detail.getName());
            holder.priceTv.setText(String.format(Locale.getDefault(), "%1.2f", detail.getTotalPrice()));
        }
        return convertView;
    }

    class RoomPriceViewHolder {
        TextView nameTv;
        TextView priceTv;
    }
}
