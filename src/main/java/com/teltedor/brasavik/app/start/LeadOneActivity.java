/*
 * First-run guide where the user picks a decoration stage and styles before entering the main
 * screen. Stages from ApkDownloader.getStages fill a 3-column grid, and styles from getStyles fill
 * a 4-column grid. The enter button saves the choices and clears the first-run flag in both
 * preferences and Constant.GlobalData. It then starts MainActivity and finishes this screen, so
 * Back does not return here.
 */
package com.teltedor.brasavik.app.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.entity.Constant;
import com.teltedor.brasavik.util.ApkDownloader;
import com.teltedor.brasavik.util.PreferenceHelper;

/**
 * 首次启动引导: 选择装修阶段和喜欢的风格
 */
public class LeadOneActivity extends BaseActivity {

    private PreferenceHelper prefs = PreferenceHelper.getInstance();
    private RecyclerView stageView;
    private RecyclerView styleView;
    private View enterView;
    private StageAdapter stageAdapter;
    private StyleAdapter styleAdapter;

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_lead_one);
        stageView = (RecyclerView) findViewById(R.id.lead_one_stage_rv);
        styleView = (RecyclerView) findViewById(R.id.lead_one_style_rv);
        enterView = findViewById(R.id.lead_one_enter_tv);
    }

    @Override
    protected void setupViews() {
        stageView.setLayoutManager(new GridLayoutManager(this, 3));
        styleView.setLayoutManager(new GridLayoutManager(this, 4));
    }

    @Override
    protected void setupListeners() {
        enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.beginEdit(LeadOneActivity.this);
                // If no stage was picked, StageAdapter's unselected value -1 is stored.
                prefs.putInt("lead_stage_id", stageAdapter.getSelectedId());
                // Selected style ids are joined into one string by ApkDownloader.joinIds before
                // saving.
                prefs.putString("lead_style", ApkDownloader.joinIds(styleAdapter.getSelectedIds()));
                prefs.putBoolean("is_first", false);
                prefs.commit();
                // The in-memory flag is cleared as well, so code reading GlobalData in this
                // process sees the change without rereading preferences.
                Constant.GlobalData.IS_FIRST = false;
                startActivity(new Intent(LeadOneActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        stageAdapter = new StageAdapter(ApkDownloader.getStages());
        stageView.setAdapter(stageAdapter);
        styleAdapter = new StyleAdapter(ApkDownloader.getStyles(), null);
        styleView.setAdapter(styleAdapter);
    }

    @Override
    protected void saveState(Bundle outState) {

    }
}
