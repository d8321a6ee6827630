/*
 * Binds DiaryBook entries into RecyclerView rows inflated from diary_item. It loads the cover and
 * the owner's avatar through ImageLoader2 and builds a shortened title plus a cost, area and style
 * line. Row taps go to the item click listener set through BaseListAdapter, with the row's current
 * adapter position and its item.
 */
package com.teltedor.brasavik.app.main.home.decorate.live;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.DiaryBook;
import com.teltedor.brasavik.entity.User;
import com.teltedor.brasavik.util.DensityUtils;
import com.brasavik.common.view.RoundImageView;

import java.util.List;
import java.util.Locale;

/**
 * 工地直播 - 装修周记列表适配器
 */
public class DiaryBookAdapter extends BaseListAdapter<DiaryBook> {

    public DiaryBookAdapter(List<DiaryBook> diaryBooks) {
        super(diaryBooks);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diary_item, parent,
                false);
        DiaryBookViewHolder viewHolder = new DiaryBookViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null holders and holders of any other type are skipped, so the cast below cannot fail.
        if (holder == null || !(holder instanceof DiaryBookViewHolder)) {
            return;
        }
        // items is the list held by BaseListAdapter, as passed to the constructor or later set.
        final DiaryBook book = items.get(position);
        DiaryBookViewHolder viewHolder = (DiaryBookViewHolder) holder;

        ImageLoader2.getInstance().display(book.getCoverUrl(), R.mipmap.bg_default_loading,
                viewHolder.imageView);

        viewHolder.commentCountView.setText(String.valueOf(book.getCommentCount()));
        // Example: a fee of 125000.4, an area of 89.6 and style S give "125000元 | 90m² | S",
        // because %1.0f rounds half-up to no decimals. A fee of 0 or less puts 暂无 in the first
        // slot.
        float totalFee = book.getTotalFee();
        String otherInfo;
        // 只有当装修金额大于零时才需要显示
        if (totalFee > 0) {
            otherInfo = String.format(Locale.getDefault(), "%1.0f元", totalFee);
        } else {
            otherInfo = "暂无";
        }
        otherInfo = String.format(Locale.getDefault(), "%s | %1.0fm² | %s", otherInfo,
                book.getArea(), book.getStyle());
        viewHolder.otherInfoView.setText(otherInfo);

        String bookTitle = book.getTitle();
        // 限制标题的长度
        if (bookTitle.length() > 12) {
            bookTitle = bookTitle.substring(0, 12) + "...";
        }
        // 将日记数量放在最后面
        bookTitle = String.format(Locale.getDefault(), "%s [%d篇]",
                bookTitle, book.getDiaryCount());

        viewHolder.titleView.setText(bookTitle);
        viewHolder.contentView.setText(book.getContent());

        User user = book.getUser();
        // With no user, the avatar view is not given a new image.
        if (user != null) {
            // 用户头像
            ImageLoader2.getInstance().display(user.getAvatarUrl(), R.mipmap.icon_loading_failed,
                    viewHolder.avatarView);
        }

        // The cast works because the row was inflated with the RecyclerView as parent, which gives
        // it RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        // 在第一个Item顶部加上空隙
        if (position == 0) {
            params.topMargin = DensityUtils.dp2px(8.0F);
        }
    }

    /**
     * A non-static inner class, so its click handler can read the adapter's items and
     * itemClickListener.
     */
    private class DiaryBookViewHolder extends RecyclerView.ViewHolder {

        // 装修周记背景图片
        ImageView imageView;

        // 日记本封面上的用户头像
        RoundImageView avatarView;

        // 日记评论数
        TextView commentCountView;

        // 日记本其他信息
        TextView otherInfoView;

        // 日记本标题
        TextView titleView;

        // 日记本文本内容
        TextView contentView;

        private DiaryBookViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.diary_item_image);
            avatarView = (RoundImageView) itemView.findViewById(R.id.diary_item_avatar);
            commentCountView = (TextView) itemView.findViewById(R.id.diary_item_comment_count);
            otherInfoView = (TextView) itemView.findViewById(R.id.diary_item_other);
            titleView = (TextView) itemView.findViewById(R.id.diary_item_title);
            contentView = (TextView) itemView.findViewById(R.id.diary_item_content);

            // The position is read at click time through getAdapterPosition rather than captured
            // at bind time, so the item passed matches the row's current place in the list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v,
                                DiaryBookViewHolder.this.getAdapterPosition(),
                                items.get(DiaryBookViewHolder.this.getAdapterPosition()));
                    }
                }
            });
        }

    }

}
