/*
 * Recycler adapter for design case cards, each row showing a cover image, designer avatar, style,
 * city, address and visit and favourite counts from a DesignCaseModel. A cover gets a palette
 * background colour by position that is cleared once its image is ready, and the last row hides
 * its divider. Row clicks go to the base adapter's item click listener along with the item, and
 * setCollectType decides for the whole list whether the favourite icon is drawn selected.
 */
package com.teltedor.brasavik.designer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.teltedor.brasavik.ColorPalette;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.brasavik.common.view.BaseRecyclerAdapter;
import com.brasavik.common.view.RoundImageView;

import java.util.List;

public class DesignCaseAdapter extends BaseRecyclerAdapter<DesignCaseModel> {

    /**
     * When equal to "type_collect" every row's favourite icon is selected; any other value,
     * including null, leaves them all unselected.
     */
    private String collectType;

    public DesignCaseAdapter(List<DesignCaseModel> items) {
        super(items);
    }

    private class CaseViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private RoundImageView designerAvatar;
        private TextView styleDesc;
        private TextView cityView;
        private TextView addressView;
        private TextView visitNumView;
        private TextView favoriteNumView;
        private ImageView favoriteIcon;
        private View divider;

        public CaseViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.img_item);
            designerAvatar = (RoundImageView) itemView.findViewById(R.id.round_img_designer);
            styleDesc = (TextView) itemView.findViewById(R.id.tv_style_desc);
            cityView = (TextView) itemView.findViewById(R.id.tv_city);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            visitNumView = (TextView) itemView.findViewById(R.id.tv_visit_num);
            favoriteNumView = (TextView) itemView.findViewById(R.id.tv_favorite_num);
            favoriteIcon = (ImageView) itemView.findViewById(R.id.img_favorite);
            divider = itemView.findViewById(R.id.view_line);

            // The position is read at click time rather than captured at bind so the item matches
            // the row's current place; NO_POSITION, for a row being removed or not yet laid out,
            // is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   int position = getAdapterPosition();
                   if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                       itemClickListener.onItemClick(v, position, items.get(position));
                   }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CaseViewHolder(createItemView(parent, R.layout.item_design_case));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DesignCaseModel caseModel = items.get(position);
        final CaseViewHolder caseHolder = (CaseViewHolder) holder;
        caseHolder.styleDesc.setText(caseModel.getStyleDesc());
        caseHolder.addressView.setText(caseModel.getAddress());
        caseHolder.cityView.setText(caseModel.getCity());
        // Concatenating with "" turns the counts into text; an int passed to setText would be
        // taken as a string resource id.
        caseHolder.favoriteNumView.setText(caseModel.getFavoriteNum() + "");
        caseHolder.visitNumView.setText(caseModel.getVisitNum() + "");
        // Only the final row hides its divider, e.g. with 4 items position 3 gets GONE; other
        // positions reset it to VISIBLE for recycled holders.
        caseHolder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        // Cycles through 7 colours by position, e.g. position 9 uses COLORS[2]; COLORS needs at
        // least 7 entries.
        caseHolder.coverImage.setBackgroundColor(ColorPalette.COLORS[position % 7]);
        ImageLoader2.getInstance().loadImage("http://img.interiorhub.example/" + caseModel.getDesignCaseImageUrl(), caseHolder.coverImage, 5, 15, new com.bumptech.glide.request.RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide; the palette colour stays as
                // the background.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Clears the placeholder colour once the image arrives so it no longer shows
                // behind the picture.
                caseHolder.coverImage.setBackgroundColor(0);
                return false;
            }
        });
        ImageLoader2.getInstance().loadImage("http://img.interiorhub.example/" + caseModel.getDesignerHeader() , caseHolder.designerAvatar,2,15, new com.bumptech.glide.request.RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                caseHolder.designerAvatar.setBackgroundColor(0);
                return false;
            }
        });

        // Both branches set the state because holders are recycled and would otherwise keep an
        // earlier row's selection.
        if ("type_collect".equals(collectType)) {
            caseHolder.favoriteIcon.setSelected(true);
        } else {
            caseHolder.favoriteIcon.setSelected(false);
        }
    }

    public void setCollectType(String collectType) {
        this.collectType = collectType;
    }
}
