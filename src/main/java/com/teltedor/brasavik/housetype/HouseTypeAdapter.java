/*
 * Feeds a wheel widget string rows from a list. The parent adapter is built with the text_item
 * layout and told which TextView receives each row's text, so this class only answers how many
 * rows there are and what each index says. The list can be replaced later through setItems.
 */
package com.teltedor.brasavik.housetype;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.view.wheel.adapter.AbstractWheelAdapter;

import java.util.List;

public class HouseTypeAdapter extends AbstractWheelAdapter {


    private List<String> items;

    public HouseTypeAdapter(Context context, List<String> items) {
        super(context, R.layout.text_item, 0);
        setItemTextResource(R.id.text_item_name);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty, so the wheel gets zero rows instead of a
        // NullPointerException.
        return items != null ? items.size() : 0;
    }

    @Override
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        return super.getItemView(index, cachedView, parent);
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index at or past the count returns null rather than throwing.
        if (items != null && index < getItemsCount()) {
            return items.get(index);
        }
        return null;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataChanged();
    }
}
