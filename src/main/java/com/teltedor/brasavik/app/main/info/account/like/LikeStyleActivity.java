/*
 * Lets the user choose several preferred styles in a four-column grid and saves them as the string
 * preference lead_style. initData parses the stored string into ids, which the adapter starts with
 * as selected. Save joins the adapter's current selection back into one string, commits it, sets
 * RESULT_OK and finishes. Back finishes without setting a result, and any other view is ignored.
 */
package com.teltedor.brasavik.app.main.info.account.like;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.start.StyleAdapter;
import com.teltedor.brasavik.entity.Text;
import com.teltedor.brasavik.util.ApkDownloader;
import com.teltedor.brasavik.util.PreferenceHelper;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.WindowUtils;

import java.util.List;

/**
 * 喜欢的风格
 */
public class LikeStyleActivity extends BaseActivity {

    private PreferenceHelper prefs = PreferenceHelper.getInstance();

    private Context context;
    private ImageView backView;
    private View saveView;

    private RecyclerView recyclerView;
    private StyleAdapter adapter;

    private List<Text> styles;
    /**
     * The initial selection read from preferences and handed to the adapter. On save, the current
     * selection is taken from the adapter's getSelectedIds instead.
     */
    private List<Integer> selectedIds;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the two header views reach finish. The default branch returns before it.
            switch (v.getId()) {
                case R.id.like_style_back_iv:

                    break;

                case R.id.like_style_save_tv:
                    prefs.beginEdit(LikeStyleActivity.this);
                    String ids = ApkDownloader.joinIds(adapter.getSelectedIds());
                    // A null or empty join result is stored as "", so the saved value is never
                    // null, and the next parseIds call receives an empty string.
                    if (!TextUtils.isEmpty(ids)) {
                        prefs.putString("lead_style", ids);
                    } else {
                        prefs.putString("lead_style", "");
                    }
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
     * Same contract as LikeStageActivity.start: the caller gets RESULT_OK only after Save.
     */
    public static void start(Activity activity, int req) {
        Intent intent = new Intent(activity, LikeStyleActivity.class);
        activity.startActivityForResult(intent, req);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        prefs.open(this);
        // "" is the default when no styles have been saved yet.
        String ids = prefs.getString("lead_style", "");
        selectedIds = ApkDownloader.parseIds(ids);
        styles = ApkDownloader.getStyles();
        GridLayoutManager manager = new GridLayoutManager(context, 4, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new StyleAdapter(styles, selectedIds);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void saveState(Bundle savedInstanceState) {

    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_like_style);
        backView = (ImageView) findViewById(R.id.like_style_back_iv);
        saveView = findViewById(R.id.like_style_save_tv);
        recyclerView = (RecyclerView) findViewById(R.id.like_style_rv);
        // The listener removes itself after the first layout and then pushes the title bar down by
        // the status bar height. The cast requires a LinearLayout parent.
        if (BaseApplication.statusBarTranslucent) {
            final RelativeLayout titleView = (RelativeLayout) findViewById(R.id.gp_title);
            //状态栏透明时,标题栏下移状态栏的高度
            titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                    if (params != null) {
                        params.topMargin = WindowUtils.getStatusBarHeight(LikeStyleActivity.this);
                    }
                    titleView.setLayoutParams(params);
                }
            });
        }
    }

    @Override
    protected void setupViews() {
        // Both buttons share one listener, which tells them apart by view id.
        backView.setOnClickListener(clickListener);
        saveView.setOnClickListener(clickListener);
    }

    @Override
    protected void setupListeners() {

    }

}
