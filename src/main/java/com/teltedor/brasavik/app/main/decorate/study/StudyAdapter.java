/*
 * Feeds a RecyclerView with one header row, followed by a mixed list of photo, article, site and
 * topic items, each with its own layout and accent color. Adapter position 0 is always the header,
 * so item lookups subtract one and the item count adds one. Header button clicks are forwarded to
 * the view click listener inherited from BaseListAdapter, and row clicks go to the item click
 * listener. Each row's delete icon opens a small popup. Tapping the popup removes that row's item,
 * redraws the list and then passes the icon to the view click listener.
 */
package com.teltedor.brasavik.app.main.decorate.study;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.decorate.study.model.ArticleItem;
import com.teltedor.brasavik.app.main.decorate.study.model.PhotoItem;
import com.teltedor.brasavik.app.main.decorate.study.model.SiteItem;
import com.teltedor.brasavik.app.main.decorate.study.model.TopicItem;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.utils.DateUtils;

import java.util.List;

public class StudyAdapter extends BaseListAdapter<Object> implements View.OnClickListener {
    /**
     * View type of the header row. It must differ from the item types 1 to 4 returned by
     * getItemViewType, or the header and a row type would share one layout.
     */
    private final int headerType = 10;
    /**
     * The popup most recently opened by showDeleteMenu, kept so that dismissPopup can close it.
     * Each new menu replaces this reference.
     */
    private PopupWindow popupWindow;

    public StudyAdapter(List<Object> list) {
        super(list);
    }

    /**
     * Compares the string with today and with yesterday, both formatted as yyyy-MM-dd. On a match
     * it returns the localized word for that day; otherwise it returns the string unchanged. The
     * string must be non-null, because equals is called on it.
     */
    private String formatDate(String date) {
        String today = DateUtils.format(DateUtils.today(), "yyyy-MM-dd");
        String yesterday = DateUtils.format(DateUtils.yesterday(), "yyyy-MM-dd");
        if (date.equals(today)) {
            return context.getResources().getString(R.string.decorate_study_today);
        } else if (date.equals(yesterday)) {
            return context.getResources().getString(R.string.decorate_study_yesterday);
        }
        return date;
    }

