/*
 * Shows one ImageView per ExperienceCategory and reports taps to the inherited item listener.
 * Glide loads each image from the local 2D cache directory, using the category name as the file
 * name.
 */
package com.teltedor.brasavik.app.main.experience.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.experience.model.ExperienceCategory;
import com.brasavik.common.utils.FileCacheUtil;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.io.File;
import java.util.List;

public class TypeAdapter extends BaseRecyclerAdapter {
    private String imageDir;

    public TypeAdapter(List items, Context context) {
        super(items);
        // This is the same directory the menu adapter reads its images from, ending with a
        // separator so that a name can be appended.
        imageDir = FileCacheUtil.getCacheDir(context, "2D").getAbsolutePath() + File.separator;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the single type layout, so viewType is ignored.
        return new TypeHolder(createItemView(parent, R.layout.item_menu_type));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TypeHolder) {
            TypeHolder holder1 = (TypeHolder) holder;
            // Every entry is cast to ExperienceCategory, so the list must hold only that type; the
            // image path is imageDir followed by the category name.
            ExperienceCategory experienceType = (ExperienceCategory) items.get(position);
            Glide.with((Context) context)
                    .load(imageDir + experienceType.getName())
                    .into(holder1.image);
        }
    }

    class TypeHolder extends RecyclerView.ViewHolder {
        ImageView image;


        public TypeHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_type);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Taps are dropped while the row has no adapter position, for example during
                    // its removal.
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });
        }
    }
}
