/*
 * Shows the decoration stages as a multiple-choice checklist and remembers which ones are ticked.
 * initData loads the stages from ApkDownloader.getStages, restores ticks from the done string set
 * in the decorate_task preferences, and shows the progress count. Each item click rebuilds that
 * set from the list's checked state, saves it and updates the count. Stages are matched by their
 * id as a string, not by position.
 */
package com.teltedor.brasavik.app.main.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.entity.Text;
import com.teltedor.brasavik.util.ApkDownloader;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 装修任务: 按装修阶段列出的任务清单, 勾选记录已完成的事项
 */
public class DecorateTaskActivity extends TitleActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView progressText;
    private List<Text> stages;
    private SharedPreferences preferences;

    public static void start(Context context) {
        Intent intent = new Intent(context, DecorateTaskActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_decorate_task;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TitleBarViews.setTitleText(titleContainer, "装修任务");
        addTitleIcon(R.mipmap.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        listView = (ListView) findViewById(R.id.decorate_task_lv);
        progressText = (TextView) findViewById(R.id.decorate_task_progress_tv);
    }

    @Override
    protected void initData() {
        preferences = getSharedPreferences("decorate_task", Context.MODE_PRIVATE);
        stages = ApkDownloader.getStages();
        List<String> names = new ArrayList<>();
        for (Text stage : stages) {
            names.add(stage.getText());
        }
        // CHOICE_MODE_MULTIPLE makes the ListView track checks itself, so onItemClick only has to
        // read them.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_decorate_task, names));
        Set<String> done = preferences.getStringSet("done", new HashSet<String>());
        for (int i = 0; i < stages.size(); i++) {
            // Restoring by id means a stage keeps its tick even if the order of stages changes.
            listView.setItemChecked(i, done.contains(String.valueOf(stages.get(i).getId())));
        }
        listView.setOnItemClickListener(this);
        showProgress(done.size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The set is rebuilt from scratch on each click rather than toggled, so it mirrors exactly
        // what is checked; apply writes it in the background.
        Set<String> done = new HashSet<>();
        for (int i = 0; i < stages.size(); i++) {
            if (listView.isItemChecked(i)) {
                done.add(String.valueOf(stages.get(i).getId()));
            }
        }
        preferences.edit().putStringSet("done", done).apply();
        showProgress(done.size());
    }

    private void showProgress(int count) {
        // For example, 3 ticked stages out of 8 reads 已完成 3/8.
        progressText.setText("已完成 " + count + "/" + stages.size());
    }
}
