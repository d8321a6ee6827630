/*
 * Shows a collapsible menu in which ExperienceGroup headers are followed by their ExperienceItem
 * rows in one flat list. Tapping a header inserts its items right after it or removes them again,
 * toggles its selected flag and rebinds the whole list before telling the item listener. Item rows
 * show an image read from the local 2D cache directory by the item's label, and their taps go
 * straight to the listener.
 */
package com.teltedor.brasavik.app.main.experience.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.experience.model.ExperienceGroup;
import com.teltedor.brasavik.app.main.experience.model.ExperienceItem;
import com.brasavik.common.utils.FileCacheUtil;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.io.File;
import java.util.List;

public class MenuAdapter extends BaseRecyclerAdapter {

    private String imageDir;

    public MenuAdapter(List items, Context context) {
        super(items);
        // Built once with a trailing separator so that a label can be appended as a file name.
        imageDir = FileCacheUtil.getCacheDir(context, "2D").getAbsolutePath() + File.separator;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a group header; every other entry is treated as an ExperienceItem row with
        // type 2.
        if (items.get(position) instanceof ExperienceGroup) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1)
            return new BrandHolder(createItemView(parent, R.layout.item_menu_brands));
        else return new ProductHolder(createItemView(parent, R.layout.item_menu_products));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BrandHolder) {
            BrandHolder holder1 = (BrandHolder) holder;
            ExperienceGroup experienceGroup = (ExperienceGroup) items.get(position);
            holder1.label.setText(experienceGroup.getName());
        } else {
            ProductHolder holder1 = (ProductHolder) holder;
            ExperienceItem experienceItem = (ExperienceItem) items.get(position);
            // The label names a file in the 2D cache directory, and asBitmap loads it as a still
            // bitmap.
            Glide.with((Context) context).load(imageDir + experienceItem.getLabel())
                    .asBitmap()
                    .into(holder1.image);

        }

    }

    class BrandHolder extends RecyclerView.ViewHolder {
        TextView label;

        public BrandHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_brands);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A group is expanded or collapsed only when a listener is set.
                    if (itemClickListener != null) {
                        // 展开或收起该分组下的条目
                        ExperienceGroup experienceGroup = (ExperienceGroup) items.get(getAdapterPosition());
                        // A selected group is open, so its rows are taken out of the list; a
                        // closed group gets them inserted just after its header.
                        if (experienceGroup.isSelected()) {
                            items.removeAll(experienceGroup.getItems());
                        } else {
                            // For example, with the list [A, B] and A owning [a1, a2], tapping A
                            // at position 0 gives [A, a1, a2, B], and a second tap gives [A, B]
                            // again.
                            items.addAll((getAdapterPosition()) + 1, experienceGroup.getItems());
                        }
                        experienceGroup.setSelected(!experienceGroup.isSelected());
                        // Rows change only after the header, so the index read here is still the
                        // one that was tapped.
                        int position = getAdapterPosition();
                        // A full refresh is used because a whole block of rows was added or
                        // removed at once.
                        MenuAdapter.this.notifyDataSetChanged();
                        itemClickListener.onItemClick(v, position, experienceGroup);
                    }
                }
            });
        }

    }

    class ProductHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ProductHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_products);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Taps are dropped when their row is being removed or has an update pending.
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });
        }

    }
}
