/*
 * Generic click callback that receives the clicked view, its adapter position and the bound item
 * of type T.
 */
package com.brasavik.common.view.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
