/*
 * Binds message rows for a RecyclerView, each showing an HTML body, a time, an avatar, an unread
 * red dot and swipe-menu delete and unread buttons. Links in the body become no-op click spans,
 * and the last link's text and URL are kept. A tap on the body or the row then goes through
 * handleItemClick, which marks the row read and reports the link to OnMessageClickListener. A
 * button click closes the swipe menu and, for the unread button, marks the row read. The click
 * then goes to the inherited viewClickListener, which reads the position and holder tags set
 * during binding.
 */
package com.teltedor.brasavik.app.main.info.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.MessageInfo;
import com.brasavik.common.glide.GlideImageLoader;
import com.brasavik.common.view.RoundImageView;
import com.brasavik.common.view.swipedeletelayout.SwipeMenuLayout;

import java.util.List;

public class MessageAdapter extends BaseListAdapter<MessageInfo> implements View.OnClickListener{

    /**
     * Taken from the parent in onCreateViewHolder, which runs before any binding, and used for
     * Glide in onBindViewHolder.
     */
    private Context context;
    /**
     * Must be set before a row with a link is tapped, because handleItemClick calls it directly.
     */
    private OnMessageClickListener listener;

    public MessageAdapter(List<MessageInfo> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message,
            parent, false);
        return new MessageViewHolder(v);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // One-element arrays let the click listeners below read values filled in later in this
        // method. They stay empty when the body has no link.
        final String[] clickUrl = {""};
        final String[] clickText = {""};

        if (holder == null || !(holder instanceof MessageViewHolder)) {
            return;
        }

        final MessageViewHolder viewHolder = (MessageViewHolder) holder;
        final MessageInfo item = items.get(position);

        viewHolder.time.setText(item.getCreateTime());
        viewHolder.content.setText(Html.fromHtml(item.getContent()));

        viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = viewHolder.content.getText();

        // Each URLSpan is replaced by an EmptyClickSpan over the same range. clearSpans on the
        // copy also drops any other formatting spans from the HTML, so only the click spans
        // remain.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) viewHolder.content.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans

            for (URLSpan url : urls) {
                int selectionStart = sp.getSpanStart(url);
                int selectionEnd = sp.getSpanEnd(url);
                style.setSpan(new EmptyClickSpan(), selectionStart, selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Only the last link is kept, so in a body with two links a tap opens the second.
            // getSpanStart returns -1 for a span that is not attached, and the start check skips
            // that case.
            if (urls.length != 0) {
                URLSpan lastUrl = urls[urls.length - 1];
                int start = sp.getSpanStart(lastUrl);
                int end1 = sp.getSpanEnd(lastUrl);
                if (start >= 0) {
                    clickText[0] = text.toString().substring(start, end1);
                    clickUrl[0] = lastUrl.getURL();
                }
            }

            viewHolder.content.setText(style);
        }

        String avatarUrl = item.getAvatarUrl();
        // onResourceReady returns true, telling Glide the listener has already set the bitmap.
        // onException returns false, so Glide still shows the error drawable.
        GlideImageLoader.cancelRequest(Glide
            .with(context)
            .load(avatarUrl)
            .asBitmap()
            .placeholder(R.mipmap.icon_loading_failed)
            .error(R.mipmap.icon_loading_failed)
            .listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean
                    isFromMemoryCache, boolean isFirstResource) {
                    viewHolder.avatar.setImageBitmap(resource);
                    return true;
                }

                @Override public boolean onException(Exception e, String model, Target<Bitmap> target, boolean
                    isFirstResource) {
                    return false;
                }
            }), viewHolder.avatar);

        // Read rows hide both the unread button and the red dot.
        viewHolder.unreadButton.setVisibility(item.isReader() ? View.GONE : View.VISIBLE);
        viewHolder.redDot.setVisibility(item.isReader() ? View.GONE : View.VISIBLE);
        // These position and holder tags are read back by onClick here and by the activity's click
        // handler.
        viewHolder.deleteButton.setTag(R.id.message_tag_position, position);
        viewHolder.unreadButton.setTag(R.id.message_tag_position, position);

        viewHolder.deleteButton.setTag(R.id.message_tag_holder, viewHolder);
        viewHolder.unreadButton.setTag(R.id.message_tag_holder, viewHolder);

        viewHolder.deleteButton.setOnClickListener(this);
        viewHolder.unreadButton.setOnClickListener(this);

        // Tapping the body text or the whole row does the same thing. In a row without a link,
        // neither tap does anything.
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                handleItemClick(clickText[0], position, clickUrl[0]);
            }
        });
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                handleItemClick(clickText[0], position, clickUrl[0]);
            }
        });
    }

    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once when the text or URL is empty. Otherwise the row is marked read and redrawn
     * before the listener opens the link.
     */
    public void handleItemClick(String text, int position, String url) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(url)) {
            return;
        }
        items.get(position).setReader(true);
        notifyDataSetChanged();
        listener.onLinkClick(items.get(position).getId(), text, url);
    }

    /**
     * The holder's itemView is cast to SwipeMenuLayout, so the item layout's root must be one. The
     * unread button marks the row read before forwarding, so the activity sends its request for a
     * row already shown as read.
     */
    @Override public void onClick(View v) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag(R.id.message_tag_holder);
        SwipeMenuLayout layout = (SwipeMenuLayout) holder.itemView;
        layout.closeMenu();

        if (v.getId() == R.id.btn_unread) {
            int position = (int) v.getTag(R.id.message_tag_position);
            items.get(position).setReader(true);
            notifyDataSetChanged();
        }

        if (viewClickListener != null) {
            viewClickListener.onClick(v);
        }
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatar;
        TextView content;
        TextView time;
        Button unreadButton;
        Button deleteButton;
        View itemLayout;
        View redDot;

        public MessageViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.user_icon);
            content = (TextView) itemView.findViewById(R.id.replayer_name);
            time = (TextView) itemView.findViewById(R.id.msg_time);
            unreadButton = (Button) itemView.findViewById(R.id.btn_unread);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            redDot = itemView.findViewById(R.id.view_red);
            itemLayout = itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * for ITEM event
     */
    public interface OnMessageClickListener {
        /**
         * Receives the message id, the link's visible text and its URL.
         */
        void onLinkClick(String id, String text, String url);
    }

    /**
     * Replaces URLSpan so that tapping a link does nothing by itself. Opening the link is left to
     * handleItemClick through the row's click listeners.
     */
    class EmptyClickSpan extends ClickableSpan {

        @Override public void onClick(View widget) {
        }
    }
} // end of MessageAdapter
