/*
 * Binds design summaries to list rows. Each row inflates one item layout, loads the photo through
 * the image loader, and fills in name, city, community, area and style. Empty city or community
 * values show placeholder text, and an empty area shows "0". A row click is resolved to the
 * holder's current adapter position and forwarded, with the matching entry from the inherited
 * items list, to the click listener held by BaseListAdapter.
 */
package com.teltedor.brasavik.app.main.info.design;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.CloudeDesignInfo;

import java.util.List;

public class CloudeDesignAdapter extends BaseListAdapter<CloudeDesignInfo> {

    public CloudeDesignAdapter(List<CloudeDesignInfo> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();

        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cloudedesign, viewGroup, false);
        return new DesignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders that this adapter did not create are left unchanged.
        if (viewHolder == null || !(viewHolder instanceof DesignViewHolder)) {
            return;
        }

        DesignViewHolder holder = (DesignViewHolder) viewHolder;
        CloudeDesignInfo item = items.get(position);


        holder.styleTv.setText(item.getStyle());
        // bg_default_loading is passed to the image loader as the placeholder image for the photo.
        ImageLoader2.getInstance().displayImage(item.getPhoto_url(), R.mipmap.bg_default_loading, holder.pictureImg);
        // Concatenating with an empty string means a null name is shown as the text "null" rather
        // than passed to setText as null.
        holder.nameTv.setText("" + item.getName());

        // A null or empty city shows a fixed placeholder label; the community below follows the
        // same rule with its own label.
        String province = item.getCityName();
        if (TextUtils.isEmpty(province)) {
            holder.provinceTv.setText("暂无城市");
        } else {
            holder.provinceTv.setText(province);
        }

        String address = item.getCommunityName();
        if (TextUtils.isEmpty(address)) {
            holder.villageTv.setText("暂无小区");
        } else {
            holder.villageTv.setText(address);
        }
        // The area stays a string; an empty value is replaced by "0" and nothing is converted to a
        // number.
        String size = item.getAera();
        if (TextUtils.isEmpty(size)) {
            size = "0";
            holder.sizeTv.setText(size);
        } else {
            holder.sizeTv.setText(size);
        }


    }

    class DesignViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureImg;
        TextView nameTv;
        TextView provinceTv;
        TextView villageTv;
        TextView sizeTv;
        TextView styleTv;

        public DesignViewHolder(final View itemView) {
            super(itemView);
            pictureImg = (ImageView) itemView.findViewById(R.id.pictue_img);
            nameTv = (TextView) itemView.findViewById(R.id.nametv);
            provinceTv = (TextView) itemView.findViewById(R.id.cloude_province_tv);
            villageTv = (TextView) itemView.findViewById(R.id.cloude_village_tv);
            sizeTv = (TextView) itemView.findViewById(R.id.cloude_size_tv);
            styleTv = (TextView) itemView.findViewById(R.id.effect_picture);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time, so it still matches
                    // after items shift; NO_POSITION, returned when the holder's item is no longer
                    // bound, is ignored.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(itemView, position, items.get(position));
                    }
                }
            });
        }
    }


}
