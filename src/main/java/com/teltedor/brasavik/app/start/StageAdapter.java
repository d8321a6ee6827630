/*
 * Single-choice list of decoration stages. Each row shows the stage name and a check image that is
 * visible only for the selected stage. selectedId holds the chosen stage's id, or -1 for none. A
 * row click either reports the intended change to an OnStageSelectedListener, which decides
 * whether to call setSelectedId, or, with no listener set, toggles the selection itself.
 */
package com.teltedor.brasavik.app.start;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Text;

import java.util.List;

/**
 * 装修阶段单选
 */
public class StageAdapter extends BaseListAdapter<Text> {

    /**
     * Compared against each stage's id, not its position; -1 marks nothing selected and is what
     * getSelectedId returns then.
     */
    private int selectedId = -1;
    private OnStageSelectedListener stageListener;

    public StageAdapter(List<Text> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_item, parent, false);
        return new StageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StageViewHolder viewHolder = (StageViewHolder) holder;
        Text stage = items.get(position);
        viewHolder.nameView.setText(stage.getText());
        viewHolder.imageView.setVisibility(stage.getId() == selectedId ? View.VISIBLE : View.GONE);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        // Redraws every row, because both the previously selected row and the newly selected row
        // change their check image.
        notifyDataSetChanged();
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setOnStageSelectedListener(OnStageSelectedListener listener) {
        this.stageListener = listener;
    }

    public interface OnStageSelectedListener {
        void onStageSelected(Text stage, int position, boolean selected);
    }

    private class StageViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView imageView;

        private StageViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.select_style_name);
            imageView = (ImageView) itemView.findViewById(R.id.select_style_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    Text stage = items.get(position);
                    // Clicking the selected stage gives false and clicking any other gives true;
                    // for example, with stage 4 selected, clicking 4 clears to -1 and clicking 7
                    // selects 7.
                    boolean selected = stage.getId() != selectedId;
                    // With a listener attached, the adapter does not change selectedId itself; the
                    // listener must call setSelectedId to update the rows.
                    if (stageListener != null) {
                        stageListener.onStageSelected(stage, position, selected);
                    } else {
                        setSelectedId(selected ? stage.getId() : -1);
                    }
                }
            });
        }
    }
}
