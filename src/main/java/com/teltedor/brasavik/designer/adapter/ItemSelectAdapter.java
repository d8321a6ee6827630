/*
 * Backs a ListView of option rows, each with a text and a check icon, and records which options
 * are picked. setItems supplies the options, the selection mode and a string of already chosen
 * ids, then redraws. getSelectedItems returns the live selection list, which taps change in place.
 * In single-select mode a tap replaces the whole selection and calls the owning activity's
 * onBackPressed, so the screen closes on the first choice.
 */
package com.teltedor.brasavik.designer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.data.model.DesignConstantModel;
import com.teltedor.brasavik.designer.view.ItemSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选项列表Adapter
 */

public class ItemSelectAdapter extends BaseAdapter {

    private ArrayList<DesignConstantModel> items;
    /**
     * Holds the same model objects as items, so contains and remove here depend on the model's
     * equals.
     */
    private List<DesignConstantModel> selectedItems = new ArrayList<>();
    /**
     * false means single-select: a tap replaces the selection and leaves the screen.
     */
    private boolean multiSelect = false;

    private final ItemSelectActivity activity;

    public ItemSelectAdapter(ItemSelectActivity activity) {
        this.activity = activity;
    }

    public List<DesignConstantModel> getSelectedItems() {
        return selectedItems;
    }

    public void setItems(ArrayList<DesignConstantModel> items, boolean multiSelect, String selectedItems) {
        this.items = items;
        // When the id string is null or empty, nothing is added to the selection.
        if(!TextUtils.isEmpty(selectedItems)){
            // Splits on any run of characters other than letters, digits, underscore and hyphen,
            // so "3, 5;7" becomes ["3", "5", "7"]. Ids are compared as strings, so an item with id
            // 5 matches "5".
            List<String> selectedIds = Arrays.asList(selectedItems.split("[^0-9A-Za-z_\\-]+"));
            for(DesignConstantModel item : this.items){
                if(selectedIds.contains(item.getId() + "")){
                    this.selectedItems.add(item);
                }
            }
        }
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setItems is called, items is null and the list shows zero rows instead of
        // throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Inflation and view lookup happen only when the ListView has no recycled view to hand
        // back. The holder is kept in the view's tag for reuse.
        if(view == null){
            view = View.inflate(viewGroup.getContext(), R.layout.item_select, null);
            ItemHolder itemHolder = new ItemHolder();
            itemHolder.contentText = (TextView) view.findViewById(R.id.item_content);
            itemHolder.selectedIcon = (ImageView) view.findViewById(R.id.selected);
            view.setTag(itemHolder);
        }
        ItemHolder itemHolder = (ItemHolder) view.getTag();
        itemHolder.contentText.setText(items.get(position).getContent());
        itemHolder.selectedIcon.setVisibility(selectedItems.contains(items.get(position)) ? View.VISIBLE : View.INVISIBLE);
        // The listener is replaced on every call because it captures this call's position. A
        // recycled view would otherwise act on the row it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(multiSelect){
                    if(selectedItems.contains(items.get(position))){
                        selectedItems.remove(items.get(position));
                    }else {
                        selectedItems.add(items.get(position));
                    }
                }else {
                    selectedItems.clear();
                    selectedItems.add(items.get(position));
                    // The owning activity's back handling runs right after the single choice is
                    // stored, so the caller can read it through getSelectedItems.
                    activity.onBackPressed();
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }

    private static class ItemHolder{

        TextView contentText;
        ImageView selectedIcon;
    }
}
