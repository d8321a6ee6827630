/*
 * Renders the mixed item list of a diary detail screen, picking a row layout from each item's
 * runtime type. Plain strings become title text rows, and the string "title" becomes a fixed reply
 * label row. Comment objects become avatar-and-text rows, PictureSingle objects become pictures
 * scaled to the screen width, and any other type falls back to the reply label. onCreateViewHolder
 * builds the holder for each type code, and onBindViewHolder fills it after checking both the item
 * and the holder type. Picture taps go to the item click listener inherited from BaseListAdapter.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.diarybook.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Comment;
import com.teltedor.brasavik.entity.PictureSingle;
import com.teltedor.brasavik.util.DensityUtils;
import com.brasavik.common.view.RoundImageView;

import java.util.List;

public class DiaryDetailAdapter extends BaseListAdapter<Object> {

    public DiaryDetailAdapter(List<Object> items) {

        super(items);
    }

    @Override
    public int getItemViewType(int position) {
        // The type codes are 1 for title text, 2 for a picture, 3 for the reply label and 4 for a
        // comment, and they must match the cases in onCreateViewHolder. For example, "title" gives
        // 3 and so a ReplyViewHolder whose text is never bound. "Day one" gives 1 and is shown as
        // given, and an Integer item would also give 3.
        int type = 3;
        Object item = items.get(position);
        if (item instanceof String) {
            String title = (String) item;
            if ("title".equals(title)) {
                type = 3;
            } else {
                type = 1;
            }
        } else if (item instanceof Comment) {
            type = 4;
        } else if (item instanceof PictureSingle) {
            type = 2;
        }
        return type;
    }

    /**
     * Taken from the parent on each onCreateViewHolder call, so it is null until the first holder
     * is built.
     */
    private Context context;
    /**
     * Target picture width in pixels: the screen width minus 16dp on each side. It is computed
     * once, when the adapter is constructed.
     */
    private int imageWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(2 *
            16F);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Would stay null only for a view type outside 1 to 4, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;
        context = parent.getContext();
        switch (viewType) {
            // Title row: a plain TextView built in code with 16dp padding on every side. Its text
            // is set later in onBindViewHolder.
            case 1: {
                TextView textView = new TextView(parent.getContext());
                textView.setTextSize(15F);
                textView.setTextColor(context.getResources().getColor(R
                        .color.colorText));
                textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView
                        .LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                int padding = DensityUtils.dp2px(16F);
                textView.setPadding(padding, padding, padding, padding);
                textView.setBackgroundResource(R.color.colorWhite);
                viewHolder = new TitleViewHolder(textView);
            }
            break;
            case 2: {
                View contentView = LayoutInflater.from(context).inflate(R.layout
                                .diary_detail_image, parent,
                        false);
                viewHolder = new ImageViewHolder(contentView);
            }
            break;
            // Reply label row with fixed text, the hint colour and a 12dp top margin. Nothing is
            // bound into it later.
            case 3: {
                TextView textView = new TextView(parent.getContext());
                textView.setTextSize(15F);
                textView.setTextColor(context.getResources().getColor(R
                        .color.colorTextHint));
                textView.setText("回复");
                int padding = DensityUtils.dp2px(16F);
                textView.setPadding(padding, padding, padding, padding);
                textView.setBackgroundResource(R.color.colorWhite);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView
                        .LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtils.dp2px(12F);
                textView.setLayoutParams(params);
                viewHolder = new ReplyViewHolder(textView);
            }
            break;
            case 4: {
                View contentView = LayoutInflater.from(context).inflate(R.layout
                        .diary_detail_item, parent,
                        false);
                viewHolder = new CommentViewHolder(contentView);
            }
            break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Each branch also checks the holder type, so a string bound to a ReplyViewHolder keeps
        // its fixed label.
        if (item instanceof String) {
            if (holder instanceof TitleViewHolder) {
                ((TextView) holder.itemView).setText((String) item);
            }
        } else if (item instanceof Comment) {
            if (holder instanceof CommentViewHolder) {
                CommentViewHolder commentHolder = (CommentViewHolder) holder;
                Comment comment = (Comment) item;
                // The avatar falls back to the loading-failed icon, and comment.getUser() must be
                // non-null here.
                ImageLoader2.getInstance().loadImage(comment.getUser().getAvatarUrl(), R
                        .mipmap.icon_loading_failed, commentHolder.avatar);
                commentHolder.nickname.setText(comment.getUser().getNickName());
                commentHolder.content.setText(comment.getContent());
            }
        } else if (holder instanceof ImageViewHolder) {
            if (item instanceof PictureSingle) {
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                PictureSingle picture = (PictureSingle) item;
                // The picture is scaled to imageWidth and its height follows the aspect ratio. For
                // example, imageWidth 1000 px with a 500 x 250 picture gives scale 2.0 and a
                // height of 500 px. The layout params are cast to FrameLayout's type, so the image
                // must sit inside a FrameLayout in diary_detail_image.
                float scale = (float) imageWidth / picture.getWidth();
                int height = (int) (picture.getHeight() * scale);
                ((FrameLayout.LayoutParams) imageHolder.image.getLayoutParams()).height = height;
                // Pictures whose URL contains ".gif" are made unclickable, so their taps never
                // reach the item click listener.
                imageHolder.image.setClickable(!picture.getUrl().contains(".gif"));
                ImageLoader2.getInstance().loadImage(picture.getUrl(), R.mipmap
                        .bg_default_loading, imageHolder.image);
            }
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        private TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatar;
        TextView content;
        TextView nickname;

        private CommentViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id
                    .diary_detail_item_avatar);
            nickname = (TextView) itemView.findViewById(R.id
                    .diary_detail_item_nickname);
            content = (TextView) itemView.findViewById(R.id
                    .diary_detail_item_content);
        }
    }

    private class ReplyViewHolder extends RecyclerView.ViewHolder {

        private ReplyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        private ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id
                    .diary_detail_image);
            // Reads the position at click time rather than bind time, so the item handed to the
            // listener matches the row's current place in items.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, ImageViewHolder.this.getAdapterPosition(),
                                items.get(ImageViewHolder.this.getAdapterPosition()));
                    }
                }
            });
        }
    }
}
