/*
 * Lists special topics, each row an image loaded through ImageLoaderUtil plus the topic's summary
 * text. setSpecialTopics swaps the list and refreshes every row, and a null list shows no rows.
 */
package com.teltedor.brasavik.app.main.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoaderUtil;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.home.special.SpecialTopicItem;

import java.util.List;

public class SpecialTopicAdapter extends RecyclerView.Adapter<SpecialTopicAdapter.SpecialTopicHolder> {

    private List<SpecialTopicItem> specialTopics;

    private Context context;

    public SpecialTopicAdapter(List<SpecialTopicItem> specialTopics) {
        this.specialTopics = specialTopics;
    }

    @Override
    public int getItemCount() {
        return specialTopics != null ? specialTopics.size() : 0;
    }

    @Override
    public SpecialTopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SpecialTopicHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * No range check is made; RecyclerView only passes positions below getItemCount, so the
     * position fits the current list.
     */
    public void bindItem(SpecialTopicHolder holder, int position) {
        SpecialTopicItem item = specialTopics.get(position);
        ImageLoaderUtil.getInstance().loadImage(item.getImageUrl(), holder.icon);
        holder.name.setText(item.getSummary());
    }

    public void setSpecialTopics(List<SpecialTopicItem> specialTopics) {
        this.specialTopics = specialTopics;
        notifyDataSetChanged();
    }

    /**
     * Keeps the parent's context in a field. Inflating with a null root means the inflater does
     * not apply the row layout's own layout params.
     */
    public SpecialTopicHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SpecialTopicHolder(View.inflate(context, R.layout.item_home_special_topic, null));
    }

    class SpecialTopicHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;

        public SpecialTopicHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.img_item_icon);
            name = (TextView) itemView.findViewById(R.id.tv_item_name);

            // Rows accept clicks, but the listener does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
