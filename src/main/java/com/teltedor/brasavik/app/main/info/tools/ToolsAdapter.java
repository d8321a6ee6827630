/*
 * Binds ToolInfo entries to a shared row layout that has slots for an icon, title, hint, reminder,
 * remote image, switch and arrow. For this list the bind step fixes which slots are shown: title,
 * reminder and arrow are visible, while hint, image and switch are hidden, and the icon depends on
 * the item. Each row's height and top margin come from the item, and taps are forwarded with the
 * bound item through the listener inherited from BaseListAdapter.
 */
package com.teltedor.brasavik.app.main.info.tools;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.ToolInfo;
import com.brasavik.common.view.RoundImageView;

import java.util.List;

public class ToolsAdapter extends BaseListAdapter<ToolInfo> {

    public ToolsAdapter(List<ToolInfo> items) {
        super(items);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView attaches the row itself and gives
        // it RecyclerView.LayoutParams, which onBindViewHolder casts to.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tools, parent, false);
        return new ToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ToolViewHolder) {
            ToolViewHolder h = (ToolViewHolder) holder;
            ToolInfo item = items.get(position);
            // Visibility is set on every bind because holders are recycled and would otherwise
            // keep the state of the row they last showed.
            h.title.setVisibility(View.VISIBLE);
            h.reminder.setVisibility(View.VISIBLE);
            h.bitmap.setVisibility(View.GONE);
            h.hint.setVisibility(View.GONE);
            h.arrow.setVisibility(View.VISIBLE);
            h.toggleSwitch.setVisibility(View.GONE);
            boolean isDrawble = item.isDrawable();
            // The icon appears only when the item is flagged drawable and carries a positive
            // resource id; an id of 0 hides it.
            if (isDrawble && item.getDrawableId() > 0) {
                h.icon.setVisibility(View.VISIBLE);
                h.icon.setImageResource(item.getDrawableId());
            } else {
                h.icon.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(item.getText())) {
                h.title.setText(item.getText());
            }

            // An empty or null hint is written as empty text so a recycled row does not keep the
            // previous item's hint.
            if (!TextUtils.isEmpty(item.getHint())) {
                h.hint.setText((item.getHint()));
            } else {
                h.hint.setText("");
            }
            h.reminder.setText(item.getReminder());

            // The image and the switch are filled even though both were hidden above, so showing
            // them later only needs a visibility change.
            ImageLoader2.getInstance().loadImage(item.getUrl(), R.mipmap.bg_default_loading, h.bitmap);

            h.toggleSwitch.setChecked(item.isOpen());

            // Row height and top margin are read per item, so each entry sets its own size; the
            // width always fills the parent.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) h.itemView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = item.getHeight();
            layoutParams.topMargin = item.getMarginTop();
            h.itemView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Caches the row's child views once per inflated row and installs the click handler there, so
     * binding does not search the view tree again.
     */
    private class ToolViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView icon;
        TextView title;
        TextView hint;
        TextView reminder;
        RoundImageView bitmap;
        SwitchCompat toggleSwitch;
        ImageView arrow;

        ToolViewHolder(View v) {
            super(v);
            this.itemView = v;
            icon = (ImageView) v.findViewById(R.id.buttoninfo_item_icon_ig);
            title = (TextView) v.findViewById(R.id.buttoninfo_item_text_tv);
            hint = (TextView) v.findViewById(R.id.buttoninfo_item_hint_tv);
            reminder = (TextView) v.findViewById(R.id.buttoninfo_item_reminder_tv);
            bitmap = (RoundImageView) v.findViewById(R.id.buttoninfo_item_bitmap_ig);
            toggleSwitch = (SwitchCompat) v.findViewById(R.id.buttoninfo_item_switch_sc);
            arrow = (ImageView) v.findViewById(R.id.buttoninfo_item_next_ig);
            v.setClickable(true);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while an item is being removed
                    // or before a pending layout, so the check keeps items.get from being called
                    // with -1.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });
        }
    }
}
