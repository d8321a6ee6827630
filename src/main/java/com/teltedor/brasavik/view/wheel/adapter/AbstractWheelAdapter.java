/*
 * Builds the rows of a wheel picker: a subclass supplies each row's text through getItemText and
 * must override getItemCount, because the base returns 0 and then no row is ever built.
 * getItemView inflates a new row or reuses cachedView, then writes that text into the TextView
 * that getTextView finds. getItemsCount, getItem and setItemTextResourceId only forward to
 * getItemCount, getItemView and setItemTextResource. Registered DataSetObservers are told of a
 * change only when a subclass calls notifyDataChanged or notifyDataChangedEvent.
 */
package com.teltedor.brasavik.view.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮文字适配器：每项由布局 itemResource 生成，文字显示在 itemTextResource 所指的 TextView 上
 */
public abstract class AbstractWheelAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * 0 means no layout, so getItemView builds a bare TextView instead of inflating.
     */
    protected int itemResource;
    /**
     * 0 means the row view itself must be a TextView for its text to be set.
     */
    protected int itemTextResource;

    /**
     * Created on the first registration and null until then, so the unregister and notify methods
     * check for null first.
     */
    private List<DataSetObserver> observers;

    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        inflater = LayoutInflater.from(context);
    }

    public abstract CharSequence getItemText(int index);

    public int getItemsCount() {
        return getItemCount();
    }

    /**
     * With this default of 0, getItemView rejects every index and returns null.
     */
    public int getItemCount() {
        return 0;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        return getItemView(index, cachedView, parent);
    }

    /**
     * An out-of-range index gives null rather than an exception; with 5 items, both -1 and 5 give
     * null. A cachedView is rebound as it is, without checking which layout it came from.
     */
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            if (itemResource != 0) {
                view = inflater.inflate(itemResource, parent, false);
            } else {
                view = new TextView(context);
            }
        }
        // If no TextView is found, the view comes back with whatever content it already had.
        TextView textView = getTextView(view);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text becomes "", so a reused view never keeps the text of the row it showed
            // before.
            textView.setText(text != null ? text : "");
            textView.setGravity(Gravity.CENTER);
        }
        return view;
    }

    /**
     * Searches inside the view for itemTextResource first; if that is 0 or names no TextView, the
     * view itself is used when it is a TextView, and otherwise the result is null.
     */
    private TextView getTextView(View view) {
        if (itemTextResource != 0) {
            View textView = view.findViewById(itemTextResource);
            if (textView instanceof TextView) {
                return (TextView) textView;
            }
        }
        return (view instanceof TextView) ? (TextView) view : null;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResourceId(int itemTextResource) {
        setItemTextResource(itemTextResource);
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        // Duplicates are kept, so an observer registered twice gets onChanged twice per change,
        // and one unregister removes only one entry.
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    protected void notifyDataChanged() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }

    protected void notifyDataChangedEvent() {
        notifyDataChanged();
    }
}
