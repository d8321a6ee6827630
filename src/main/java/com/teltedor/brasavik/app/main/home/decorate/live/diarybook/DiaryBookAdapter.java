/*
 * Turns a mixed list of DiaryBook, Diary and marker strings into five kinds of row for the diary
 * book screen. getItemViewType maps each object to a code, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills only book headers and diary rows. Marker rows show
 * their layouts as inflated. Button taps in the header, write and create rows are forwarded to the
 * viewClickListener set by the activity, which switches on the view id. Tapping a diary row opens
 * its detail screen, using the context saved when the row was created.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.diarybook;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.home.decorate.live.diarybook.detail.DiaryDetailActivity;
import com.teltedor.brasavik.entity.Diary;
import com.teltedor.brasavik.entity.DiaryBook;
import com.teltedor.brasavik.entity.PictureSingle;
import com.teltedor.brasavik.entity.User;
import com.teltedor.brasavik.view.NineGridLayout;

import java.util.List;
import java.util.Locale;

public class DiaryBookAdapter extends BaseListAdapter<Object> {

    /**
     * Taken from the parent in each onCreateViewHolder call and used by diary row clicks to start
     * the detail screen. It stays null until the first row is created.
     */
    private Context context;

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView avatarView;
        TextView titleView;
        TextView otherView;
        TextView editView;

        private HeaderViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.diary_book_header_image);
            avatarView = (ImageView) itemView.findViewById(R.id.diary_book_header_avatar);
            titleView = (TextView) itemView.findViewById(R.id.diary_book_header_title);
            otherView = (TextView) itemView.findViewById(R.id.diary_book_header_other);
            editView = (TextView) itemView.findViewById(R.id.diary_book_header_edit);

            // Forwards the tap to the shared listener so the activity can tell this button apart
            // by its id. When no listener is set, the tap does nothing.
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewClickListener != null) {
                        viewClickListener.onClick(v);
                    }
                }
            });
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;
        TextView contentView;
        NineGridLayout photoGrid;
        TextView feeView;
        TextView commentView;

        private ItemViewHolder(View itemView) {
            super(itemView);

            dateView = (TextView) itemView.findViewById(R.id.diary_book_item_date);
            contentView = (TextView) itemView.findViewById(R.id.diary_book_item_content);
            photoGrid = (NineGridLayout) itemView.findViewById(R.id.diary_book_item_nine);
            feeView = (TextView) itemView.findViewById(R.id.diary_book_item_fee);
            commentView = (TextView) itemView.findViewById(R.id.diary_book_item_comment);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the row's current object by adapter position. Only Diary objects
                    // open the detail screen, so other kinds of row ignore the tap.
                    Object object = items.get(getAdapterPosition());
                    if (object instanceof Diary) {
                        DiaryDetailActivity.start(context, ((Diary) object).getId());
                    }
                }
            });
        }
    }

    /**
     * Holds a static layout that onBindViewHolder never fills.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        private NoDataViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WriteViewHolder extends RecyclerView.ViewHolder {

        Button writeButton;

        private WriteViewHolder(View itemView) {
            super(itemView);

            writeButton = (Button) itemView.findViewById(R.id.diary_book_write_btn);
            // Like the header and create buttons, this tap reaches the activity only through
            // viewClickListener, which is keyed by the button's id.
            writeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewClickListener != null) {
                        viewClickListener.onClick(v);
                    }
                }
            });
        }
    }

    private class CreateViewHolder extends RecyclerView.ViewHolder{

        Button createButton;

        private CreateViewHolder(View itemView) {
            super(itemView);

            createButton = (Button) itemView.findViewById(R.id.diary_book_create_btn);
            createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewClickListener != null) {
                        viewClickListener.onClick(v);
                    }
                }
            });
        }
    }

    public DiaryBookAdapter(List<Object> items) {
        super(items);
    }

    // view types: 1 header, 2 diary, 3 write button, 4 create button, 5 no data
    @Override
    public int getItemViewType(int position) {
        // For example, a DiaryBook gives 1 and the string "write" gives 3. "no_data" or any other
        // unlisted string gives 5, and a Diary or any other object gives 2.
        Object object = items.get(position);
        if (object instanceof DiaryBook) {
            return 1;

        } else if (object instanceof String) {
            switch ((String) object) {

                // The "header" marker uses the header layout, but onBindViewHolder fills that
                // layout only for a DiaryBook, so a marker header shows the layout's defaults.
                case "header":
                    return 1;

                case "create":
                    return 4;

                case "write":
                    return 3;

                default:
                    return 5;
            }

        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Saved here for the item click handler, since the holders have no other reference to a
        // context.
        context = parent.getContext();

        switch (viewType) {

            case 1:
                View header = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.diary_book_header, parent, false);
                holder = new HeaderViewHolder(header);
                break;

            case 2:
                View item = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.diary_book_item, parent, false);
                holder = new ItemViewHolder(item);
                break;

            case 5:
                View no = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.diary_book_no_data, parent, false);
                holder = new NoDataViewHolder(no);
                break;

            case 3:
                View write = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.diary_book_write, parent, false);
                holder = new WriteViewHolder(write);
                break;

            case 4:
                View create = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.diary_book_create, parent, false);
                holder = new CreateViewHolder(create);
                break;

            // getItemViewType returns only 1 through 5, so this adapter's own codes never reach
            // this path, which would return a null holder.
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = items.get(position);

        // Both the holder class and the object type must match. A "header" string in a
        // HeaderViewHolder, and every write, create and no-data row, falls through with nothing
        // bound.
        if (holder instanceof HeaderViewHolder && object instanceof DiaryBook) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            DiaryBook book = (DiaryBook) object;

            // Visibility is reset first because holders are recycled. The edit view then stays
            // visible unless a non-null user is not marked as self, and the avatar stays visible
            // even when there is no user.
            viewHolder.editView.setVisibility(View.VISIBLE);
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            // An empty or null cover URL falls back to the book's default cover, and the loader
            // shows a bundled background drawable as its placeholder.
            String image = !TextUtils.isEmpty(book.getCoverUrl()) ?
                    book.getCoverUrl() : book.getDefaultCoverUrl();
            com.baofeng.soulrelay.utils.imageloader.ImageLoader2.getInstance().displayImage(image, R.mipmap.icon_diary_book_bg, viewHolder.imageView);

            User user = book.getUser();
            if (user != null) {
                if (user.isSelf()) {
                    viewHolder.editView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.editView.setVisibility(View.GONE);
                }

                String avatar = user.getAvatarUrl();
                com.baofeng.soulrelay.utils.imageloader.ImageLoader2.getInstance().displayImage(avatar, R.mipmap.icon_loading_failed, viewHolder.avatarView);
            }

            // Shows the book title followed by its diary count in brackets.
            viewHolder.titleView.setText(String.format(Locale.getDefault(), "%s [%d篇]",
                    book.getTitle(), book.getDiaryCount()));
            // %1.0f rounds the fee and area to whole numbers, and the style text follows them. For
            // example, a fee of 85000.6 and an area of 89.4 print as 85001 and 89.
            viewHolder.otherView.setText(String.format(Locale.getDefault(), "%1.0f元 | %1.0fm² | %s",
                    book.getTotalFee(), book.getArea(), book.getStyle()));

        } else if (holder instanceof ItemViewHolder && object instanceof Diary) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            Diary diary = (Diary) object;

            viewHolder.dateView.setText(diary.getCreateTime());
            viewHolder.contentView.setText(diary.getContent());

            List<PictureSingle> pictures = diary.getPhotoSingleList();
            // A null or empty photo list hides the grid, so a recycled holder does not keep an
            // earlier diary's photos.
            if (pictures != null && !pictures.isEmpty()) {
                viewHolder.photoGrid.setVisibility(View.VISIBLE);
                viewHolder.photoGrid.setList(pictures);
            } else {
                viewHolder.photoGrid.setVisibility(View.GONE);
            }

            // The fee is rounded to a whole number the same way as in the header, and the comment
            // count is shown as plain digits.
            viewHolder.feeView.setText(String.format(Locale.getDefault(), "%1.0f元", diary.getFee()));
            viewHolder.commentView.setText(String.valueOf(diary.getCommentCount()));
        }
    }
}
