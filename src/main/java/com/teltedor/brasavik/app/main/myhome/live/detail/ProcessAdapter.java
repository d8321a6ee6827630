/*
 * ListView adapter for the process steps of one live entry. Each row shows its 1-based step
 * number, title, content and acceptance state. Rows are recycled through a holder stored in the
 * view tag. Rows are not clickable, because isEnabled returns false. setProcesses swaps the
 * backing list and redraws.
 */
package com.teltedor.brasavik.app.main.myhome.live.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseCountAdapter;
import com.teltedor.brasavik.entity.Process;

import java.util.List;
import java.util.Locale;

public class ProcessAdapter extends BaseCountAdapter {
    private List<Process> processes;
    private LayoutInflater inflater;

    /**
     * processes may be null here; getCount then reports 0, so getView is not asked for rows.
     */
    public ProcessAdapter(Context context, List<Process> processes) {
        inflater = LayoutInflater.from(context);
        this.processes = processes;
    }

    /**
     * Replacing the list and notifying makes the ListView reread getCount and rebind every row.
     */
    public void setProcesses(List<Process> processes) {
        this.processes = processes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return processes != null ? processes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Assumes position is below getCount; it is not guarded against a null or shorter list.
        return processes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProcessHolder holder;
        // A new row inflates the layout once and caches its TextViews in the tag. Recycled rows
        // skip the findViewById calls and reuse the cached holder.
        if (convertView == null) {
            holder = new ProcessHolder();
            convertView = inflater.inflate(R.layout.item_site_detail_process, parent, false);
            holder.positionView = (TextView) convertView.findViewById(R.id.item_site_detail_process_position_tv);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_site_detail_process_title_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.item_site_detail_process_content_tv);
            holder.stateView = (TextView) convertView.findViewById(R.id.item_site_detail_process_state_tv);
            convertView.setTag(holder);
        } else {
            holder = (ProcessHolder) convertView.getTag();
        }
        Process process = (Process) getItem(position);
        if (process != null) {
            // Step numbers are 1-based: position 0 is shown as step 1, position 2 as step 3.
            holder.positionView.setText(String.format(Locale.getDefault(),"工序%d", position + 1));
            holder.titleView.setText(process.getTitle());
            holder.contentView.setText(process.getContent());
            // Only state 2 is shown as complete; every other value, including unknown ones, shows
            // as not complete.
            holder.stateView.setText(String.format(Locale.getDefault(),"监理验收:%s", process.getState() == 2 ? "完成" : "未完成"));
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so the list does not highlight or deliver clicks for process
        // steps.
        return false;
    }

    private class ProcessHolder {
        TextView positionView;
        TextView titleView;
        TextView contentView;
        TextView stateView;
    }

}
