/*
 * A list-view style adapter that passes its current item count to an optional listener each time
 * notifyDataSetChanged is called, before the base class notifies its observers.
 */
package com.teltedor.brasavik.app;

import android.widget.BaseAdapter;

/**
 * 注意: 此类继承{@link BaseAdapter}而非RecyclerView.Adapter
 */
public abstract class BaseCountAdapter extends android.widget.BaseAdapter {
    public CountChangeListener countListener;

    public void setCountListener(CountChangeListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public void notifyDataSetChanged() {
        if (countListener != null) {
            countListener.onCountChanged(getCount());
        }
        super.notifyDataSetChanged();
    }

    public interface CountChangeListener {
        void onCountChanged(int count);
    }
}
