/*
 * Binds Text styles to rows that show the name and a check image, with a single selected id
 * deciding which rows show the check. Tapping a row stores that item's id and calls setSelectedId,
 * which redraws every row so the previous check disappears. getSelectedId lets the hosting
 * activity read the current choice.
 */
package com.teltedor.brasavik.app.common.style;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Text;
import com.brasavik.common.utils.WindowUtils;

import java.util.List;

public class StyleAdapter extends BaseListAdapter<Text> {

    private int selectedId;

    public StyleAdapter(List<Text> items, int selectedId) {
        super(items);
        this.selectedId = selectedId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_select_item, parent, false);
        return new StyleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StyleViewHolder) {
            StyleViewHolder viewHolder = (StyleViewHolder) holder;

            Text style = items.get(position);
            viewHolder.nameView.setText(style.getText());

            // Rows are matched by id. A selectedId that matches no item leaves every check hidden,
            // and duplicate ids would check several rows.
            if (style.getId() == selectedId) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
            }

        }

        // 调整位置
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only the last row gets 60dp of bottom space. Other rows are reset to 0 because recycled
        // holders keep the margin from the position they last showed.
        if (position == getSize() - 1) {
            params.bottomMargin = WindowUtils.dpToPx(60.0F);
        } else {
            params.bottomMargin = 0;
        }
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        // A full refresh is used because the position of the previously checked row is not
        // tracked.
        notifyDataSetChanged();
    }

    public int getSelectedId() {
        return selectedId;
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
                    // The field assignment and setSelectedId write the same value; the call is
                    // what triggers the redraw.
                    selectedId = items.get(getAdapterPosition()).getId();
                    setSelectedId(selectedId);
                }
            });
        }
    }
}
