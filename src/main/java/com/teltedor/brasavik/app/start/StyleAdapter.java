/*
 * Shows a list of Text styles, each as a row with a name and a check image, and lets the user
 * toggle any number of them. Tapping a row adds or removes that style's id in a shared id list. It
 * then rebinds every row so each image follows the list. Callers read the result through
 * getSelectedIds.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢的风格多选
 */
public class StyleAdapter extends BaseListAdapter<Text> {

    /**
     * Ids of the selected styles. This is the same list object the constructor received, so the
     * caller's list changes as rows are tapped.
     */
    private List<Integer> selectedIds;

    public StyleAdapter(List<Text> items, List<Integer> selectedIds) {
        super(items);
        // A null argument starts an empty selection instead, so the contains, remove and add calls
        // below never see a null list.
        this.selectedIds = selectedIds != null ? selectedIds : new ArrayList<Integer>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_item, parent, false);
        return new StyleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StyleViewHolder viewHolder = (StyleViewHolder) holder;
        Text style = items.get(position);
        viewHolder.nameView.setText(style.getText());
        // The check image shows only when this row's id is in the selection. GONE also removes the
        // space it would take in the row.
        viewHolder.imageView.setVisibility(selectedIds.contains(style.getId()) ? View.VISIBLE : View.GONE);
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    private class StyleViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView imageView;

        private StyleViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.select_style_name);
            imageView = (ImageView) itemView.findViewById(R.id.select_style_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer id = items.get(getAdapterPosition()).getId();
                    // id is a boxed Integer, so this calls remove(Object) and drops that value
                    // rather than an index. If the id was absent, remove returns false and the id
                    // is added, so each tap toggles it.
                    if (!selectedIds.remove(id)) {
                        selectedIds.add(id);
                    }
                    // Rebinds all rows so the changed check image is redrawn.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
