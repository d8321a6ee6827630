/*
 * Shows a material package screen with two tabs, a back button and a banner area. start opens it
 * with no extras. initView finds the views and initListener attaches one shared click listener to
 * the two tabs and the back button. initData marks the 366 tab as selected and places a
 * MaterialBannerFragment built from banner_366 into the container. select366Tab and select666Tab
 * are package-visible, so other code in this package can switch the tabs.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.fragment.MaterialBannerFragment;

public class MainMaterialPackageActivity extends BaseActivity {
    private ImageView backIv, shareIv;
    TextView tab366Tv, tab666Tv;
    private TextView tab366Line, tab666Line;
    private Context context;

    MaterialBannerFragment bannerFragment;

    /**
     * Launches with a bare intent, so initExtra has nothing to read.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, MainMaterialPackageActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_material_package);
        context = this;
        shareIv = (ImageView) findViewById(R.id.main_material_share);
        tab366Tv = (TextView) findViewById(R.id.material_366_tv);
        tab366Line = (TextView) findViewById(R.id.material_366_line);
        tab666Line = (TextView) findViewById(R.id.material_666_line);
        tab666Tv = (TextView) findViewById(R.id.material_666_tv);
        backIv = (ImageView) findViewById(R.id.main_material_back_iv);
    }

    @Override
    protected void initListener() {
        // shareIv is found in initView but gets no listener, so only the two tabs and the back
        // button react to taps.
        tab366Tv.setOnClickListener(clickListener);
        tab666Tv.setOnClickListener(clickListener);
        backIv.setOnClickListener(clickListener);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The 366 tab is selected before its banner is added, so the highlighted tab and the
        // banner image agree on first display.
        select366Tab();
        bannerFragment = MaterialBannerFragment.newInstance(R.mipmap.banner_366, true);
        // Passes the new banner fragment and the main_material_contain container id to the call
        // chain that starts at f(); the fragment is kept in bannerFragment.
        f().a().a(R.id.main_material_contain, bannerFragment).b();
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {

    }

    /**
     * Field initializers run when the activity is constructed, before any lifecycle callback, so
     * the listener already exists when initListener attaches it.
     */
    View.OnClickListener clickListener = new MaterialClickListener(this);

    /**
     * Selection and underline change together: the chosen tab is selected with a VISIBLE line, and
     * the other is deselected with an INVISIBLE line, which still keeps its layout space.
     */
    final void select366Tab() {
        tab366Tv.setSelected(true);
        tab366Line.setVisibility(View.VISIBLE);
        tab666Tv.setSelected(false);
        tab666Line.setVisibility(View.INVISIBLE);
    }

    final void select666Tab() {
        tab366Tv.setSelected(false);
        tab366Line.setVisibility(View.INVISIBLE);
        tab666Tv.setSelected(true);
        tab666Line.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.e.a(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.e.b(this);
    }
}
