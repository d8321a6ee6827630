/*
 * Shows a strip of procedures with one marked as selected, and disables those whose state is -1.
 * selectedPosition starts at 0, so the first item looks selected until selectPosition is called. A
 * tap notifies itemClickListener and then moves the selection, redrawing every row.
 */
package com.teltedor.brasavik.app.main.myhome.live.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.ItemViewHolder;
import com.teltedor.brasavik.entity.Procedure;

import java.util.List;

public class ProcedureAdapter extends BaseListAdapter<Procedure> {
    private int selectedPosition;

    public ProcedureAdapter(List<Procedure> procedures) {
        super(procedures);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = createItemView(parent, R.layout.item_site_procedure);
        return new ProcedureHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProcedureHolder procedureHolder = (ProcedureHolder) holder;
        Procedure procedure = items.get(position);
        procedureHolder.nameView.setText(procedure.getName());
        // The selected flag on the icon lets its drawable show which procedure is current.
        procedureHolder.iconView.setSelected(selectedPosition==position);
        // State -1 disables both the icon and the whole row; every other state leaves them
        // enabled.
        procedureHolder.iconView.setEnabled(procedure.getState()!=-1);
        procedureHolder.itemView.setEnabled(procedure.getState()!=-1);
    }

    public void selectPosition(int position){
        selectedPosition = position;
        // A full refresh rebinds every row, so the previously selected row is cleared as well as
        // the new one set.
        notifyDataSetChanged();
    }

    private class ProcedureHolder extends ItemViewHolder {
        TextView nameView;
        ImageView iconView;

        private ProcedureHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_site_procedure_name_tv);
            iconView = (ImageView) itemView.findViewById(R.id.item_site_procedure_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                    // The highlight moves on every tap, whatever the listener does.
                    // SiteDetailActivity sets it back to its own selectedIndex the next time
                    // showItems runs.
                    selectPosition(getAdapterPosition());
                }
            });
        }
    }
}
