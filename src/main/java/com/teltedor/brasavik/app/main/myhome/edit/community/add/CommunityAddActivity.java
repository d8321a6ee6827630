/*
 * Lets the user edit a community name and hands the cleaned value back to the caller as an
 * activity result. startForResult passes the current value in the "community" extra, and initData
 * copies it into the edit field. Tapping the header finish text strips spaces and newlines. If
 * anything remains, it sets RESULT_OK with the same key, then closes the screen. initData writes
 * to the field that setupHeader looks up, so setupHeader must run first.
 */
package com.teltedor.brasavik.app.main.myhome.edit.community.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.view.ClearEditText;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.WindowUtils;

public class CommunityAddActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText communityEditText;

    /**
     * The caller receives the edited name in its own onActivityResult under requestCode, reading
     * the "community" extra.
     */
    public static void startForResult(Activity activity, String community, int requestCode) {
        Intent intent = new Intent(activity, CommunityAddActivity.class);
        intent.putExtra("community", community);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("所在小区");
        String community = getIntent().getStringExtra("community");
        communityEditText.setText(community);
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_community_add);
        communityEditText = (ClearEditText) findViewById(R.id.community_add_et);
        // The title bar gets a top margin equal to the status bar height, but only when the status
        // bar is translucent.
        if (BaseApplication.statusBarTranslucent) {
            // Push the title bar below the translucent status bar
            final ViewGroup titleLayout = (ViewGroup) findViewById(R.id.gp_title);
            titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself before changing the layout params;
                    // setLayoutParams triggers another layout pass, so it would otherwise fire
                    // again on every layout.
                    titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                    if (params != null) {
                        params.topMargin = WindowUtils.getStatusBarHeight(CommunityAddActivity.this);
                    }
                    titleLayout.setLayoutParams(params);
                }
            });
        }

    }

    @Override
    protected void setupViews() {
        // Only the finish text in the header is wired; onClick handles no other view.
        headerFinishText.setOnClickListener(this);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_finish_tv:
                String community = communityEditText.getText().toString();
                // Only plain spaces and newlines are removed, so " Green Park\n" becomes
                // "GreenPark" while tabs stay.
                community = community.replace(" ", "");
                community = community.replaceAll("\\n", "");
                // If the cleaned text is empty, setResult is never called and the caller gets
                // Android's default RESULT_CANCELED with no data.
                if (!TextUtils.isEmpty(community)) {
                    Intent intent = new Intent();
                    intent.putExtra("community", community);
                    setResult(RESULT_OK, intent);
                }
                DensityUtils.hideKeyboard(this);
                finish();
                break;
        }
    }
}
