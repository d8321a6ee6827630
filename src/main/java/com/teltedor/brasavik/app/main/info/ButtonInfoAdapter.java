/*
 * Shows a list of ButtonInfo rows, each a configurable line with text, optional hint, picture,
 * arrow, switch and leading icon. onBindViewHolder chooses which widgets are visible from the
 * item's type, fills their content and applies the item's own height and top margin. A click is
 * passed, with its position and item, to the itemClickListener inherited from BaseListAdapter.
 */
package com.teltedor.brasavik.app.main.info;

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
import com.teltedor.brasavik.entity.ButtonInfo;
import com.brasavik.common.view.RoundImageView;

import java.util.List;

public class ButtonInfoAdapter extends BaseListAdapter<ButtonInfo> {

    public ButtonInfoAdapter(List<ButtonInfo> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buttoninfo_item, parent, false);
        return new ButtonInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ButtonInfoHolder) {
            ButtonInfoHolder vh = (ButtonInfoHolder) holder;
            ButtonInfo item = items.get(position);
            // The text view is visible for every type; type 2 adds the hint, 3 the picture, 4 the
            // arrow, 5 hint and arrow, 6 picture and arrow, and 7 the switch. Any other type
            // leaves the visibilities of the recycled holder's last bind in place.
            switch (item.getType()) {
                case 1:
                    vh.textView.setVisibility(View.VISIBLE);
                    vh.bitmapImage.setVisibility(View.GONE);
                    vh.hintView.setVisibility(View.GONE);
                    vh.nextIcon.setVisibility(View.GONE);
                    vh.switchView.setVisibility(View.GONE);
                    break;
                case 2:
                    vh.textView.setVisibility(View.VISIBLE);
                    vh.bitmapImage.setVisibility(View.GONE);
                    vh.hintView.setVisibility(View.VISIBLE);
                    vh.nextIcon.setVisibility(View.GONE);
                    vh.switchView.setVisibility(View.GONE);
                    break;
                case 3:
                    vh.textView.setVisibility(View.VISIBLE);
                    vh.bitmapImage.setVisibility(View.VISIBLE);
                    vh.hintView.setVisibility(View.GONE);
                    vh.nextIcon.setVisibility(View.GONE);
                    vh.switchView.setVisibility(View.GONE);
                    break;
                case 4:
                    vh.textView.setVisibility(View.VISIBLE);
                    vh.bitmapImage.setVisibility(View.GONE);
                    vh.hintView.setVisibility(View.GONE);
                    vh.nextIcon.setVisibility(View.VISIBLE);
                    vh.switchView.setVisibility(View.GONE);
                    break;
                case 5:
                    vh.textView.setVisibility(View.VISIBLE);
                    vh.bitmapImage.setVisibility(View.GONE);
                    vh.hintView.setVisibility(View.VISIBLE);
                    vh.nextIcon.setVisibility(View.VISIBLE);
                    vh.switchView.setVisibility(View.GONE);
                    break;
                case 6:
                    vh.textView.setVisibility(View.VISIBLE);
                    vh.bitmapImage.setVisibility(View.VISIBLE);
                    vh.hintView.setVisibility(View.GONE);
                    vh.nextIcon.setVisibility(View.VISIBLE);
                    vh.switchView.setVisibility(View.GONE);
                    break;
                case 7:
                    vh.textView.setVisibility(View.VISIBLE);
                    vh.bitmapImage.setVisibility(View.GONE);
                    vh.hintView.setVisibility(View.GONE);
                    vh.nextIcon.setVisibility(View.GONE);
                    vh.switchView.setVisibility(View.VISIBLE);
                    break;
            }

            // The icon shows only when the item asks for a drawable and gives an id above 0;
            // otherwise it is hidden, so a reused holder cannot keep an earlier row's icon.
            if (item.isDrawable() && item.getDrawableId() > 0) {
                vh.iconImage.setVisibility(View.VISIBLE);
                vh.iconImage.setImageResource(item.getDrawableId());
            } else
                vh.iconImage.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.getText())) { // 设置Text
                vh.textView.setText(item.getText());
            }
            if (!TextUtils.isEmpty(item.getHint())) {
                vh.hintView.setText(item.getHint());
            } else {
                // Cleared on an empty hint so a reused holder does not show the hint of the row it
                // last displayed.
                vh.hintView.setText("");
            }
            // The picture is loaded for every row, even when its view is hidden, with the loading
            // placeholder shown meanwhile.
            ImageLoader2.getInstance().displayImage(item.getUrl(), R.mipmap.bg_default_loading, vh.bitmapImage);
            // The switch state is set on each bind, including types where the switch is hidden.
            vh.switchView.setChecked(item.isOpen());

            // 设置ItemView的高度与margin距离
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) vh.itemView.getLayoutParams();
            // Each row takes the full width and the height and top margin carried by its item, so
            // row spacing comes from the data, not the layout file.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = item.getHeight();
            params.topMargin = item.getMarginTop();
            vh.itemView.setLayoutParams(params);

        }
    }

    /**
     * Looks up all seven widgets once per inflated row so binding only changes visibility and
     * content.
     */
    private class ButtonInfoHolder extends RecyclerView.ViewHolder {
        private View itemView;              //整个子项
        private ImageView iconImage;      // 条目前的小图标
        private TextView textView;         // 提示文字
        private TextView hintView;         // 详细文字
        private RoundImageView bitmapImage; // 图片
        private SwitchCompat switchView;      // Switch开关
        private ImageView nextIcon;        // 跳转箭头

        ButtonInfoHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconImage = (ImageView) itemView.findViewById(R.id.buttoninfo_item_icon_ig);
            textView = (TextView) itemView.findViewById(R.id.buttoninfo_item_text_tv);
            hintView = (TextView) itemView.findViewById(R.id.buttoninfo_item_hint_tv);
            bitmapImage = (RoundImageView) itemView.findViewById(R.id.buttoninfo_item_bitmap_ig);
            switchView = (SwitchCompat) itemView.findViewById(R.id.buttoninfo_item_switch_sc);
            nextIcon = (ImageView) itemView.findViewById(R.id.buttoninfo_item_next_ig);

            // 设置ItemView的子项点击事件
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION is skipped, since a row without a current adapter position has
                    // no item to pass; clicks are also ignored while no listener is set.
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });

        }

    }
}
