/*
 * Binds single-picture beans into a two-column grid of image-only cards. onCreateViewHolder
 * inflates a card and attaches its click handler once per holder. onBindViewHolder scales the
 * image height from the item's width and height, paints a palette placeholder colour, and clears
 * it once the image loads. Clicks reach the listener from BaseListAdapter with the holder's
 * current position and item.
 */
package com.teltedor.brasavik.app.main.picture.picturesingle;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltedor.brasavik.ColorPalette;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.bean.SinglePicturelistBean;
import com.teltedor.brasavik.util.DensityUtils;

import java.util.List;

public class PhotoSingleAdapter extends BaseListAdapter<SinglePicturelistBean.DataBean.ContentBean> {

    /**
     * Column width is the screen width minus 24dp, halved. With 1080 returned for the screen and
     * 72 for dipToPx(24.0F), this is (1080 - 72) / 2 = 504.
     */
    private int itemWidth = (DensityUtils.getScreenWidth() - DensityUtils.dipToPx(24.0F)) / 2;

    public PhotoSingleAdapter(List<SinglePicturelistBean.DataBean.ContentBean> items){
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_single_item,parent,false);
        return new PhotoSingleViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PhotoSingleViewHolder viewHolder = (PhotoSingleViewHolder) holder;
        SinglePicturelistBean.DataBean.ContentBean single = items.get(position);
        // scale the image height to the column width
        int imgHeight = (int)(((float) itemWidth / single.getWidth()) * single.getHeight());
        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) viewHolder.image.getLayoutParams();
        imgParams.height = imgHeight;
        // Placeholder colours repeat every seven positions, so position 9 uses entry 2.
        viewHolder.image.setBackgroundColor(ColorPalette.colors[position % 7]);
        ImageLoader2.getInstance().load(single.getImageUrl(), viewHolder.image, 5, 15, new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                // The background is cleared only on success. Returning false in both callbacks
                // leaves Glide's normal handling in place.
                viewHolder.image.setBackgroundColor(Color.TRANSPARENT);
                return false;
            }
        });
    }

    private class PhotoSingleViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        private PhotoSingleViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.photo_single_item_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current adapter position is read at click time. NO_POSITION, for a
                    // holder being removed or not yet laid out, is ignored.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });
        }
    }
}
