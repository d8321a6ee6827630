/*
 * Hosts two fragments, the 366 and 666 material packages, behind two tabs, and switches between
 * them by hiding one and showing the other. start packs the initial tab and one sign-up source per
 * fragment into the intent. initData builds both fragments, each with its sign-up value as the
 * sign_up argument, then selects the first tab. selectTab keeps the tab highlights, underlines,
 * title and visible fragment in step, and uses currentIndex to skip reselection. Page entry and
 * exit are reported to StatService in onResume and onPause.
 */
package com.teltedor.brasavik.app.main.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.material.Material366Fragment;
import com.teltedor.brasavik.material.Material666Fragment;

/**
 * 主材包: 366 / 666 两个标签页, 各自带报名表单
 */
public class MaterialPackageActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private TextView tab366Tv;
    private TextView tab666Tv;
    private View line366;
    private View line666;
    private View backIv;

    /**
     * Both fragments are created up front, but each is added to the container only the first time
     * its tab is shown.
     */
    private Fragment[] fragments = new Fragment[2];
    /**
     * -1 means no tab has been shown yet, so the first selectTab has nothing to hide.
     */
    private int currentIndex = -1;

    /**
     * @param position  0 显示366, 1 显示666
     * @param signUp366 366页报名来源
     * @param signUp666 666页报名来源
     */
    public static void start(Context context, int position, int signUp366, int signUp666) {
        Intent intent = new Intent(context, MaterialPackageActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("sign_up_366", signUp366);
        intent.putExtra("sign_up_666", signUp666);
        context.startActivity(intent);
    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_material_package);
        titleTv = (TextView) findViewById(R.id.material_title_tv);
        tab366Tv = (TextView) findViewById(R.id.material_366_tv);
        tab666Tv = (TextView) findViewById(R.id.material_666_tv);
        line366 = findViewById(R.id.material_366_line);
        line666 = findViewById(R.id.material_666_line);
        backIv = findViewById(R.id.main_material_back_iv);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void setupListeners() {
        tab366Tv.setOnClickListener(this);
        tab666Tv.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        fragments[0] = createFragment(new Material366Fragment(), intent.getIntExtra("sign_up_366", 0));
        fragments[1] = createFragment(new Material666Fragment(), intent.getIntExtra("sign_up_666", 0));
        // Any positive position opens the 666 tab, and zero, a negative value or a missing extra
        // opens 366; for example, position 2 selects index 1.
        selectTab(intent.getIntExtra("position", 0) > 0 ? 1 : 0);
    }

    private Fragment createFragment(Fragment fragment, int signUp) {
        Bundle args = new Bundle();
        args.putInt("sign_up", signUp);
        fragment.setArguments(args);
        return fragment;
    }

    private void selectTab(int index) {
        // Clicking the tab that is already shown does nothing.
        if (index == currentIndex) {
            return;
        }
        tab366Tv.setSelected(index == 0);
        line366.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        tab666Tv.setSelected(index == 1);
        line666.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        titleTv.setText(index == 0 ? "366主材包" : "666主材包");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding rather than removing keeps the previous fragment and its views alive, so
        // switching back shows it as it was left.
        if (currentIndex >= 0) {
            transaction.hide(fragments[currentIndex]);
        }
        // isAdded separates the first visit, which adds the fragment into main_material_contain,
        // from later visits, which only show it.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_material_contain, fragments[index]);
        }
        transaction.commit();
        currentIndex = index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.material_366_tv:
                selectTab(0);
                break;
            case R.id.material_666_tv:
                selectTab(1);
                break;
            case R.id.main_material_back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void saveState(Bundle outState) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
