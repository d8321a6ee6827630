/*
 * A RecyclerView adapter base that holds a list of items plus optional item and view click
 * listeners for subclasses to call; subclasses supply view holder creation and binding.
 */
package com.teltedor.brasavik.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来构造列表项数据适配器
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items;
    protected Context context;
    public OnItemClickListener<T> itemClickListener;
    public OnViewClickListener viewClickListener;

    public BaseListAdapter(List<T> items) {
        // The list is kept by reference, not copied, so setItems and addItems share the caller's
        // list.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public void setViewClickListener(OnViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        // Null or empty input is ignored without any notification; a missing list is created
        // first, then every item is appended and the whole list is redrawn.
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items == null) this.items = new ArrayList<>();
        for (T item : items) this.items.add(item);
        notifyDataSetChanged();
    }

    public View createItemView(ViewGroup parent, int resource) {
        // context stays null until the first item view is created here.
        context = parent.getContext();
        // Passing attachToRoot as false applies the parent's layout params but leaves attaching
        // the view to the RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
    }

    public List<T> getItems() {
        return items;
    }

    public int getSize() {
        return items != null ? items.size() : 0;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int pos, T item);
    }

    public interface OnViewClickListener {
        void onClick(View view);
    }
}
