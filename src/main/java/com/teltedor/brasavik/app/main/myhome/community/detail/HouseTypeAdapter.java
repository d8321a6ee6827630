/*
 * Binds a list of house-type entries to a RecyclerView, one card per entry showing a cover image,
 * area, total price and type text. The item list and the click listener come from BaseListAdapter.
 * When a card is tapped, the inner holder reads both and passes the tapped entry back to whoever
 * set the listener on the adapter.
 */
package com.teltedor.brasavik.app.main.myhome.community.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.HouseType;

import java.util.List;

public class HouseTypeAdapter extends BaseListAdapter<HouseType> {

    public HouseTypeAdapter(List<HouseType> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_type, parent,
                false);
        return new HouseTypeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders made by onCreateViewHolder are bound; any other holder is left untouched.
        if (holder == null || !(holder instanceof HouseTypeHolder)) {
            return;
        }
        HouseTypeHolder houseTypeHolder = (HouseTypeHolder) holder;
        HouseType item = items.get(position);
        // The default-loading mipmap is passed as the placeholder for the cover while the preview
        // URL is loaded.
        ImageLoader2.getInstance().displayImage(item.getPreviewUrl(), R.mipmap.bg_default_loading,
                houseTypeHolder.coverView);
        houseTypeHolder.areaView.setText(item.getArea());
        houseTypeHolder.totalPriceView.setText(item.getTotalPrice());
        houseTypeHolder.houseTypeView.setText(item.getHouseType());
    }

    /**
     * Non-static so the click handler can reach the adapter's items list and itemClickListener.
     */
    class HouseTypeHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView areaView;
        TextView totalPriceView;
        TextView houseTypeView;

        public HouseTypeHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.item_house_type_cover);
            areaView = (TextView) itemView.findViewById(R.id.item_house_type_area);
            totalPriceView = (TextView) itemView.findViewById(R.id.item_house_type_total_price);
            houseTypeView = (TextView) itemView.findViewById(R.id.item_house_type_house_type);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the holder has no current
                    // adapter position, for example after its item is removed and before the next
                    // layout. The check keeps items.get from being called with -1.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(itemView, position, items.get(position));
                    }
                }
            });
        }
    }
}
