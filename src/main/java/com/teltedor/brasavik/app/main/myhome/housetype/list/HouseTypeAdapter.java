/*
 * Binds a mixed list to a RecyclerView: String entries become text header rows and Community
 * entries become cards with cover, name, house type and area. The item's class picks the view
 * type, the view type picks the holder to inflate, and the holder's class picks how it is bound.
 * Only community cards register a click handler, which reports the position and item to the
 * adapter's itemClickListener.
 */
package com.teltedor.brasavik.app.main.myhome.housetype.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Community;

import java.util.List;

public class HouseTypeAdapter extends BaseListAdapter<Object> {
    public HouseTypeAdapter(List<Object> items) {
        super(items);
    }

    /**
     * Type 1 is for String and 2 is for Community; any other object gets the base adapter's type,
     * which onCreateViewHolder does not inflate.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof String)
            return 1;
        else if (item instanceof Community)
            return 2;
        else
            return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
            HeaderHolder holder = new HeaderHolder(root);
            return holder;
        } else if (viewType == 2) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myhome_housetype, parent, false);
            ItemHolder holder = new ItemHolder(root);
            return holder;

        }

        // Reached for any view type other than 1 or 2; onBindViewHolder skips the resulting null
        // holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        // Each holder class is made only for its matching item class, so the String and Community
        // casts below hold.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).headerContent.setText((String) items.get(position));
        } else if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            Community community = (Community) items.get(position);
            // Loads the cover from its URL, with the loading-failed icon as the fallback.
            ImageLoader2.getInstance().displayImage(community.getCoverUrl(), R.mipmap.icon_loading_failed, itemHolder.cover);
            itemHolder.name.setText(community.getName());
            itemHolder.houseTypeName.setText(community.getHouseTypeName());
            // Appending an empty string turns the area value into text for setText.
            itemHolder.area.setText(community.getArea() + "");
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView headerContent;

        public HeaderHolder(View itemView) {
            super(itemView);
            headerContent = (TextView) itemView.findViewById(R.id.item_myhome_housetype_header_content);

        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView houseTypeName;
        TextView area;

        public ItemHolder(final View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.item_myhome_housetype_cover);
            name = (TextView) itemView.findViewById(R.id.item_myhome_housetype_name);
            houseTypeName = (TextView) itemView.findViewById(R.id.item_myhome_housetype_house_type);
            area = (TextView) itemView.findViewById(R.id.item_myhome_housetype_area);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives NO_POSITION while the holder's position is unknown,
                    // such as during a removal, so the click is dropped rather than indexing items
                    // with -1.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(itemView, position, items.get(position));
                    }
                }
            });

        }
    }
}
