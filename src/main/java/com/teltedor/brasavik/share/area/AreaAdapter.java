/*
 * Feeds a wheel the names of a list of Area objects through the text_item layout and its
 * text_item_name view, and lets the list be replaced later.
 */
package com.teltedor.brasavik.share.area;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.entity.Area;
import com.teltedor.brasavik.view.wheel.adapter.AbstractWheelAdapter;

import java.util.List;

/**
 * 城市选择adapter
 */
public class AreaAdapter extends AbstractWheelAdapter {

    private List<Area> areas;

    public AreaAdapter(Context context, List<Area> areaList) {
        super(context, R.layout.text_item, 0);
        setItemTextResource(R.id.text_item_name);
        areas = areaList;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty wheel.
        return (areas != null) ? areas.size() : 0;
    }

    @Override
    public View getItemView(int index, View cachedView, ViewGroup parent) {

        return super.getItemView(index, cachedView, parent);
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index at or beyond the count yields null text.
        if ((areas != null) && (index < getItemCount())) {
            return areas.get(index).getName();
        }
        return null;
    }

    public void setAreas(List<Area> areaList) {
        areas = areaList;
        // Notifying makes the wheel rebuild its items from the new list.
        notifyDataChanged();
    }
}