    /**
     * Builds a one-line text popup beside a row's delete icon. The icon must carry its item index
     * in the tag keyed by decorate_study_text_delete, which onBindViewHolder sets.
     */
    private void showDeleteMenu(final View anchor) {
        int[] location = new int[2];
        // The icon's on-screen coordinates are needed to place the popup, because showAtLocation
        // works in window coordinates and not relative to the icon.
        anchor.getLocationOnScreen(location);

        final TextView pw = new TextView(anchor.getContext());
        pw.setBackgroundResource(R.drawable.decorate_study_bg_boring);
        pw.setTextSize(12);
        pw.setId(R.id.decorate_study_text_delete);
        pw.setText(anchor.getResources().getString(R.string.decorate_study_boring));
        pw.setTextColor(anchor.getResources().getColor(android.R.color.white));
        pw.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // These padding values are raw pixels, so the popup's size varies with screen density.
        pw.setPadding(26, 5, 30, 5);
        pw.setGravity(Gravity.CENTER);
        // On tap, closes the popup, removes the tagged item and redraws the whole list, so every
        // row is rebound with a fresh index tag. It then passes the icon to viewClickListener, if
        // one is set.
        pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                int position = (int) anchor.getTag(R.id.decorate_study_text_delete);
                items.remove(position);
                notifyDataSetChanged();
                if (viewClickListener != null) {
                    viewClickListener.onClick(anchor);
                }
            }
        });

        // 使用以上的View 创建 PopupWindow
        popupWindow = new PopupWindow(pw, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置弹出窗口背景

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Context.getDrawable(int) exists only from API 21, so older devices skip the
            // transparent background.
            popupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.common_transparent));
        }
        // Places the popup to the left of the icon and slightly higher: x = icon left - 48 - icon
        // width - 30 - 8, and y = icon top - 3. For example, an icon at x 900 that is 40 wide
        // gives x 774.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                (location[0] - 6  * 8 - anchor.getMeasuredWidth() - 30 - 8) , location[1] - 3);
    }

    private void dismissPopup() {
        // Guard so that a call with no popup yet, or with one already closed, does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so a null list still shows the header on its own.
        return items != null ? items.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 第一个位置是header
        if (position == 0) {
            return headerType;
        } else {
            // With no list, any position after the header is reported as a photo row.
            if (items == null) {
                return 1;
            }
            // Shifts by one to skip the header. Any class other than the three checked falls
            // through to type 3, which is drawn as a community row.
            Object o = items.get(position - 1);
            if (o instanceof PhotoItem) {
                return 1;
            } else if (o instanceof ArticleItem) {
                return 2;
            } else if (o instanceof SiteItem) {
                return 4;
            } else {
                return 3;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Type 3, and any other value not listed, uses the community layout through the default
        // branch.
        switch (viewType) {
            case headerType:
                itemView = createItemView(parent, R.layout.item_decorate_top);
                return new TopViewHolder(itemView);
            case 1:
                itemView = createItemView(parent, R.layout.item_decorate_drawing);
                return new DrawingViewHolder(itemView);
            case 2:
                itemView = createItemView(parent, R.layout.item_decorate_strategy);
                return new StrategyViewHolder(itemView);
            case 4:
                itemView = createItemView(parent, R.layout.item_decorate_live);
                return new LiveViewHolder(itemView);
            default:
                itemView = createItemView(parent, R.layout.item_decorate_community);
                return new CommunityViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //首个item长的是header ，与后面item长的不一样
        if (position == 0) {
            // The header holder only needs its four buttons wired to this adapter's onClick, which
            // forwards them to viewClickListener.
            TopViewHolder topHolder = (TopViewHolder) holder;
            topHolder.hxgzView.setOnClickListener(this);
            topHolder.zxglView.setOnClickListener(this);
            topHolder.gdzbView.setOnClickListener(this);
            topHolder.zxrjView.setOnClickListener(this);
        } else {

            // Items are handled by holder class, and getItemViewType chose that holder from the
            // item's class, so each cast below matches its item.
            final Object o = items.get(position - 1);
            ImageView deleteImg;
            if (holder instanceof DrawingViewHolder) {
                PhotoItem item = (PhotoItem) o;
                DrawingViewHolder pHolder = (DrawingViewHolder) holder;
                pHolder.title.setText("" + item.getTitle());
                pHolder.date.setText("" + formatDate(item.getThumbnail()));
                pHolder.visitCount.setText("" + item.getKind());
                // Up to three images are shown, and getImages must not return null, because its
                // length is read. A slot past the end of the array gets null; for example, two
                // URLs leave imgThree with null.
                String[] urls = item.getImages();
                ImageLoader2.getInstance().displayImage(urls.length > 0 ? urls[0] : null, R.mipmap.bg_default_loading,
                        pHolder.imgOne);
                ImageLoader2.getInstance().displayImage(urls.length > 1 ? urls[1] : null, R.mipmap.bg_default_loading,
                        pHolder.imgTwo);
                ImageLoader2.getInstance().displayImage(urls.length > 2 ? urls[2] : null, R.mipmap.bg_default_loading,
                        pHolder.imgThree);

                int color = context.getResources().getColor(R.color.study_decorate_drawing);
                pHolder.tag.setTextColor(color);
                TitleBarViews.setBorderStroke(pHolder.tag, 1, color);
                // Stores the list index (position minus the header) so the delete popup knows
                // which item to remove.
                pHolder.deleteImg.setTag(R.id.decorate_study_text_delete, position - 1);
                deleteImg = pHolder.deleteImg;
            } else if (holder instanceof LiveViewHolder) {
                SiteItem item = (SiteItem) o;
                LiveViewHolder lHolder = (LiveViewHolder) holder;
                lHolder.title.setText("" + item.getTitle());
                lHolder.date.setText("" + formatDate(item.getThumbnail()));
                lHolder.content.setText("" + item.getName());
                ImageLoader2.getInstance().displayImage(item.getSiteId(), R.mipmap.bg_default_loading,
                        lHolder.imgUrl);
                int color = context.getResources().getColor(R.color.study_decorate_live);
                lHolder.tag.setTextColor(color);
                TitleBarViews.setBorderStroke(lHolder.tag, 1, color);
                lHolder.deleteImg.setTag(R.id.decorate_study_text_delete, position - 1);
                deleteImg = lHolder.deleteImg;
            } else if (holder instanceof StrategyViewHolder) {
                ArticleItem item = (ArticleItem) o;
                StrategyViewHolder sHolder = (StrategyViewHolder) holder;
                sHolder.title.setText("" + item.getTitle());
                sHolder.date.setText("" + formatDate(item.getThumbnail()));
                sHolder.visitCount.setText("" + item.getKind());
                sHolder.content.setText("" + item.getLink());
                ImageLoader2.getInstance().displayImage(item.getCoverUrl(), R.mipmap.bg_default_loading,
                        sHolder.imgUrl);

                int color = context.getResources().getColor(R.color.study_decorate_strategy);
                sHolder.tag.setTextColor(color);
                TitleBarViews.setBorderStroke(sHolder.tag, 1, color);
                sHolder.deleteImg.setTag(R.id.decorate_study_text_delete, position - 1);
                deleteImg = sHolder.deleteImg;
            } else if (holder instanceof CommunityViewHolder) {
                TopicItem item = (TopicItem) o;
                CommunityViewHolder cHolder = (CommunityViewHolder) holder;
                cHolder.title.setText("" + item.getTitle());
                cHolder.date.setText("" + formatDate(item.getThumbnail()));
                cHolder.visitCount.setText("" + item.getKind());

                int color = context.getResources().getColor(R.color.study_decorate_community);
                cHolder.tag.setTextColor(color);
                TitleBarViews.setBorderStroke(cHolder.tag, 1, color);
                cHolder.deleteImg.setTag(R.id.decorate_study_text_delete, position - 1);
                deleteImg = cHolder.deleteImg;
            } else {
                // An unknown holder type gets no data and no delete listener.
                return;
            }
            // The delete icon of every bound item row opens the popup through onClick.
            deleteImg.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The four header button ids are forwarded to viewClickListener, and the delete icon opens
        // the popup. Any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_gdzb:
            case R.id.tv_zxgl:
            case R.id.tv_zxrj:
            case R.id.tv_hxgz:
                viewClickListener.onClick(v);
                break;
            case R.id.img_delete:
                showDeleteMenu(v);
                break;
            default:
                break;
        }
    }

    /**
     * Holder for photo rows: a title, a tag, a visit count, a date, a delete icon and three image
     * slots.
     */
    private class DrawingViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView tag;
        public TextView visitCount;
        public TextView date;
        public ImageView deleteImg;
        public ImageView imgOne;
        public ImageView imgTwo;
        public ImageView imgThree;

        public DrawingViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            tag = (TextView) itemView.findViewById(R.id.tv_tag);
            visitCount = (TextView) itemView.findViewById(R.id.tv_visit);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            deleteImg = (ImageView) itemView.findViewById(R.id.img_delete);
            imgOne = (ImageView) itemView.findViewById(R.id.img_one);
            imgTwo = (ImageView) itemView.findViewById(R.id.img_two);
            imgThree = (ImageView) itemView.findViewById(R.id.img_three);
            // A row click subtracts one from the adapter position to skip the header; for example,
            // position 3 reports the item at index 2.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition() - 1));
                }
            });
        }
    }

    /**
     * Holder for topic and other fallback rows, which have no image.
     */
    private class CommunityViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView tag;
        public TextView date;
        public ImageView deleteImg;
        public TextView visitCount;

        public CommunityViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            tag = (TextView) itemView.findViewById(R.id.tv_tag);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            deleteImg = (ImageView) itemView.findViewById(R.id.img_delete);
            visitCount = (TextView) itemView.findViewById(R.id.tv_visit);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition() - 1));
                }
            });
        }
    }

    /**
     * Holder for article rows, with one cover image and a content line.
     */
    private class StrategyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView content;
        public TextView tag;
        public TextView date;
        public ImageView deleteImg;
        public ImageView imgUrl;
        public TextView visitCount;

        public StrategyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            tag = (TextView) itemView.findViewById(R.id.tv_tag);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            deleteImg = (ImageView) itemView.findViewById(R.id.img_delete);
            imgUrl = (ImageView) itemView.findViewById(R.id.img_url);
            visitCount = (TextView) itemView.findViewById(R.id.tv_visit);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition() - 1));
                }
            });
        }
    }

    /**
     * Holder for site rows, with one image and a content line, but no visit count.
     */
    private class LiveViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView content;
        public TextView tag;
        public TextView date;
        public ImageView deleteImg;
        public ImageView imgUrl;

        public LiveViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            tag = (TextView) itemView.findViewById(R.id.tv_tag);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            deleteImg = (ImageView) itemView.findViewById(R.id.img_delete);
            imgUrl = (ImageView) itemView.findViewById(R.id.img_url);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition() - 1));
                }
            });
        }
    }

    /**
     * Header holder with four buttons. Their click listeners are set in onBindViewHolder, not
     * here.
     */
    private class TopViewHolder extends RecyclerView.ViewHolder {
        public TextView zxglView;
        public TextView hxgzView;
        public TextView gdzbView;
        public TextView zxrjView;

        public TopViewHolder(View itemView) {
            super(itemView);
            zxglView = (TextView) itemView.findViewById(R.id.tv_zxgl);
            hxgzView = (TextView) itemView.findViewById(R.id.tv_hxgz);
            gdzbView = (TextView) itemView.findViewById(R.id.tv_gdzb);
            zxrjView = (TextView) itemView.findViewById(R.id.tv_zxrj);
        }
    }
}
