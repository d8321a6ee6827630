/*
 * Recycler adapter that shows a list of CommentModel items, each row inflated from
 * item_design_comment with avatar, user name, time and text. The view holder looks its views up
 * once when created, and onBindViewHolder fills them from the item at that position, loading the
 * avatar through ImageLoader2 with a default placeholder.
 */
package com.teltedor.brasavik.designer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.brasavik.common.view.BaseRecyclerAdapter;
import com.brasavik.common.view.RoundImageView;

import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<CommentModel> {
    public CommentAdapter(List<CommentModel> items) {
        super(items);
    }

    /**
     * Caches the row's views so binding avoids repeated findViewById lookups.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {

        RoundImageView avatarView;
        TextView userNameView;
        TextView createTimeView;
        TextView contentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.round_img_header);
            userNameView = (TextView) itemView.findViewById(R.id.tv_comment_user_name);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_comment_create_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(createItemView(parent, R.layout.item_design_comment));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentModel comment = items.get(position);
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        // The stored head image value is a path appended to the image host; the placeholder covers
        // the avatar until the image is available.
        ImageLoader2.getInstance().loadImageWithPlaceholder("http://img.interiorhub.example/" + comment.getUserHeadImage(),R.mipmap.icon_default_img,commentHolder.avatarView);
        // Appending "" makes the text "null" instead of passing null to setText when a name is
        // missing.
        commentHolder.userNameView.setText(comment.getUserName() + "");
        commentHolder.createTimeView.setText(comment.getCreateTime());
        commentHolder.contentView.setText(comment.getContent() + "");

    }
}
