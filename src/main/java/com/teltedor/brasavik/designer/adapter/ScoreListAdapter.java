/*
 * Shows a score header followed by a list of comments in one RecyclerView. Position 0 is the
 * header with view type 0. Every later position p shows the comment at index p - 1 with view type
 * 1, so the item count is the comment count plus one. The header shows the value given through
 * setScore as text and as the rating bar value.
 */
package com.teltedor.brasavik.designer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.brasavik.common.view.BaseRecyclerAdapter;
import com.brasavik.common.view.RoundImageView;

import java.util.List;

/**
 * 评分列表Adapter
 */

public class ScoreListAdapter extends BaseRecyclerAdapter<CommentModel>{

    /**
     * This value is read only when row 0 is bound. Setting it does not rebind anything by itself.
     */
    private int score;

    public ScoreListAdapter(List<CommentModel> items) {
        super(items);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so even an empty comment list still shows a single row.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // These type values must match the branches in onCreateViewHolder: 1 builds a comment row,
        // and anything else builds the score header.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1){
            return new CommentHolder(createItemView(parent, R.layout.item_designer_comment));
        }else {
            return new ScoreHolder(createItemView(parent, R.layout.item_user_score));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position == 0){
            ScoreHolder scoreHolder = (ScoreHolder) holder;
            // A score of 4 shows the text "4" and sets the rating bar to 4.0.
            scoreHolder.scoreText.setText(score + "");
            scoreHolder.ratingBar.setRating(score);
        }else {
            // Shifts past the header row, so adapter position 3 shows the comment at index 2.
            CommentModel itemData = items.get(position - 1);
            CommentHolder commentHolder = (CommentHolder) holder;
            ImageLoader2.getInstance().loadImage("http://img.home-design.example/" + itemData.getUserHeadImage(), R.mipmap.icon_default_img, commentHolder.headerImage);
            commentHolder.userNameText.setText(itemData.getUserName() + "");
            commentHolder.cityText.setText(itemData.getReply() + "");
            commentHolder.areaText.setText(itemData.getStatus() + "㎡");
            commentHolder.contentText.setText(itemData.getContent() + "");
        }
    }

    public void setScore(int score) {
        this.score = score;
    }

    private class ScoreHolder extends RecyclerView.ViewHolder {

        TextView scoreText;
        RatingBar ratingBar;

        public ScoreHolder(View itemView) {
            super(itemView);
            scoreText = (TextView) itemView.findViewById(R.id.tv_score);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        }
    }

    private class CommentHolder extends RecyclerView.ViewHolder {

        RoundImageView headerImage;
        TextView userNameText;
        TextView cityText;
        TextView areaText;
        TextView contentText;

        public CommentHolder(View itemView) {
            super(itemView);
            headerImage = (RoundImageView) itemView.findViewById(R.id.round_img_header);
            userNameText = (TextView) itemView.findViewById(R.id.tv_comment_user_name);
            cityText = (TextView) itemView.findViewById(R.id.tv_comment_city);
            areaText = (TextView) itemView.findViewById(R.id.tv_comment_area);
            contentText = (TextView) itemView.findViewById(R.id.tv_comment_content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener != null){
                        // The listener receives the comment index, not the adapter position. A tap
                        // on adapter row 1 reports index 0 and the first comment.
                        itemClickListener.onItemClick(view, getAdapterPosition() - 1, items.get(getAdapterPosition() - 1));
                    }
                }
            });
        }
    }
}
