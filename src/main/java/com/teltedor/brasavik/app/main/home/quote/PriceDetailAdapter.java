/*
 * Shows a quote's price breakdown, held as a tree of QuoteDetail entries, as a flat list of rows.
 * The tree in items is flattened into visibleItems on construction and on every
 * notifyDataSetChanged, and getCount, getItem and getView read only that flat list. Entries with
 * children become group rows showing name, total and an arrow for their expand state. Leaf entries
 * become detail rows showing description, unit price, amount and total. After changing an entry's
 * expand flag or the tree, callers must call notifyDataSetChanged so the rows are rebuilt.
 */
package com.teltedor.brasavik.app.main.home.quote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseCountAdapter;
import com.teltedor.brasavik.entity.QuoteDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PriceDetailAdapter extends BaseCountAdapter {

    private LayoutInflater inflater;

    /**
     * Root level of the tree as given by the caller; the reference is kept, not copied.
     */
    private List<QuoteDetail> items;

    /**
     * Derived from items; stays null until the first non-empty rebuild, which getCount and getItem
     * treat as no rows.
     */
    private List<QuoteDetail> visibleItems;

    public PriceDetailAdapter(Context context, List<QuoteDetail> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        // Built here directly because the constructor does not go through notifyDataSetChanged.
        rebuildVisibleItems();
    }

    private void rebuildVisibleItems() {
        if (items == null || items.isEmpty()) {
            // Emptied rather than set to null, so an earlier list is reused on the next rebuild.
            if (visibleItems != null) visibleItems.clear();
            return;
        }
        if (visibleItems == null) {
            visibleItems = new ArrayList<QuoteDetail>();
        }
        visibleItems.clear();
        collectVisibleItems(items);
    }

    // Flattens the tree: priced entries are listed, and their children follow
    // when the entry is expanded; children of unpriced entries are always listed.
    private void collectVisibleItems(List<QuoteDetail> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (QuoteDetail item : list) {
            if (item == null) {
                continue;
            }
            if (item.getTotalPrice() != 0) {
                visibleItems.add(item);
                if (!item.isExpand()) {
                    continue;
                }
            }
            // Example: an unpriced entry with two priced leaf children adds no row for itself but
            // adds both children at its own place in the order; an unpriced leaf adds nothing.
            collectVisibleItems(item.getQuoteDetailList());
        }
    }

    public void setItems(List<QuoteDetail> items) {
        this.items = items;
        // The overridden notifyDataSetChanged rebuilds visibleItems, so no rebuild is needed here.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems == null ? null : visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so they shift whenever an entry is expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceDetailViewHolder holder = null;
        if (convertView == null) {
            holder = new PriceDetailViewHolder();
            convertView = inflater.inflate(R.layout.room_price_detail_item, null);
            holder.roomLayout = (LinearLayout) convertView.findViewById(R.id.room_price_detail_item_room_ll);
            holder.roomNameTv = (TextView) convertView.findViewById(R.id.room_price_detail_item_room_name_tv);
            holder.roomPriceTv = (TextView) convertView.findViewById(R.id.room_price_detail_item_room_price_tv);
            holder.arrowIv = (ImageView) convertView.findViewById(R.id.room_price_detail_item_room_arrow_iv);
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.room_price_detail_item_title_ll);
            holder.dividerView = convertView.findViewById(R.id.room_price_detail_item_divider);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.room_price_detail_item_detail_ll);
            holder.detailProjectTv = (TextView) convertView.findViewById(R.id.room_price_detail_item_detail_project_tv);
            holder.detailMaterialTv = (TextView) convertView.findViewById(R.id.room_price_detail_item_detail_material_tv);
            holder.detailCountTv = (TextView) convertView.findViewById(R.id.room_price_detail_item_detail_count_tv);
            holder.detailMoneyTv = (TextView) convertView.findViewById(R.id.room_price_detail_item_detail_money_tv);
            // The holder is stored as the tag so that recycled rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (PriceDetailViewHolder) convertView.getTag();
        }
        QuoteDetail detail = (QuoteDetail) getItem(position);
        if (detail != null) {
            List<QuoteDetail> details = detail.getQuoteDetailList();
            // The row kind depends only on whether the entry has children, not on its price or
            // expand flag.
            if (details == null || details.isEmpty()) {
                // The column header is shown on the first row and on the first detail row after a room row
                boolean showTitle = position == 0;
                if (!showTitle) {
                    // Safe because position is at least 1 here; a previous entry with children is
                    // a group row.
                    QuoteDetail previous = (QuoteDetail) getItem(position - 1);
                    showTitle = previous != null && previous.getQuoteDetailList() != null && !previous.getQuoteDetailList().isEmpty();
                }
                // Every section's visibility is set on each bind because a recycled view may last
                // have shown the other row kind.
                holder.roomLayout.setVisibility(View.GONE);
                if (showTitle) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                    holder.dividerView.setVisibility(View.GONE);
                }
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.detailProjectTv.setText(detail.getDes());
                // Unit price gets one decimal and totals two, in the default locale: a unit price
                // of 12.34 shows "12.3" and a total of 1234.5 shows "¥1234.50".
                holder.detailMaterialTv.setText(String.format(Locale.getDefault(), "%1.1f", detail.getUnitPrice()));
                holder.detailCountTv.setText(String.valueOf(detail.getTotalAmount()));
                holder.detailMoneyTv.setText(String.format(Locale.getDefault(), "¥%1.2f", detail.getTotalPrice()));
            } else {
                holder.roomLayout.setVisibility(View.VISIBLE);
                holder.titleLayout.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.GONE);
                holder.roomNameTv.setText(detail.getName());
                holder.roomPriceTv.setText(String.format(Locale.getDefault(), "%1.2f", detail.getTotalPrice()));
                // The up icon marks an expanded entry and the down icon a collapsed one.
                holder.arrowIv.setImageResource(
                        detail.isExpand() ? R.mipmap.icon_up_red : R.mipmap.icon_down_green);
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding before notifying observers means they read the new count and rows.
        rebuildVisibleItems();
        super.notifyDataSetChanged();
    }

    /**
     * Holds the views of one inflated row for reuse across binds.
     */
    class PriceDetailViewHolder {
        LinearLayout roomLayout;
        TextView roomNameTv;
        TextView roomPriceTv;
        ImageView arrowIv;
        LinearLayout titleLayout;
        View dividerView;
        LinearLayout detailLayout;
        TextView detailProjectTv;
        TextView detailMaterialTv;
        TextView detailCountTv;
        TextView detailMoneyTv;
    }
}
