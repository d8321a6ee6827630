/*
 * Binds PictureCase items into a two-column grid of cards, each an image sized to the column width
 * plus a title. onCreateViewHolder inflates a card and attaches its click handler once per holder.
 * onBindViewHolder fills the card for a position: it sets the image height from the item's own
 * width and height, paints a palette colour as a placeholder, and clears that colour when the
 * image is ready. Clicks reach the listener held in BaseListAdapter with the holder's current
 * position and item.
 */
package com.teltedor.brasavik.app.main.picture.photocase;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltedor.brasavik.ColorPalette;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.PictureCase;
import com.teltedor.brasavik.util.DensityUtils;

import java.util.List;

public class PhotoCaseAdapter extends BaseListAdapter<PictureCase> {

    /**
     * Column width in pixels is the screen width minus 32dp of spacing, halved. If getScreenWidth
     * returns 1080 and dipToPx(32.0F) returns 96, this is (1080 - 96) / 2 = 492. It is computed
     * once, when the adapter is created.
     */
    private int itemWidth = (DensityUtils.getScreenWidth() - DensityUtils.dipToPx(32.0F)) / 2;

    public PhotoCaseAdapter(List<PictureCase> items){
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_case_item,parent,false);
        return new PhotoCaseViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PhotoCaseViewHolder viewHolder = (PhotoCaseViewHolder) holder;
        PictureCase caseItem = items.get(position);
        // scale the image height to the column width
        int imgeHeight = (int)(((float) itemWidth / caseItem.getWidth()) * caseItem.getHeight());
        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) viewHolder.image.getLayoutParams();
        imgParams.height = imgeHeight;
        viewHolder.image.setLayoutParams(imgParams);
        // The placeholder colour cycles through palette entries 0 to 6 by position, so position 9
        // uses entry 2.
        viewHolder.image.setBackgroundColor(ColorPalette.colors[position % 7]);
        ImageLoader2.getInstance().load(caseItem.getUrl(), viewHolder.image,2,3, new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target,
                                       boolean isFirstResource) {
                // The placeholder colour stays on failure, and returning false lets Glide carry on
                // with its default error handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // Clears the placeholder only once the image has loaded. Returning false lets
                // Glide still set the resource on the view.
                viewHolder.image.setBackgroundColor(Color.TRANSPARENT);
                return false;
            }
        });
        viewHolder.title.setText(caseItem.getTitle());
    }

    private class PhotoCaseViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;

        private PhotoCaseViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.photo_case_item_image);
            title = (TextView) itemView.findViewById(R.id.photo_case_item_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the current list after
                    // inserts or removals. NO_POSITION, for a holder that is being removed or not
                    // yet laid out, is ignored.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });
        }
    }
}
