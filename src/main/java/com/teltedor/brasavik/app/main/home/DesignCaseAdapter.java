/*
 * Shows design case models as a RecyclerView of single image cells. Each cell loads the model's
 * image path, appended to a fixed host prefix, and shows a palette colour behind the image while
 * it loads. A tap on a cell goes to the item click listener held by the base adapter, along with
 * the tapped position and its model.
 */
package com.teltedor.brasavik.app.main.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoaderManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltedor.brasavik.ColorPalette;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.List;

public class DesignCaseAdapter extends BaseRecyclerAdapter<DesignCaseModel> {
    public DesignCaseAdapter(List<DesignCaseModel> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DesignCaseViewHolder
                (createItemView(parent, R.layout.item_imageview));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        DesignCaseModel model = items.get(position);
        final DesignCaseAdapter.DesignCaseViewHolder holder = (DesignCaseAdapter.DesignCaseViewHolder) viewHolder;
        ImageLoaderManager.getInstance().displayImage("http://img.homedecor.example/" + model.getDesignCaseImageUrl(), R.mipmap.bg_zhanwei, holder.image);
        // Cycles through the first seven palette colours by position, so neighbouring cells differ
        // while their images load. For example, position 9 uses COLORS[2].
        holder.image.setBackgroundColor(ColorPalette.COLORS[position % 7]);
        ImageLoaderManager.getInstance().displayImage("http://img.homedecor.example/" + model.getDesignCaseImageUrl(), holder.image, 5, 15,
                new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Once the image is ready, the placeholder colour is set to transparent so
                        // it no longer shows around the loaded bitmap.
                        holder.image.setBackgroundColor(0);
                        return false;
                    }
                });
    }

    private class DesignCaseViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public DesignCaseViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is copied into a local before the null check. The model is read
                    // with getAdapterPosition() at tap time, so it follows the holder's current
                    // position rather than the position it was bound at.
                    DesignCaseAdapter.OnItemClickListener<DesignCaseModel> listener = itemClickListener;
                    if (listener != null) listener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition()));
                }
            });

        }
    }
}
