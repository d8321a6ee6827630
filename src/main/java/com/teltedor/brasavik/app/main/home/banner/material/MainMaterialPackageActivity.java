/*
 * Shows the 366 and 666 material packages as two tabs over a single MaterialPackageFragment. The
 * "position" extra picks the starting tab: a positive value selects 666, and 0, a negative value
 * or a missing extra select 366. Tab clicks switch the fragment's banner instead of replacing the
 * fragment. Each tab's state is its text view's selected flag plus the visibility of its underline
 * view. Baidu StatService is told about resume and pause.
 */
package com.teltedor.brasavik.app.main.home.banner.material;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;

public class MainMaterialPackageActivity extends BaseActivity {

    private ImageView shareIv;
    private TextView tab366Tv;
    private TextView tab666Tv;
    private TextView line366;
    private TextView line666;
    private MaterialPackageFragment contentFragment;
    private TextView titleTv;
    private ImageView backIv;

    private Context context;

    /**
     * Opens the 366 tab, since position 0 is not positive.
     */
    public static void start(Activity context) {
        startAtPosition(context, 0);
    }

    public static void startAtPosition(Activity context, int position) {
        Intent intent = new Intent(context, MainMaterialPackageActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    //显示366tab状态
    private void select366Tab() {
        tab366Tv.setSelected(true);
        // INVISIBLE rather than GONE keeps the hidden underline's space, so the tab row does not
        // shift when switching.
        line366.setVisibility(View.VISIBLE);
        tab666Tv.setSelected(false);
        line666.setVisibility(View.INVISIBLE);
    }

    //显示666tab状态
    private void select666Tab() {
        tab366Tv.setSelected(false);
        line366.setVisibility(View.INVISIBLE);
        tab666Tv.setSelected(true);
        line666.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // For example, position 1 or 5 opens 666, and 0 opens 366.
        int position = getIntent().getIntExtra("position", 0);
        if (position > 0) {
            select666Tab();
            titleTv.setText("666主材包");
        } else {
            select366Tab();
            titleTv.setText("366主材包");
        }
        // The boolean is true exactly when the 366 banner is shown, matching the flag passed to
        // switchBanner in the click handler.
        contentFragment = MaterialPackageFragment.newInstance(position > 0 ? R.mipmap.banner_666 : R.mipmap.banner_366, position <= 0);
        // The fragment is added once here into the container inflated by initView, so initView
        // must run first.
        getSupportFragmentManager().beginTransaction().add(R.id.main_material_contain, contentFragment).commit();
    }

    @Override
    protected void initOptional(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_material_package);
        context = this;

        shareIv = (ImageView) findViewById(R.id.main_material_share);
        tab366Tv = (TextView) findViewById(R.id.material_366_tv);
        line366 = (TextView) findViewById(R.id.material_366_line);
        line666 = (TextView) findViewById(R.id.material_666_line);
        tab666Tv = (TextView) findViewById(R.id.material_666_tv);
        backIv = (ImageView) findViewById(R.id.main_material_back_iv);
        titleTv = (TextView) findViewById(R.id.material_title_tv);
    }

    @Override
    protected void initListener() {
        tab366Tv.setOnClickListener(clickListener);
        tab666Tv.setOnClickListener(clickListener);
        backIv.setOnClickListener(clickListener);
    }

    @Override
    protected void initOther() {
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.material_366_tv:
                    // Tapping the tab that is already active does nothing, which avoids reloading
                    // the same banner.
                    if (!tab366Tv.isSelected()) {
                        select366Tab();
                        contentFragment.switchBanner(R.mipmap.banner_366, true);
                    }
                    break;
                case R.id.material_666_tv:
                    if (!tab666Tv.isSelected()) {
                        select666Tab();
                        contentFragment.switchBanner(R.mipmap.banner_666, false);
                    }
                    break;
                case R.id.main_material_back_iv:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with StatService.onResume so Baidu statistics can time how long the page is
        // shown.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
