/*
 * Feeds a RecyclerView from one mixed list, drawing a Topic item as a header and each Comment item
 * as a reply row. Any other object gets view type 0, and no holder is created for it.
 * getItemViewType picks the type from the item's runtime class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the views after checking both the holder class and
 * the item class. The reply buttons in both holder kinds pass the clicked view and the item at the
 * holder's current position to the listener from setItemClickListener. A picture tap inside a
 * comment opens CommentPictureActivity.
 */
package com.teltedor.brasavik.app.main.home.decorate.bbs.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.picture.CommentPictureActivity;
import com.teltedor.brasavik.entity.Comment;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.entity.User;
import com.teltedor.brasavik.util.DateUtils;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.TextHighlighter;
import com.teltedor.brasavik.view.HtmlView;
import com.teltedor.brasavik.view.MyWebView;
import com.brasavik.common.view.RoundImageView;

import java.util.List;
import java.util.Locale;

/**
 * Items are typed Object so the topic and its comments can share one list, and list order is
 * display order. The presenter puts the topic at index 0, so the header comes before the comment
 * rows.
 */
public class TopicDetailAdapter extends BaseListAdapter<Object> {

    /**
     * Stays null until setItemClickListener is called; both click handlers check it, so taps
     * before then do nothing.
     */
    private OnItemClickListener itemClickListener2;

    public interface OnItemClickListener {
        void onClick(View view, Object item);
    }

    /**
     * Keeps the context used to open the picture screen from a comment; with a null context,
     * picture taps do nothing.
     */
    public TopicDetailAdapter(List<Object> items, Context context) {
        super(items);
        this.context = context;
    }

