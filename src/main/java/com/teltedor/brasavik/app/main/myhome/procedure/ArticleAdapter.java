/*
 * Binds Article items into cards for a RecyclerView, each showing title, content, keyword and a
 * cover image, and passes taps to the BaseListAdapter item click listener along with the tapped
 * article.
 */
package com.teltedor.brasavik.app.main.myhome.procedure;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Article;

import java.util.List;

@Deprecated
public class ArticleAdapter extends BaseListAdapter<Article> {

    public ArticleAdapter(List<Article> items) {
        super(items);
    }

    /**
     * Every row uses the same card layout, so viewType is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommend_decorate_stage, parent, false);

        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows whose holder is not an ArticleViewHolder are left unbound.
        if (holder != null && holder instanceof ArticleViewHolder){
            ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
            Article article = items.get(position);
            viewHolder.titleView.setText(article.getTitle());
            viewHolder.contentView.setText(article.getContent());
            viewHolder.stageView.setText(article.getKeyword());

            // Hands the cover URL, the default loading image resource and the target view to the
            // shared image loader.
            ImageLoader2.getInstance().loadImage(article.getCoverUrl(), R.mipmap.bg_default_loading, viewHolder.coverView);
        }
    }

    /**
     * Finds the card's views once at creation, so binding only sets their contents.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView contentView;
        TextView stageView;
        ImageView coverView;

        public ArticleViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.item_recommend_decorate_stage_title);
            contentView = (TextView) itemView.findViewById(R.id.item_recommend_decorate_stage_content);
            stageView = (TextView) itemView.findViewById(R.id.item_recommend_decorate_stage_stage);
            coverView = (ImageView) itemView.findViewById(R.id.item_recommend_decorate_stage_cover);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than bind time, so it stays correct
                    // after items move; NO_POSITION, which RecyclerView reports for a row it is
                    // removing, is skipped.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(itemView, position, items.get(position));
                    }
                }
            });
        }
    }
}
