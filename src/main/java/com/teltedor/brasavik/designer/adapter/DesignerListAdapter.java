/*
 * Binds designer models to RecyclerView cards that show name, membership tier with its count, a
 * certification badge, city, years of experience, deal and visit counts, an avatar and a cover
 * image. While the cover loads, the card shows a background colour picked from its position, and a
 * load listener clears that colour once the image arrives. The holder wires two taps. The
 * appointment label opens AppointmentDesignerActivity with the designer id, and a tap anywhere
 * else on the card goes to the inherited item click listener.
 */
package com.teltedor.brasavik.designer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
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
 * 设计师列表Adapter
 */

public class DesignerListAdapter extends BaseRecyclerAdapter<DesignerModel> {


    public DesignerListAdapter(List<DesignerModel> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DesignerHolder(createItemView(parent, R.layout.item_designer));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DesignerModel itemData = items.get(position);
        DesignerHolder designerHolder = (DesignerHolder) holder;
        designerHolder.realNameText.setText(itemData.getRealName());
        // The format uses positional arguments, so a tier name "Gold" with count 3 becomes "Gold
        // X3". The count is turned into a string first because both slots are %s.
        designerHolder.vipText.setText(String.format("%1$s X%2$s", itemData.getVipName(), itemData.getVipCount() + ""));
        // GONE rather than INVISIBLE, so an uncertified designer's badge takes up no room in the
        // row.
        designerHolder.certificationText.setVisibility(itemData.isCertified() ? View.VISIBLE : View.GONE);
        designerHolder.cityText.setText(itemData.getCity());
        // Counts get a fixed suffix here and on the next two lines: 5 years gives "5年设计经验", and 12
        // deals gives "12人成交".
        designerHolder.experienceText.setText(itemData.getExperience() + "年设计经验");
        designerHolder.complementText.setText(itemData.getDealCount() + "人成交");
        designerHolder.visitText.setText(itemData.getVisitCount() + "人浏览");
        ImageLoader2.getInstance().loadImage("http://img.home-design.example/" + itemData.getAvatar(), R.mipmap.icon_default_img, designerHolder.designerAvatar);
        // position % 7 cycles the palette index through 0 to 6, so row 9 uses index 2 and
        // neighbouring cards get different placeholder colours. The colour is set again on every
        // bind, so a recycled holder never keeps the previous row's colour.
        designerHolder.itemImage.setBackgroundColor(ColorPalette.COLORS[position % 7]);
        // The listener lets the position colour stay as a backdrop until the cover has loaded.
        ImageLoader2.getInstance().loadImage("http://img.home-design.example/" + itemData.getCoverImage(), designerHolder.itemImage, 2, 15, new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                // Returning false leaves Glide's default failure handling in place. The
                // placeholder colour is not cleared on failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Colour 0 is fully transparent, which removes the placeholder colour behind the
                // loaded image. Returning false still lets Glide set the resource on the view
                // itself.
                designerHolder.itemImage.setBackgroundColor(0);
                return false;
            }
        });
    }

    private class DesignerHolder extends RecyclerView.ViewHolder {

        private ImageView itemImage;
        private RoundImageView designerAvatar;
        private TextView realNameText;
        private TextView vipText;
        private TextView certificationText;
        private TextView cityText;
        private TextView experienceText;
        private TextView complementText;
        private TextView visitText;

        public DesignerHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.img_item);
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
                public void onClick(View view) {
                    // The designer id is read from the row's adapter position at tap time, not at
                    // bind time, and the activity is started with the inherited context.
                    AppointmentDesignerActivity.start(context, items.get(getAdapterPosition()).getId());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same guard as the card click in the other adapters: the listener is skipped
                    // when the row has no current adapter position.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(view, position, items.get(position));
                    }
                }
            });
        }
    }
}
