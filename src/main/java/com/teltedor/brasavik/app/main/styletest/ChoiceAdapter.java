/*
 * Lists choice strings for one question of the style test and reports the tapped one to a
 * ChoiceListener. The mode set through setMode picks which listener method receives the choice. A
 * tap highlights the row and, half a second later, sends the text with its first two characters
 * removed and trimmed. Rows are reset to white on each bind so a recycled holder does not keep an
 * earlier highlight.
 */
package com.teltedor.brasavik.app.main.styletest;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.ItemViewHolder;

import java.util.ArrayList;

public class ChoiceAdapter extends BaseListAdapter<String> {

    private ChoiceListener listener;
    private int mode = 0; // 0：area, 1:sex, 2:age

    public ChoiceAdapter() {
        super(new ArrayList<String>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style_test_choice, parent, false);
        return new ChoiceHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        // The mode is read at bind time, so a row bound before a later setMode call still reports
        // through the old mode until it is bound again.
        final int currentMode = mode;
        if (items == null || items.isEmpty())
            return;
        final String choice = items.get(i);
        final ChoiceHolder holder = (ChoiceHolder) viewHolder;
        holder.choiceText.setText(choice);
        holder.itemRoot.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.color_white));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.itemRoot.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.color_primary));
                // The 500 ms delay leaves the highlight colour visible before the listener reacts.
                viewHolder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (currentMode) {
                            case 0:
                                // substring(2) drops the first two characters and trim removes
                                // leftover spaces, e.g. "1. 60" becomes "60"; a choice shorter
                                // than two characters would throw StringIndexOutOfBoundsException.
                                // A mode other than 0, 1 or 2 reports nothing.
                                if (listener != null)
                                    listener.onAreaChosen(choice.substring(2, choice.length()).trim());
                                break;
                            case 1:
                                if (listener != null)
                                    listener.onSexChosen(choice.substring(2, choice.length()).trim());
                                break;
                            case 2:
                                if (listener != null)
                                    listener.onAgeChosen(choice.substring(2, choice.length()).trim());
                                break;
                        }
                    }
                }, 500);
            }
        });
    }

    public void setViewClickListener(ChoiceListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    class ChoiceHolder extends ItemViewHolder {
        TextView choiceText;
        View itemRoot;

        public ChoiceHolder(View v) {
            super(v);
            choiceText = (TextView) v.findViewById(R.id.tv_choice);
            itemRoot = v.findViewById(R.id.item_root);
        }
    }
}
