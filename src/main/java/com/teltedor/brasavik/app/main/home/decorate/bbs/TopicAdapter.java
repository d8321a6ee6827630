/*
 * Binds forum topic entries into RecyclerView rows. onCreateViewHolder inflates the topic_item
 * layout and wraps it in a TopicViewHolder, which looks up each child view once. onBindViewHolder
 * then gives each topic one of two looks: a pinned topic shows only a label, and any other topic
 * shows its title, visit count, formatted time and an optional cover image. Row clicks go through
 * the holder to the click listener inherited from BaseListAdapter, along with the topic at that
 * position.
 */
package com.teltedor.brasavik.app.main.home.decorate.bbs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.util.DateUtils;
import com.teltedor.brasavik.util.DensityUtils;

import java.util.List;

/**
 * 论坛主题
 *
 * @see Topic
 */
public class TopicAdapter extends BaseListAdapter<Topic> {

    public TopicAdapter(List<Topic> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent, R.layout.topic_item);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Topic topic = items.get(position);
        TopicViewHolder viewHolder = (TopicViewHolder) holder;

        // Changes the divider's existing LayoutParams object in place, so the heights set below
        // act on that view's own params.
        ViewGroup.LayoutParams dividerParams = viewHolder.divider.getLayoutParams();
        // A pinned topic hides the whole content block and its top divider, and collapses the
        // bottom divider to zero height, which leaves a single text row.
        if (topic.isTop()) {
            viewHolder.topLabel.setVisibility(View.VISIBLE);
            viewHolder.contentLayout.setVisibility(View.GONE);

            viewHolder.dividerTop.setVisibility(View.GONE);
            dividerParams.height = 0;

            viewHolder.topLabel.setText(topic.getTitle());
        } else {
            viewHolder.topLabel.setVisibility(View.GONE);
            viewHolder.contentLayout.setVisibility(View.VISIBLE);

            viewHolder.dividerTop.setVisibility(View.VISIBLE);

            viewHolder.titleView.setText(topic.getTitle());
            viewHolder.visitCountView.setText(String.valueOf(topic.getVisitCount()));
            viewHolder.timeView.setText(DateUtils.formatTime(topic.getCreateTime()));

            // A topic without a cover hides the image view, so a recycled holder does not keep
            // showing the previous topic's picture.
            if (topic.isHasCover()) {
                viewHolder.coverImage.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance()
                        .loadImage(topic.getCoverUrl(), R.mipmap.icon_loading_failed, viewHolder.coverImage);
            } else {
                viewHolder.coverImage.setVisibility(View.GONE);
            }
        }
        // The first row always gets a 4dp divider, even when it is a pinned topic whose branch
        // just set the height to zero. For example, position 0 with isTop() true ends with
        // dpToPx(4.0F), not 0.
        if (position == 0) {
            dividerParams.height = DensityUtils.dpToPx(4.0F);
        }
    }

    /**
     * Caches the row's views from topic_item and wires the click on the whole row.
     */
    private class TopicViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TextView visitCountView;

        TextView timeView;

        ImageView coverImage;

        LinearLayout contentLayout;

        TextView topLabel;

        View divider, dividerTop;

        private TopicViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.topic_item_divider);
            dividerTop = itemView.findViewById(R.id.topic_item_divider_top);
            topLabel = (TextView) itemView.findViewById(R.id.topic_item_top_tv);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.topic_item_ll);
            titleView = (TextView) itemView.findViewById(R.id.topic_item_title_tv);
            visitCountView = (TextView) itemView.findViewById(R.id.topic_item_visit_count_tv);
            timeView = (TextView) itemView.findViewById(R.id.topic_item_comment_time_tv);
            coverImage = (ImageView) itemView.findViewById(R.id.topic_item_cover_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // follows items that have moved. NO_POSITION is returned while the row is
                    // being removed or adapter updates are pending, and such clicks are dropped.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });
        }
    }

}
