/*
 * Lets the user pick at most one decoration stage from a three-column grid and saves it as the int
 * preference lead_stage_id. initData reads the stored id, defaulting to -1, into the adapter. The
 * selection listener keeps the adapter's single selected id in step with taps. Save writes that id
 * back, sets RESULT_OK and finishes, while Back finishes without setting a result. initData relies
 * on the context field that setupHeader assigns.
 */
package com.teltedor.brasavik.app.main.info.account.like;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.start.StageAdapter;
import com.teltedor.brasavik.entity.Text;
import com.teltedor.brasavik.util.ApkDownloader;
import com.teltedor.brasavik.util.PreferenceHelper;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.WindowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 装修阶段选择页面
 */
public class LikeStageActivity extends BaseActivity {

    /**
     * Shared singleton: initData reads through open, and Save writes between beginEdit and commit.
     */
    private PreferenceHelper prefs = PreferenceHelper.getInstance();

    private Context context;

    private ImageView backView;
    private View saveView;

    private RecyclerView contentView;
    private StageAdapter adapter;
    private List<Text> stages;

    /**
     * Selecting a stage replaces any earlier choice. Deselecting stores -1, so a later save
     * records no stage. Every toggle, on or off, is logged as a decoration_stage event.
     */
    StageAdapter.OnStageSelectedListener stageListener = new StageAdapter.OnStageSelectedListener() {
        @Override
        public void onStageSelected(Text stage, int position, boolean selected) {
            if (selected) {
                adapter.setSelectedId(stage.getId());
            } else {
                adapter.setSelectedId(-1);
            }
            MobclickAgent.onEvent(LikeStageActivity.this, "decoration_stage");
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back and Save both fall through to finish. Any other view returns early, so the page
            // stays open.
            switch (v.getId()) {
                case R.id.like_stage_back_iv:
                    break;

                case R.id.like_stage_save_tv:
                    prefs.beginEdit(context);
                    // Example: with stage 4 selected this stores 4. With nothing selected it
                    // stores -1, the same default initData reads back.
                    prefs.putInt("lead_stage_id", adapter.getSelectedId());
                    prefs.commit();
                    setResult(RESULT_OK);
                    break;

                default:
                    return;
            }
            finish();
        }
    };

    /**
     * The caller receives RESULT_OK for request code req only when Save was pressed.
     */
    public static void start(Activity activity, int req) {
        Intent intent = new Intent(activity, LikeStageActivity.class);
        activity.startActivityForResult(intent, req);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        stages = ApkDownloader.getStages();
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        contentView.setLayoutManager(manager);

        adapter = new StageAdapter(stages);
        contentView.setAdapter(adapter);

        prefs.open(this);
        // -1 means no stage has been saved yet.
        int selectedId = prefs.getInt("lead_stage_id", -1);
        adapter.setSelectedId(selectedId);
        adapter.setOnStageSelectedListener(stageListener);
    }

    @Override
    protected void saveState(Bundle savedInstanceState) {

    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_like_stage);
        context = this;

        backView = (ImageView) findViewById(R.id.like_stage_back_iv);
        saveView = findViewById(R.id.like_stage_save_tv);
        contentView = (RecyclerView) findViewById(R.id.like_stage_content_rv);

        // The listener removes itself on the first layout pass, so the status bar margin is
        // applied once. The cast requires the title bar's parent to be a LinearLayout.
        if (BaseApplication.statusBarTranslucent) {
            final RelativeLayout titleView = (RelativeLayout) findViewById(R.id.gp_title);
            //状态栏透明时,标题栏下移状态栏的高度
            titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                    if (params != null) {
                        params.topMargin = WindowUtils.getStatusBarHeight(LikeStageActivity.this);
                    }
                    titleView.setLayoutParams(params);
                }
            });
        }
    }

    @Override
    protected void setupViews() {
        backView.setOnClickListener(clickListener);
        saveView.setOnClickListener(clickListener);
    }

    @Override
    protected void setupListeners() {

    }
}
