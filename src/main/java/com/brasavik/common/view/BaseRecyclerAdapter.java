/*
 * A generic RecyclerView adapter base that holds a list of items and an optional click listener.
 * Subclasses inflate rows through createItemView, which also records the parent's context.
 * setItems replaces the list and addItems appends to it, and both refresh the whole list with
 * notifyDataSetChanged. A null list counts as zero items.
 */
package com.brasavik.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items;
    protected Context context;

    public BaseRecyclerAdapter(List<T> items) {
        // Stores the list passed in rather than a copy, so addItems later adds to that same list
        // object.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View v, int postion, T data);
    }

    public OnItemClickListener<T> itemClickListener;

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        // Null or empty input is ignored and causes no refresh.
        if (items != null && !items.isEmpty()) {
            // Creates a backing list when the adapter was built or set with null.
            if (this.items == null) {
                this.items = new ArrayList<T>();
            }

            for (T item : items) {
                this.items.add(item);
            }

            notifyDataSetChanged();
        }
    }

    public View createItemView(ViewGroup parent, int layout) {
        context = parent.getContext();
        // attachToRoot is false: the parent's layout params are applied, but the RecyclerView
        // attaches the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

}
