/*
 * Shows one special topic as a list: a header row with the item's summary, title and image, then
 * one row per contained topic with its cover and title. The adapter holds a single
 * SpecialTopicItem. setTopic replaces it, and appendTopics adds another item's topics to its list;
 * both then redraw the whole list. Tapping a topic row opens its detail screen, using the Context
 * captured when holders are created.
 */
package com.teltedor.brasavik.app.main.home.special.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.home.decorate.bbs.detail.TopicDetailActivity;
import com.teltedor.brasavik.app.main.home.special.SpecialTopicItem;
import com.teltedor.brasavik.entity.Topic;

public class SpecialTopicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Captured from the parent in onCreateViewHolder, and later used by row clicks to start the
     * detail screen.
     */
    private Context context;

    private SpecialTopicItem topic;

    public SpecialTopicDetailAdapter(SpecialTopicItem topic) {
        this.topic = topic;
    }

    @Override
    public int getItemCount() {
        if (topic == null)
            return 0;
        // One header row plus one row per topic: a null item gives 0 rows, a null topic list gives
        // just the header, and three topics give 4 rows.
        return topic.getTopics() != null ? topic.getTopics().size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0); every other position is a topic row (type 1),
        // matching the branches in onCreateViewHolder.
        return position != 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == 0) {
            View itemView = View.inflate(context, R.layout.item_special_detail_top, null);
            return new HeaderHolder(itemView);
        } else {
            return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_special_detail, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeaderHolder topHolder = (HeaderHolder) holder;

            topHolder.titleText.setText(topic.getSummary());
            topHolder.descText.setText(topic.getTitle());
            ImageLoader2.getInstance().displayImage(topic.getImageUrl(), topHolder.iconImage);
        } else {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Row positions are shifted by one for the header, so position 1 binds topic index 0.
            Topic item = topic.getTopics().get(position - 1);
            // The default loading mipmap shows until the cover image arrives.
            ImageLoader2.getInstance().displayImage(item.getCoverUrl(), R.mipmap.bg_default_loading, itemHolder.coverImage);
            itemHolder.titleText.setText(item.getTitle());
        }
    }

    public void setTopic(SpecialTopicItem topic) {
        this.topic = topic;
        notifyDataSetChanged();
    }

    public void appendTopics(SpecialTopicItem topic) {
        // Needs a current item with a non-null topic list. Only the incoming item's topics are
        // used, added after the existing ones; its header fields are ignored.
        this.topic.getTopics().addAll(topic.getTopics());
        notifyDataSetChanged();
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView descText;
        ImageView iconImage;

        public HeaderHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.tv_title_name);
            descText = (TextView) itemView.findViewById(R.id.tv_title_desc);
            iconImage = (ImageView) itemView.findViewById(R.id.img_title_icon);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;

        public ItemHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.img_item_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_desc);

            // The listener reads the holder's adapter position at click time, so it follows
            // whatever topic the recycled row is showing now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position 0 is the header
                    Topic item = topic.getTopics().get(getAdapterPosition() - 1);
                    TopicDetailActivity.start(context, item, false);
                }
            });
        }
    }

}
