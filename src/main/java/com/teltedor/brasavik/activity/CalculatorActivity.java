/*
 * Shows a grid of six calculator entries for floor tile, floor, paint, wallpaper, wall tile and
 * curtain, each an icon with a label. initView binds the GridView, initListener attaches the tap
 * listener, and initData builds the fixed list and installs a CalculatorAdapter over it, so taps
 * arrive at CalculatorItemClickListener with the tapped cell's position.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.adapter.CalculatorAdapter;
import com.teltedor.brasavik.model.CalculatorItem;

import java.util.ArrayList;
import java.util.List;

public class CalculatorActivity extends BaseActivity {

    private GridView gridView;
    CalculatorAdapter adapter;

    /**
     * One listener instance handles taps on every grid cell.
     */
    private AdapterView.OnItemClickListener itemClickListener = new CalculatorItemClickListener(this);

    public static void start(Context context) {
        Intent intent = new Intent(context, CalculatorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_calculator);
        gridView = (GridView) findViewById(R.id.calculator_gv);
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onReady() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("计算器");
        // The order of these adds sets each item's grid position, which is the position the click
        // listener receives.
        final List<CalculatorItem> list = new ArrayList<CalculatorItem>();
        list.add(new CalculatorItem(R.mipmap.icon_floortile, "地砖"));
        list.add(new CalculatorItem(R.mipmap.icon_floor, "地板"));
        list.add(new CalculatorItem(R.mipmap.icon_paint, "涂料"));
        list.add(new CalculatorItem(R.mipmap.icon_wallpager, "壁纸"));
        list.add(new CalculatorItem(R.mipmap.icon_walltile, "墙砖"));
        list.add(new CalculatorItem(R.mipmap.icon_curtain, "窗帘"));
        adapter = new CalculatorAdapter(this, list, 2);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onRestore(Bundle savedInstanceState) {

    }

    @Override
    public void onBack(View v) {
        // Back closes only this screen.
        finish();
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
