/*
 * Binds each Site to a row showing its community name, procedure stage and cover image. Taps are
 * reported to the item click listener held by BaseListAdapter. Rows are read from the inherited
 * items list, so setItems and addItems on the base class decide what is shown.
 */
package com.teltedor.brasavik.app.main.myhome.live;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Site;

import java.util.List;

public class NextLiveAdapter extends BaseListAdapter<Site> {
    public NextLiveAdapter(List<Site> sites) {
        super(sites);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_next_live, parent, false);
        return new NextLiveHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only NextLiveHolder instances are bound; any other holder is left untouched.
        if (holder != null && holder instanceof NextLiveHolder) {
            NextLiveHolder nextLiveHolder = (NextLiveHolder) holder;
            Site site = items.get(position);
            nextLiveHolder.nameView.setText(site.getCommunityName());
            nextLiveHolder.stageView.setText(site.getProcedure());
            // The default loading image is shown while the cover URL loads.
            ImageLoader2.getInstance().displayImage(site.getCoverUrl(), R.mipmap.bg_default_loading, nextLiveHolder.coverView);
        }
    }


    class NextLiveHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView stageView;
        ImageView coverView;

        public NextLiveHolder(final View itemView) {
            super(itemView);
            stageView = (TextView) itemView.findViewById(R.id.item_next_live_stage);
            nameView = (TextView) itemView.findViewById(R.id.item_next_live_name);
            coverView = (ImageView) itemView.findViewById(R.id.item_next_live_cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // matches the current list after items are added. NO_POSITION (-1) means the
                    // holder is no longer attached to valid data, and the click is then dropped.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(itemView, position, items.get(position));
                    }
                }
            });
        }
    }
}
