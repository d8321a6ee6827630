/*
 * Binds favorite-article Topic items to RecyclerView rows, showing the title, visit count,
 * formatted creation time and cover image. Row taps are forwarded, with the tapped item, to the
 * item-click listener inherited from BaseListAdapter.
 */
package com.teltedor.brasavik.app.main.info.favorite.article;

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
 * 文章列表
 */
public class ArticleAdapter extends BaseListAdapter<Topic> {

    public ArticleAdapter(List<Topic> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        return new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders of any other type are left unbound.
        if (viewHolder != null && viewHolder instanceof ArticleViewHolder) {
            ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
            Topic topic = items.get(position);
            holder.titleView.setText(topic.getTitle());
            // Concatenating with "" turns the count into text; setText with a bare int would treat
            // it as a resource id.
            holder.visitView.setText(topic.getVisitCount() + "");
            String time = topic.getCreateTime();
            // A null or empty time shows blank instead of being passed to DateUtils.formatTime.
            if (TextUtils.isEmpty(time)) {
                holder.timeView.setText("");
            } else {
                holder.timeView.setText(DateUtils.formatTime(time));
            }
            ImageLoader2.getInstance().display(topic.getCoverUrl(), R.mipmap.bg_default_loading, holder.coverImage);
        }
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView visitView;
        TextView titleView;
        TextView timeView;

        public ArticleViewHolder(final View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.decoration_img);
            timeView = (TextView) itemView.findViewById(R.id.decoration_time);
            visitView = (TextView) itemView.findViewById(R.id.visit_num);
            titleView = (TextView) itemView.findViewById(R.id.decoration_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or a
                    // layout is pending; the guard keeps items.get from being called with -1.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(itemView, position, items.get(position));
                    }
                }
            });
        }
    }
}
