/*
 * Binds Topic entries from BaseListAdapter's items into item_topic rows, showing the title, visit
 * count, formatted comment time and an optional cover image. Each holder looks up its views once.
 * It also sets a row click listener that passes the current adapter position and its Topic to the
 * adapter's itemClickListener. CollectionTopicActivity changes the list through setItems and
 * addItems.
 */
package com.teltedor.brasavik.app.main.info.favorite.topic;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.util.DateUtils;

import java.util.List;

/**
 * 帖子
 */

public class TopicAdapter extends BaseListAdapter<Topic> {

    public TopicAdapter(List<Topic> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_topic, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof TopicViewHolder) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            Topic topic = items.get(position);

            topicViewHolder.titleView.setText(topic.getTitle());
            // Concatenating with "" turns the count into a String, because setText with an int
            // would be read as a string resource id.
            topicViewHolder.visitCountView.setText("" + topic.getVisitCount());
            String commentTime = topic.getCommentTime();
            // A null or empty time clears the text, so a recycled row does not keep an earlier
            // topic's time.
            if (TextUtils.isEmpty(commentTime)) {
                topicViewHolder.commentTimeView.setText("");
            } else {
                topicViewHolder.commentTimeView.setText(DateUtils.formatTime(commentTime));
            }

            if (topic.isHasCover()) {
                topicViewHolder.coverView.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadImage(topic.getCoverUrl(), R.mipmap.bg_default_loading, topicViewHolder.coverView);
            } else {
                // INVISIBLE, rather than GONE, keeps the cover's space, so rows with and without a
                // cover keep the same layout.
                topicViewHolder.coverView.setVisibility(View.INVISIBLE);
            }
        }
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView visitCountView;
        TextView commentTimeView;
        ImageView coverView;

        public TopicViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.topic_title);
            visitCountView = (TextView) itemView.findViewById(R.id.coll_topic_visit_count);
            commentTimeView = (TextView) itemView.findViewById(R.id.coll_topic_comment_time);
            coverView = (ImageView) itemView.findViewById(R.id.img_cover);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so items inserted or removed since
                    // binding do not shift the tapped Topic. NO_POSITION appears while the row is
                    // being removed or a data change awaits layout.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });
        }
    }
}
