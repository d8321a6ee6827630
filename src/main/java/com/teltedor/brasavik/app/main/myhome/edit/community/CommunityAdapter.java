/*
 * Shows communities in a RecyclerView, one name per row; each row forwards its click, with the
 * clicked Community, to the inherited itemClickListener.
 */
package com.teltedor.brasavik.app.main.myhome.edit.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Community;

import java.util.List;

public class CommunityAdapter extends BaseListAdapter<Community> {

    public CommunityAdapter(List<Community> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = createItemView(parent, R.layout.item_search_community);
        return new CommunityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // items is the inherited backing list, and position indexes it directly.
        Community community = items.get(position);
        CommunityViewHolder communityViewHolder = (CommunityViewHolder) holder;
        communityViewHolder.nameText.setText(community.getName());
    }

    private class CommunityViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        private CommunityViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.search_community_item_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so the click maps to the
                    // entry shown now. NO_POSITION, which covers rows being removed or not yet
                    // laid out, is skipped, as are clicks when no listener is set.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });
        }
    }
}
