/*
 * Adapter that shows only each city's name in a button_item layout. SelectCityActivity uses it for
 * the hot-city grid. A null list counts as empty, and rows are reused through a ViewHolder tag, so
 * findViewById runs only when a new row is inflated.
 */
package com.teltedor.brasavik.app.common.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseCountAdapter;
import com.teltedor.brasavik.entity.City;

import java.util.List;

/**
 * 城市列表适配器
 */
public class CityAdapter extends BaseCountAdapter {

    private List<City> cities;
    private LayoutInflater inflater;

    public CityAdapter(Context context, List<City> cities) {
        this.inflater = LayoutInflater.from(context);
        this.cities = cities;
    }

    /**
     * Replaces the list reference and asks the attached view to redraw.
     */
    public void setCities(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities != null ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list is set.
        return cities != null ? cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With no parent given, the layout_ size attributes on the XML root are not applied.
            convertView = inflater.inflate(R.layout.button_item, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.button_item_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        City city = (City) getItem(position);
        if (city != null) {
            holder.nameView.setText(city.getName());
        }

        return convertView;
    }

    class ViewHolder {
        TextView nameView;
    }

}
