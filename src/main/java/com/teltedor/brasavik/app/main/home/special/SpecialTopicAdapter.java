/*
 * Binds topic items into grid cells, each showing an image loaded through ImageLoader2 and a
 * title. Tapping a cell opens the detail screen with that item's id. The list is held by reference
 * and replaced as a whole by setTopics, and a null list counts as zero items.
 */
package com.teltedor.brasavik.app.main.home.special;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.home.special.detail.SpecialTopicDetailActivity;

import java.util.List;

/**
 * 专题列表adapter
 */

public class SpecialTopicAdapter extends RecyclerView.Adapter{

    private List<SpecialTopicItem> topics;
    /**
     * Set from the parent each time a holder is inflated, so it is null until the first holder
     * exists; the click handler passes it to the detail screen.
     */
    private Context context;

    public SpecialTopicAdapter(List<SpecialTopicItem> topics) {
        this.topics = topics;
    }

    @Override
    public int getItemCount() {
        return topics!=null ? topics.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder only creates TopicViewHolder.
        bindTopic((TopicViewHolder) holder, position);
    }

    public void bindTopic(TopicViewHolder holder, int position) {
        SpecialTopicItem topic = this.topics.get(position);
        ImageLoader2.getInstance().displayImage(topic.getImageUrl(), holder.image);
        holder.nameView.setText(topic.getTitle());
    }

    public void setTopics(List<SpecialTopicItem> videos) {
        this.topics = videos;
        // notifyDataSetChanged redraws every row, since no item-level change information is given.
        notifyDataSetChanged();
    }

    public TopicViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflating with a null parent means layout params declared on the item's root view are
        // not applied.
        return new TopicViewHolder(View.inflate(context, R.layout.item_special_topic, null));
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nameView;

        public TopicViewHolder(View itemView){
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_item_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the item comes from the current list
                    // even after setTopics has replaced it.
                    SpecialTopicItem topic = topics.get(getAdapterPosition());
                    SpecialTopicDetailActivity.start(context, topic.getId());
                }
            });
        }
    }

}
