/*
 * Adapter for the main city list that shows a letter heading above the first city of each letter
 * group and the name on every row. findPositionByLetter lets the side index jump to a group. Both
 * the heading logic and the lookup depend on the list being ordered by letter. A heading is hidden
 * when a row's letter equals the previous row's letter, and the lookup stops as soon as it passes
 * the wanted letter.
 */
package com.teltedor.brasavik.app.common.city;

import android.content.Context;
import android.text.TextUtils;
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
public class CityListAdapter extends BaseCountAdapter {

    private List<City> cities;
    private LayoutInflater inflater;

    public CityListAdapter(Context context, List<City> cities) {
        this.inflater = LayoutInflater.from(context);
        this.cities = cities;
    }

    /**
     * Scans the sorted list in order. It returns the first index whose letter equals the given
     * one, ignoring case. It returns -1 once a greater letter is reached or the list ends, and 0
     * for an empty letter or no list. For example, with letters A, A, B, D, looking up B gives 2,
     * while looking up C stops at D and gives -1.
     */
    public int findPositionByLetter(String letter) {
        if (TextUtils.isEmpty(letter) || cities == null) {
            return 0;
        }

        int size = cities.size();
        for (int i = 0; i < size; i++) {
            City city = (City) getItem(i);
            int compared = letter.compareToIgnoreCase(city.getLetter());
            if (compared == 0) {
                return i;
            } else if (compared < 0) {
                // Every later letter is greater too, given the sort order.
                break;
            }
        }

        return -1;
    }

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
        return cities != null ? cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout_ size attributes on the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.city_item, null);

            holder.letterView = (TextView) convertView.findViewById(R.id.city_item_letter_tv);
            holder.nameView = (TextView) convertView.findViewById(R.id.city_item_name_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        City city = (City) getItem(position);
        if (city != null) {
            String letter = city.getLetter();
            holder.letterView.setText(city.getLetter());
            holder.nameView.setText(city.getName());

            // The first row always shows its heading.
            if (position == 0) {
                holder.letterView.setVisibility(View.VISIBLE);
            } else {
                City prevCity = (City) getItem(position - 1);
                String prevLetter = prevCity.getLetter();
                // A null letter never equals the previous one, so its heading stays visible.
                // Visibility is set in both branches because a recycled row keeps its last value.
                if (letter != null && letter.equals(prevLetter)) {
                    holder.letterView.setVisibility(View.GONE);
                } else {
                    holder.letterView.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView letterView;
        TextView nameView;
    }

}
