/*
 * RecyclerView adapter for picture sets, built on the items and itemClickListener inherited from
 * BaseListAdapter. Each row shows a cover image loaded with a placeholder, the style, the title
 * and the picture count. Row taps are forwarded to the item click listener with the tapped set.
 */
package com.teltedor.brasavik.app.main.myhome.style;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.PictureCase;

import java.util.List;

public class PictureCaseAdapter extends BaseListAdapter<PictureCase> {

    public PictureCaseAdapter(List<PictureCase> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_decorate_style, viewGroup, false);
        return new CaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Holders of any other type are skipped, so binding does nothing for them.
        if (holder == null || !(holder instanceof CaseViewHolder)) return;
        CaseViewHolder viewHolder = (CaseViewHolder) holder;
        PictureCase data = items.get(pos);
        ImageLoader2.getInstance().loadWithPlaceholder(data.getUrl(), R.mipmap.bg_default_loading, viewHolder.coverImage);
        viewHolder.styleText.setText(data.getStyle());
        viewHolder.titleText.setText(data.getTitle());
        // The count comes from the set's picture list, and a null list counts as 0. For example, a
        // list of 12 pictures shows "12张".
        viewHolder.numText.setText(String.valueOf(data.getList() == null ? 0 : data.getList().size()) + "张");
    }

    class CaseViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView styleText;
        TextView titleText;
        TextView numText;

        public CaseViewHolder(final View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.item_decorate_style_cover);
            styleText = (TextView) itemView.findViewById(R.id.item_decorate_style_style);
            titleText = (TextView) itemView.findViewById(R.id.item_decorate_style_title);
            numText = (TextView) itemView.findViewById(R.id.item_decorate_style_num_picture);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION when the row is no longer bound to a
                    // valid item. Such taps are ignored, as are taps when no listener is set.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(itemView, position, items.get(position));
                    }
                }
            });
        }
    }
}