    // 1 = topic header, 2 = comment row
    @Override
    public int getItemViewType(int position) {
        // With no list yet, every position reports type 0.
        if (items != null) {
            Object item = items.get(position);
            if (item instanceof Topic) {
                return 1;
            } else if (item instanceof Comment) {
                return 2;
            }
        }
        // Type 0 has no layout: onCreateViewHolder returns null for it, and onBindViewHolder skips
        // null holders.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_topic_detail, parent, false);
            return new TopicViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
            return new CommentViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Object item = items.get(position);
        if (holder == null || item == null) {
            return;
        }
        // Both the holder class and the item class must match before any cast, so a mismatched
        // pair is skipped without a ClassCastException.
        if (holder instanceof TopicViewHolder && item instanceof Topic) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            Topic topic = (Topic) item;
            topicViewHolder.titleTv.setText(topic.getTitle());
            ImageLoader2.getInstance().loadImage(topic.getUser().getAvatarUrl(), R.mipmap.icon_loading_failed, topicViewHolder.avatarIv);
            topicViewHolder.nicknameTv.setText(topic.getUser().getNickName());
            topicViewHolder.locationTv.setText(topic.getLocation());
            topicViewHolder.commentTimeTv.setText(DateUtils.formatTime(topic.getCreateTime()));
            topicViewHolder.commentCountTv.setText(String.valueOf(topic.getCommentCount()));
            // A comment count of 12 renders as 回复(12).
            topicViewHolder.commentListCountTv.setText(String.format(Locale.getDefault(), "回复(%d)", topic.getCommentCount()));
            final TopicViewHolder finalTopicViewHolder = topicViewHolder;
            // The client is set before the load so that onPageFinished applies to this load. After
            // the page renders, it passes the view's left edge, the left edge plus the minimum
            // width, and the top edge to setLayoutBounds. For example, left 16 and minimum width
            // 300 give 16, 316 and the top value.
            topicViewHolder.contentWv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Re-measure the web view once its content has loaded
                    int width = view.getLeft() + view.getMinimumWidth();
                    int left = view.getLeft();
                    finalTopicViewHolder.contentWv.setLayoutBounds(left, width, view.getTop());
                }
            });
            // The shared header from DensityUtils comes before the topic's HTML body, which loads
            // as UTF-8 text/html with a null base URL.
            topicViewHolder.contentWv.loadDataWithBaseURL(null, DensityUtils.getHtmlHeader() + topic.getContent(), "text/html", "UTF-8", null);
        } else if (holder instanceof CommentViewHolder && item instanceof Comment) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            Comment comment = (Comment) item;
            User user = comment.getUser();
            // A comment with no user keeps whatever avatar and nickname the recycled row showed
            // before.
            if (user != null) {
                ImageLoader2.getInstance().loadImage(user.getAvatarUrl(), R.mipmap.icon_default_img, commentViewHolder.avatarIv);
                commentViewHolder.nicknameTv.setText(user.getNickName());
            }
            commentViewHolder.timeTv.setText(DateUtils.formatTime(comment.getCreateTime()));
            // Floor 3 renders as 3楼.
            commentViewHolder.floorTv.setText(String.format(Locale.getDefault(), "%d楼", comment.getFloor()));
            Comment parentComment = comment.getParentComment();
            // The quote line is hidden unless both the parent comment and its user exist, so a
            // recycled row does not keep an old quote.
            if (parentComment == null || parentComment.getUser() == null) {
                commentViewHolder.parentTv.setVisibility(View.GONE);
            } else {
                commentViewHolder.parentTv.setVisibility(View.VISIBLE);
                // The nickname with its @ prefix goes into the sentence and is also passed to
                // TextHighlighter as the part to mark. Html.fromHtml turns the returned markup
                // into styled text.
                String username = "@" + parentComment.getUser().getNickName();
                String content = String.format(Locale.getDefault(), "引用 %s 的话 %s", username, parentComment.getContent());
                String patternStr = TextHighlighter.highlight(content, username);
                commentViewHolder.parentTv.setText(Html.fromHtml(patternStr));
            }
            // The comment is stored as the view's tag and passed to setHtmlText. The callback
            // below casts its value to String and opens it in CommentPictureActivity.
            commentViewHolder.contentHv.setTag(comment);
            commentViewHolder.contentHv.setHtmlText(comment);
            commentViewHolder.contentHv.setOnCallbackListener(new com.brasavik.common.callback.RegisterContract() {
                @Override
                public void onCallback(Object value) {
                    if (context != null) {
                        CommentPictureActivity.start(context, (String) value);
                    }
                }
            });
        }
    }

    /**
     * Holds the header views. The reply button is wired once, when the holder is created, not on
     * each bind.
     */
    private class TopicViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv;

        RoundImageView avatarIv;
        TextView nicknameTv;
        TextView locationTv;
        TextView commentTimeTv;
        TextView commentCountTv;

        MyWebView contentWv;

        TextView commentTv;
        TextView commentListCountTv;

        private TopicViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.topic_detail_title_tv);
            avatarIv = (RoundImageView) itemView.findViewById(R.id.topic_detail_avatar_iv);
            nicknameTv = (TextView) itemView.findViewById(R.id.topic_detail_nickname_tv);
            locationTv = (TextView) itemView.findViewById(R.id.topic_detail_location_tv);
            commentTimeTv = (TextView) itemView.findViewById(R.id.topic_detail_comment_time_tv);
            commentCountTv = (TextView) itemView.findViewById(R.id.topic_detail_comment_count_tv);

            contentWv = (MyWebView) itemView.findViewById(R.id.topic_detail_content_wv);

            commentTv = (TextView) itemView.findViewById(R.id.topic_detail_comment_tv);
            commentListCountTv = (TextView) itemView.findViewById(R.id.topic_detail_comment_list_count_tv);

            // The position is read at click time with getAdapterPosition, so the listener gets the
            // item the row shows now, even after the list shifts.
            commentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener2 != null) {
                        itemClickListener2.onClick(v, items.get(getAdapterPosition()));
                    }
                }
            });
        }

    }

    /**
     * Row views for a comment; as in the header, the reply listener is set once when the holder is
     * created.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {

        RoundImageView avatarIv;
        TextView nicknameTv;
        TextView timeTv;
        TextView floorTv;

        TextView parentTv;

        HtmlView contentHv;
        TextView commentTv;

        private CommentViewHolder(View itemView) {
            super(itemView);
            avatarIv = (RoundImageView) itemView.findViewById(R.id.comment_item_image_iv);
            nicknameTv = (TextView) itemView.findViewById(R.id.comment_item_nickname_tv);
            timeTv = (TextView) itemView.findViewById(R.id.comment_item_time_tv);
            floorTv = (TextView) itemView.findViewById(R.id.comment_item_floor_tv);

            parentTv = (TextView) itemView.findViewById(R.id.comment_item_parent_tv);

            contentHv = (HtmlView) itemView.findViewById(R.id.comment_item_content_hv);

            commentTv = (TextView) itemView.findViewById(R.id.comment_item_tv);
            commentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener2 != null) {
                        itemClickListener2.onClick(v, items.get(getAdapterPosition()));
                    }
                }
            });

        }

    }

    /**
     * Replaces any earlier listener; passing null turns off both kinds of reply button.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        itemClickListener2 = itemClickListener;
    }

}
