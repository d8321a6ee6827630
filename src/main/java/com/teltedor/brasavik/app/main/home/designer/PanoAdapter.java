/*
 * Binds a list of Pano items to rows showing a thumbnail and title, loading the thumbnail through
 * ImageLoader2 with a default loading image resource. Each holder finds its two views once and
 * forwards row clicks, with the adapter position and item, to the item click listener inherited
 * from BaseListAdapter.
 */
package com.teltedor.brasavik.app.main.home.designer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Pano;

import java.util.List;

public class PanoAdapter extends BaseListAdapter<Pano> {
    /**
     * Creates an adapter from an existing set of items.
     *
     * @param items A list of items that this adapter will be set to use.
     */
    public PanoAdapter(List<Pano> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pano_designer, parent, false);
        return new PanoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null == holder || !(holder instanceof PanoViewHolder)) {
            return;
        }

        Pano pano = items.get(position);
        PanoViewHolder viewHolder = (PanoViewHolder) holder;
        // The thumbnail is requested again on every bind, including when a row is recycled for a
        // different item.
        ImageLoader2.getInstance().displayImage(pano.getThumbnailUrl(), R.mipmap.bg_default_loading, viewHolder.imageView);
        viewHolder.titleView.setText(pano.getTitle());
    }

    private class PanoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        PanoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_pano_design_image_iv);
            titleView = (TextView) itemView.findViewById(R.id.item_pano_design_name_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive while the row has no adapter position, such as during
                    // removal, are dropped, so items is never indexed with NO_POSITION (-1).
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(itemView, position, items.get(position));
                    }
                }
            });
        }
    }
}
