/*
 * Supplies a list of strings to the wheel, each shown in the text_item layout's text view;
 * setItems swaps the list and notifies the wheel, and a null list counts as empty.
 */
package com.teltedor.brasavik.app.main.home.calculator.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.view.wheel.adapter.AbstractWheelAdapter;

import java.util.List;

public class StringWheelAdapter extends AbstractWheelAdapter {

    private List<String> items;

    public StringWheelAdapter(Context context) {
        super(context, R.layout.text_item, 0);

        setItemTextResourceId(R.id.text_item_name);
    }

    @Override
    public int getItemsCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public CharSequence getItemText(int index) {
        // Returns null for an index at or past the end of the list.
        if (items != null && index < getItemsCount()) {
            return items.get(index);
        }
        return null;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataChangedEvent();
    }
}
