/*
 * Backs a RecyclerView grid of Text entries in which each cell shows either a drawable or the
 * entry's text, with one cell marked as selected. The selection is an index held in the adapter.
 * setSelectedPosition and selectByText change it and rebind the list, getSelectedId reads the id
 * at that index, and a click on a cell passes the entry and its position to the registered
 * listener.
 */
package com.teltedor.brasavik.photofilter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Text;

import java.util.List;

public class DropdownAdapter extends BaseListAdapter<Text> {

    public interface OnItemClickListener {
        void onItemClick(View view, Text data, int position);
    }

    /**
     * Index into items of the highlighted cell; it starts at the first entry.
     */
    private int selectedPosition = 0;
    public OnItemClickListener listener;

    public DropdownAdapter(List<Text> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dropdown_gridview_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        Text item = items.get(position);
        // A positive resource id takes priority, so the drawable becomes the cell background in
        // place of text.
        if (item.getResId() > 0) {
            itemViewHolder.text.setText("");//FIXME 注意这里需要制空，因为item有时候会有重用的情况
            itemViewHolder.text.setBackgroundResource(item.getResId());
        } else {
            itemViewHolder.text.setText(items.get(position).getText());
            itemViewHolder.text.setBackgroundResource(R.drawable.bg_menu_item);
        }
        // Marks only the cell at selectedPosition, so a state-list background can draw the
        // highlight.
        itemViewHolder.text.setSelected(position == selectedPosition);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses exact text equality, so the first match wins. Empty text, a null list or no match leave
     * the selection unchanged.
     */
    public void selectByText(String fontType) {
        if (TextUtils.isEmpty(fontType) || items == null) {
            return;
        }
        int N = items.size();
        for (int i = 0; i < N; i++) {
            if (fontType.equals(items.get(i).getText())) {
                setSelectedPosition(i);
                break;
            }
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Refreshes the whole list so both the old and the new selected cells are rebound.
        notifyDataSetChanged();
    }

    public int getSelectedId() {
        // Returns 0 when there is no list.
        return items != null ? items.get(selectedPosition).getId() : 0;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView text;

        private ItemViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.dropdown_item_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read at click time, so it follows the holder's current
                        // binding.
                        listener.onItemClick(view, items.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }

}
