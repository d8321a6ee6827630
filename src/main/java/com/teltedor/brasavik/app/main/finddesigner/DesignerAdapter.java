/*
 * Binds designer records to list rows. Each row shows the name, membership text, certification
 * badge, city, experience, follower and visit counts, an avatar, and up to three work images.
 * Images are loaded through ImageLoader2 by appending each stored path to a fixed image host
 * prefix. Before loading, each work image slot gets a placeholder color based on the row position
 * and has any earlier Glide load cleared. A row click goes to the item click listener, while the
 * appointment button opens booking for that designer.
 */
package com.teltedor.brasavik.app.main.finddesigner;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltedor.brasavik.ColorPalette;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.teltedor.brasavik.designer.view.AppointmentDesignerActivity;
import com.brasavik.common.view.BaseRecyclerAdapter;
import com.brasavik.common.view.RoundImageView;

import java.util.List;

/**
 * 设计师列表数据适配器
 */
public class DesignerAdapter extends BaseRecyclerAdapter<DesignerModel> {

    public DesignerAdapter(List<DesignerModel> items) {
        super(items);
    }

    /**
     * Both listener methods return false, so Glide still handles the result itself. On success the
     * success hook also clears the background color, so the placeholder tint no longer shows
     * behind images with transparent areas.
     */
    private void loadImage(final ImageView imageView, String url) {
        ImageLoader2.getInstance().loadWithListener("http://img.imagecdn.example/" + url, imageView, 2, 15,
                new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        imageView.setBackgroundColor(0);
                        return false;
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DesignerViewHolder(createItemView(parent, R.layout.item_designer_list));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DesignerModel model = items.get(position);
        DesignerViewHolder viewHolder = (DesignerViewHolder) holder;
        viewHolder.realNameText.setText(model.getRealName());
        // Joins the VIP name and level, so a name "Gold" with level 3 becomes "Gold X3".
        viewHolder.vipText.setText(String.format("%1$s X%2$s", model.getVipName(), model.getVipLevel() + ""));
        viewHolder.certificationText.setVisibility(model.isCertified() ? View.VISIBLE : View.GONE);
        viewHolder.cityText.setText(model.getCity());
        viewHolder.experienceText.setText(model.getExperienceYears() + "年设计经验");
        viewHolder.complementText.setText(model.getFollowCount() + "人关注");
        viewHolder.visitText.setText(model.getVisitCount() + "人浏览");

        ImageLoader2.getInstance().loadWithPlaceholder("http://img.imagecdn.example/" + model.getAvatar(), R.mipmap.icon_default_img, viewHolder.designerAvatar);

        // Seven palette colors cycle down the list, so position 9 uses COLORS[2]. This requires
        // COLORS to hold at least seven entries.
        int color = ColorPalette.COLORS[position % 7];
        viewHolder.imageItem1.setBackgroundColor(color);
        viewHolder.imageItem2.setBackgroundColor(color);
        viewHolder.imageItem3.setBackgroundColor(color);
        // A recycled holder may still have a load pending from an earlier row. Clearing it stops
        // an old work image from landing here, and leaves a slot showing only the color when this
        // model has fewer images.
        Glide.clear(viewHolder.imageItem1);
        Glide.clear(viewHolder.imageItem2);
        Glide.clear(viewHolder.imageItem3);

        // Only the first three paths are used. A list with one image fills imageItem1 and leaves
        // the other two as plain color.
        if (model.getWorkImages() != null) {
            int length = model.getWorkImages().size();
            if (length > 0) {
                loadImage(viewHolder.imageItem1, (String) model.getWorkImages().get(0));
            }
            if (length > 1) {
                loadImage(viewHolder.imageItem2, (String) model.getWorkImages().get(1));
            }
            if (length > 2) {
                loadImage(viewHolder.imageItem3, (String) model.getWorkImages().get(2));
            }
        }
    }

    /**
     * ViewHolder
     */
    private class DesignerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageItem1;
        private ImageView imageItem2;
        private ImageView imageItem3;
        private RoundImageView designerAvatar;
        private TextView realNameText;
        private TextView vipText;
        private TextView certificationText;
        private TextView cityText;
        private TextView experienceText;
        private TextView complementText;
        private TextView visitText;

        /**
         * Looks up every child view once per holder so that binding only sets values. As an inner
         * class, the holder reads the adapter's items, context and itemClickListener directly.
         */
        public DesignerViewHolder(View itemView) {
            super(itemView);
            imageItem1 = (ImageView) itemView.findViewById(R.id.img_item1);
            imageItem2 = (ImageView) itemView.findViewById(R.id.img_item2);
            imageItem3 = (ImageView) itemView.findViewById(R.id.img_item3);
            designerAvatar = (RoundImageView) itemView.findViewById(R.id.round_img_designer);

            realNameText = (TextView) itemView.findViewById(R.id.tv_real_name);
            vipText = (TextView) itemView.findViewById(R.id.tv_vip);
            certificationText = (TextView) itemView.findViewById(R.id.tv_certification);
            cityText = (TextView) itemView.findViewById(R.id.tv_city);
            experienceText = (TextView) itemView.findViewById(R.id.tv_experience);
            complementText = (TextView) itemView.findViewById(R.id.tv_complement);
            visitText = (TextView) itemView.findViewById(R.id.tv_visit);

            itemView.findViewById(R.id.tv_appointment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the holder's current place in items, so the id
                    // matches the row even after the list has changed.
                    AppointmentDesignerActivity.start(context, items.get(getAdapterPosition()).getId());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION is returned while the row is being removed or the data is
                    // changing. Skipping in that case avoids indexing items with -1.
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });
        }
    }
}
