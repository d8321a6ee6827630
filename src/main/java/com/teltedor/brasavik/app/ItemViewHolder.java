/*
 * A plain RecyclerView holder that only wraps an item view, for adapters that need no extra
 * fields.
 */
package com.teltedor.brasavik.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 通用的ItemViewHolder
 */

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
