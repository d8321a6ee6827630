/*
 * Binds a comment list to two row layouts: the item at position 0 is drawn as a rating header with
 * a RatingBar and a score, and every later item as a comment row with avatar, nickname, score and
 * text. getItemViewType picks the type from the position, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder reads the item at the same index, so the header's comment is not
 * repeated as a row.
 */
package com.teltedor.brasavik.app.main.home.foreman.detail.comment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Comment;
import com.brasavik.common.view.RoundImageView;
import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<Comment> {

    public CommentAdapter(List<Comment> items) {
        super(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header and type 2 a normal row; for a list of three, positions 0, 1 and 2
        // give types 1, 2 and 2.
        if (position == 0)
            return 1;
        else
            return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            return new CommentItemHolder(view);
        } else if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_header, parent, false);
            return new CommentHeaderHolder(view);
        }
        // Not reached for the two types above; onBindViewHolder still returns early on a null
        // holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null)
            return;
        if (holder instanceof CommentItemHolder) {
            CommentItemHolder itemHolder = (CommentItemHolder) holder;
            // No offset is subtracted: the row at position 2 shows items.get(2), because index 0
            // belongs to the header.
            Comment comment = items.get(position);

            ImageLoader2.getInstance().loadImage(comment.getUser().getAvatarUrl(),
                    R.mipmap.bg_default_loading, itemHolder.avatar);
            // The field named phone holds the user's nickname.
            itemHolder.phone.setText(comment.getUser().getNickName());
            // The score is shown as its string form followed by the suffix 分.
            itemHolder.score.setText(comment.getScore() + "分");

            itemHolder.content.setText(comment.getContent());

        } else if (holder instanceof CommentHeaderHolder) {
            CommentHeaderHolder headerHolder = (CommentHeaderHolder) holder;
            Comment comment = items.get(position);
            // The first comment's score drives both the stars and the text of the header.
            headerHolder.ratingBar.setRating(comment.getScore());
            headerHolder.score.setText(comment.getScore()+"分");
        }
    }

    class CommentItemHolder extends RecyclerView.ViewHolder {
        RoundImageView avatar;
        TextView phone;
        TextView score;
        TextView content;

        public CommentItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_comment_icon);
            phone = itemView.findViewById(R.id.item_comment_phone);
            score = itemView.findViewById(R.id.item_comment_score);
            content = itemView.findViewById(R.id.item_comment_content);
        }
    }

    class CommentHeaderHolder extends RecyclerView.ViewHolder {
        TextView score;
        RatingBar ratingBar;

        public CommentHeaderHolder(View itemView) {
            super(itemView);
            score = itemView.findViewById(R.id.item_comment_header_score);
            ratingBar = itemView.findViewById(R.id.item_comment_header_ratingbar);
        }
    }
}
