/*
 * Binds Community entries to item_next_village rows in a RecyclerView. The cover image is loaded
 * through ImageLoader2 with a loading placeholder, and a tapped row is forwarded with its
 * Community to the itemClickListener inherited from BaseListAdapter. The items list also comes
 * from the base class, and both binding and clicks index into it by position.
 */
package com.teltedor.brasavik.app.main.myhome.community;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Community;

import java.util.List;

public class CommunityAdapter extends BaseListAdapter<Community> {


    public CommunityAdapter(List<Community> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_next_village, parent, false);
        return new CommunityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds only CommunityViewHolder rows; any other holder is left as it is.
        if (holder != null && holder instanceof CommunityViewHolder) {
            CommunityViewHolder viewHolder = (CommunityViewHolder) holder;
            Community community = items.get(position);
            ImageLoader2.getInstance().displayImage(community.getCoverUrl(), R.mipmap.bg_default_loading, viewHolder.coverImage);
            viewHolder.nameView.setText(community.getName());
            viewHolder.addressView.setText(community.getAddress());
            viewHolder.buildTypeView.setText(community.getBuildCategory());
            // Appending "" turns the price into text, so setText receives a string whatever
            // numeric type the price has.
            viewHolder.priceView.setText(community.getAveragePrice() + "");
            // The city name is shown inside 【】 brackets.
            viewHolder.cityView.setText("【" + community.getCityName() + "】");
        }
    }

    /**
     * Kept as an inner class so the click handler can reach the adapter's items and
     * itemClickListener.
     */
    class CommunityViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameView;
        TextView buildTypeView;
        TextView addressView;
        TextView priceView;
        TextView cityView;

        public CommunityViewHolder(final View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.item_next_village_img);
            nameView = (TextView) itemView.findViewById(R.id.item_next_village_name);
            buildTypeView = (TextView) itemView.findViewById(R.id.item_next_village_build_type);
            addressView = (TextView) itemView.findViewById(R.id.item_next_village_addr);
            priceView = (TextView) itemView.findViewById(R.id.item_next_village_average_price);
            cityView = (TextView) itemView.findViewById(R.id.item_next_village_city);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time. NO_POSITION, given while the row is
                    // being removed or re-laid out, is ignored so items.get cannot be called with
                    // -1.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(itemView, position, items.get(position));
                    }
                }
            });
        }
    }
}
