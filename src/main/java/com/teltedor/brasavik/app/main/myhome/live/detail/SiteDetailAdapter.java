/*
 * Renders a mixed list of three kinds of row. String items become section headers. Live items
 * become entries with a date, title, content, a nested process list and a picture grid. Evaluate
 * items become rating and comment forms. The row type is chosen from each item's runtime class.
 * Edits in an evaluation form are written straight back into the Evaluate object in items. When
 * the submit button reports that object to itemClickListener, it therefore already holds the typed
 * text and score. The last row gets an extra bottom margin.
 */
package com.teltedor.brasavik.app.main.myhome.live.detail;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.ItemViewHolder;
import com.teltedor.brasavik.entity.Evaluate;
import com.teltedor.brasavik.entity.Live;
import com.teltedor.brasavik.entity.Process;
import com.teltedor.brasavik.view.NineGridLayout;
import com.teltedor.brasavik.view.NoScrollListView;
import com.brasavik.common.utils.WindowUtils;

import java.util.List;
import java.util.Locale;

public class SiteDetailAdapter extends BaseListAdapter<Object> {
    /**
     * Row type ids; each item class maps to exactly one of these values.
     */
    private static final int HEADER = 1;
    private static final int LIVE = 2;
    private static final int EVALUATE = 4;

    public SiteDetailAdapter(List<Object> items) {
        super(items);
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof String) return HEADER;
        if (object instanceof Live) return LIVE;
        if (object instanceof Evaluate) return EVALUATE;
        // Every item must be a String, Live or Evaluate for onCreateViewHolder to have a layout
        // for it.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case HEADER:
                itemView = createItemView(parent, R.layout.item_site_detail_header);
                holder = new HeaderHolder(itemView);
                break;
            case LIVE:
                itemView = createItemView(parent, R.layout.item_site_detail_live);
                holder = new LiveHolder(itemView);
                break;
            case EVALUATE:
                itemView = createItemView(parent, R.layout.item_site_detail_evaluate);
                holder = new EvaluateHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Each branch checks both the item class and the holder class, so a holder is only filled
        // with fields it actually has.
        if (item instanceof String && holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.titleView.setText((String) item);
        } else if (item instanceof Live && holder instanceof LiveHolder) {
            LiveHolder liveHolder = (LiveHolder) holder;
            Live live = (Live) item;
            liveHolder.dateView.setText(live.getCreateDate());
            liveHolder.liveTitleView.setText(String.format(Locale.getDefault(),"直播主题:%s", live.getTitle()));
            liveHolder.liveContentView.setText(String.format(Locale.getDefault(),"直播详情:%s", live.getContent()));
            liveHolder.bindProcesses(live.getProcessList());

            // The grid is filled from the picture list, and the divider's height is then set to
            // the grid's reported height.
            liveHolder.pictureGrid.setList(live.getPictureSingleList());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) liveHolder.divider.getLayoutParams();
            params.height = liveHolder.pictureGrid.getCustomHeight();
        } else if (item instanceof Evaluate && holder instanceof EvaluateHolder) {
            EvaluateHolder evaluateHolder = (EvaluateHolder) holder;
            Evaluate evaluate = (Evaluate) item;
            evaluateHolder.ratingBar.setRating(evaluate.getScore());
            evaluateHolder.contentEdit.setText(evaluate.getContent());
            // Once an evaluation is marked as done, the rating becomes display-only, the text is
            // disabled and the submit button is hidden. Before that, all three are editable.
            evaluateHolder.ratingBar.setIsIndicator(evaluate.isEvaluate());
            evaluateHolder.contentEdit.setEnabled(!evaluate.isEvaluate());
            evaluateHolder.submitButton.setVisibility(evaluate.isEvaluate()?View.GONE:View.VISIBLE);
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only the last row gets the 60dp bottom margin. Other rows are reset to 0 because a
        // recycled holder may still carry the margin from an earlier binding as the last row.
        if(position == getSize()-1){
            layoutParams.bottomMargin = WindowUtils.dpToPx(60.0F);
        }else{
            layoutParams.bottomMargin = 0;
        }
    }

    private class HeaderHolder extends ItemViewHolder {
        TextView titleView;

        private HeaderHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_site_detail_header_title_tv);
        }
    }

    private class LiveHolder extends ItemViewHolder {
        TextView dateView;
        TextView liveTitleView;
        TextView liveContentView;
        NoScrollListView processList;
        ProcessAdapter processAdapter;
        NineGridLayout pictureGrid;
        View divider;

        private LiveHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.item_site_detail_live_date_tv);
            liveTitleView =(TextView) itemView.findViewById(R.id.item_site_detail_live_title_tv);
            liveContentView = (TextView) itemView.findViewById(R.id.item_site_detail_live_content_tv);
            processList = (NoScrollListView) itemView.findViewById(R.id.item_site_detail_live_process_lv);
            pictureGrid = (NineGridLayout) itemView.findViewById(R.id.item_site_detail_live_picture_iv);
            divider = itemView.findViewById(R.id.item_site_detail_live_line);
        }

        /**
         * Each LiveHolder keeps one ProcessAdapter and swaps its list on rebind, instead of
         * creating a new adapter for every bind.
         */
        private void bindProcesses(List<Process> processes) {
            if (processAdapter == null) {
                processAdapter = new ProcessAdapter(context, processes);
            } else {
                processAdapter.setProcesses(processes);
            }
            processList.setAdapter(processAdapter);
        }
    }

    private class EvaluateHolder extends ItemViewHolder{
        RatingBar ratingBar;
        EditText contentEdit;
        Button submitButton;
        private EvaluateHolder(View itemView) {
            super(itemView);
            ratingBar = (RatingBar) itemView.findViewById(R.id.item_site_detail_evaluate_rating);
            contentEdit = (EditText) itemView.findViewById(R.id.item_site_detail_evaluate_content_et);
            submitButton = (Button) itemView.findViewById(R.id.item_site_detail_evaluate_btn);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The current adapter position picks the item, and NO_POSITION (-1) drops the
                    // click. The submit button passes the Evaluate object itself, not its
                    // position.
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });
            contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The text is written into whichever Evaluate this holder currently shows.
                    // setText during onBindViewHolder also fires this watcher, which writes the
                    // same text back.
                    Object item = items.get(getAdapterPosition());
                    if(item instanceof Evaluate){
                        Evaluate evaluate = (Evaluate) item;
                        evaluate.setContent(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    Object item = items.get(getAdapterPosition());
                    if(item instanceof Evaluate){
                        Evaluate evaluate = (Evaluate) item;
                        // The rating is truncated to an int, so 3.5 stars is stored as 3. This
                        // listener ignores fromUser, so setRating during binding also writes the
                        // truncated score back.
                        evaluate.setScore((int)rating);
                    }
                }
            });
        }
    }
}
