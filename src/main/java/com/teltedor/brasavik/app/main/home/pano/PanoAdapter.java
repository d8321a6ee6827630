/*
 * Binds a list of Pano entries to RecyclerView rows, each showing a thumbnail loaded through
 * ImageLoaderUtil plus area, title and style text. onCreateViewHolder inflates item_pano and wraps
 * it in a PanoViewHolder, which looks up the four views once. onBindViewHolder then fills those
 * views from the item at the bound position. Row taps go to the click listener held by
 * BaseListAdapter, together with the tapped Pano.
 */
package com.teltedor.brasavik.app.main.home.pano;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoaderUtil;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Pano;

import java.util.List;

public class PanoAdapter extends BaseListAdapter<Pano> {

    public PanoAdapter(List<Pano> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pano, parent, false);
        return new PanoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are skipped, so the cast below cannot fail.
        if (holder == null || !(holder instanceof PanoViewHolder)) {
            return;
        }
        final Pano pano = items.get(position);
        PanoViewHolder panoViewHolder = (PanoViewHolder) holder;
        ImageLoaderUtil.getInstance().displayImage(pano.getThumbnailUrl(), panoViewHolder.thumbnailView);
        panoViewHolder.areaView.setText(pano.getAreaData());
        panoViewHolder.titleView.setText(pano.getTitle());
        panoViewHolder.styleView.setText(pano.getStyleTypeName());
    }

    /**
     * It is an inner, non-static class so that its click handler can read the adapter's items and
     * itemClickListener.
     */
    private class PanoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView areaView, titleView, styleView;

        PanoViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.img_pano);
            areaView = (TextView) itemView.findViewById(R.id.tv_area);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            styleView = (TextView) itemView.findViewById(R.id.tv_style);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than at bind time. NO_POSITION is
                    // skipped so that items.get is never called with -1.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });
        }
    }
}
