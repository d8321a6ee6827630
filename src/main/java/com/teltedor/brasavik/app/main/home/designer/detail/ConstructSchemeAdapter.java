/*
 * Binds a list of ConstructScheme entries to RecyclerView rows. Each row shows title, province,
 * city, area and price text, plus a two-column image pager of the scheme's pictures. Rows are
 * built in onCreateViewHolder and filled in onBindViewHolder from the inherited items list. A tap
 * on a row goes to the inherited item click listener with the row's position and entry.
 */
package com.teltedor.brasavik.app.main.home.designer.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.ConstructScheme;

import java.util.List;

public class ConstructSchemeAdapter extends BaseListAdapter<ConstructScheme> {
    /**
     * Taken from the parent in onCreateViewHolder. onBindViewHolder needs it for the image pager
     * adapter, which works because RecyclerView creates a holder before it binds one.
     */
    private Context context;

    public ConstructSchemeAdapter(List<ConstructScheme> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_designer_construct_scheme, parent, false);

        return new ConstructSchemeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof ConstructSchemeViewHolder) {
            ConstructSchemeViewHolder constructSchemeViewHolder = (ConstructSchemeViewHolder) holder;
            ConstructScheme scheme = items.get(position);

            constructSchemeViewHolder.titleView.setText(scheme.getTitle());
            constructSchemeViewHolder.provinceView.setText(scheme.getProvince());
            constructSchemeViewHolder.cityView.setText(scheme.getCity());
            constructSchemeViewHolder.areaView.setText(scheme.getArea());
            constructSchemeViewHolder.priceView.setText(scheme.getPrice());

            // A fresh pager adapter is made on every bind, so a recycled row shows the pictures of
            // the scheme now at this position rather than those of the item it showed before.
            ImagePagerAdapter adapter = new ImagePagerAdapter(context, scheme.getPicList(), 1, null);
            adapter.setColumns(2);

            constructSchemeViewHolder.picPager.setAdapter(adapter);
        }
    }

    class ConstructSchemeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView provinceView;
        TextView cityView;
        TextView areaView;
        TextView priceView;
        ViewPager picPager;

        public ConstructSchemeViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.item_construct_scheme_title);
            provinceView = (TextView) itemView.findViewById(R.id.item_construct_scheme_province);
            cityView = (TextView) itemView.findViewById(R.id.item_construct_scheme_city);
            areaView = (TextView) itemView.findViewById(R.id.item_construct_scheme_area);
            priceView = (TextView) itemView.findViewById(R.id.item_construct_scheme_price);
            picPager = (ViewPager) itemView.findViewById(R.id.item_construct_scheme_viewpager);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives NO_POSITION when the row is no longer tied to an
                    // item, for example while it is being removed. Such taps are dropped instead
                    // of indexing items with -1.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(itemView, position, items.get(position));
                    }
                }
            });
        }
    }
}
