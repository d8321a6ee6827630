/*
 * Binds a list of design case models to RecyclerView rows, each showing a cover image, a style
 * label and an area. Each row is inflated from one layout and wrapped in a holder that looks up
 * its child views once. Binding then reads the model at the row's position from the inherited
 * items list. Tapping a row passes the view, position and model to the inherited item click
 * listener when one is set.
 */
package com.teltedor.brasavik.designer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.List;

/**
 * 推荐案例adapter
 */

public class DesignCaseAdapter2 extends BaseRecyclerAdapter<DesignCaseModel> {

    public DesignCaseAdapter2(List<DesignCaseModel> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DesignCaseHolder(createItemView(parent, R.layout.item_design_case_recommend));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DesignCaseModel itemData = items.get(position);
        DesignCaseHolder designCaseHolder = (DesignCaseHolder) holder;
        // The model's image path is appended to a fixed base URL, and a placeholder resource is
        // passed along with the target view.
        ImageLoader2.getInstance().loadImage("http://img.home-design.example/" + itemData.getDesignCaseImageUrl(), R.mipmap.bg_zhanwei, designCaseHolder.caseImage);
        // Concatenating with "" turns the value into a string, so a null description is shown as
        // the text "null" instead of throwing.
        designCaseHolder.styleText.setText(itemData.getStyleDesc() + "");
        // Appends the square-metre sign to the number, so an area of 120 is shown as "120㎡".
        designCaseHolder.areaText.setText(itemData.getArea() + "㎡");
    }

    private class DesignCaseHolder extends RecyclerView.ViewHolder {

        TextView styleText;
        TextView areaText;
        ImageView caseImage;

        public DesignCaseHolder(View itemView) {
            super(itemView);
            styleText = (TextView) itemView.findViewById(R.id.tv_recommend_style);
            areaText = (TextView) itemView.findViewById(R.id.tv_recommend_area);
            caseImage = (ImageView) itemView.findViewById(R.id.img_recommend);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION (-1) when the row is no longer tied
                    // to a data position, for example after its item was removed but before
                    // layout. The check below stops items from being indexed with -1.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(view, position, items.get(position));
                    }
                }
            });
        }
    }
}
