/*
 * Shows a grid of six material calculators, each an icon and a label, and opens
 * RoomCalculateActivity for the tapped one. setupHeader inflates the layout and finds the grid,
 * initData fills a CalculatorAdapter with the entries, and setupViews attaches the click listener,
 * so both of those rely on setupHeader having assigned gridView first. A click maps the entry's
 * label to a numeric type and a screen title, passes them as the "name" and "type" extras, and
 * logs a "calculate_" event with that type to Umeng. onPause and onResume forward the page
 * lifecycle to Baidu statistics.
 */
package com.teltedor.brasavik.app.main.home.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.main.home.calculator.room.RoomCalculateActivity;
import com.teltedor.brasavik.entity.Text;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.WindowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CalculatorActivity extends BaseActivity {

    private GridView gridView;
    private CalculatorAdapter adapter;

    public static void start(final Context context) {
        context.startActivity(new Intent(context, CalculatorActivity.class));
    }

    @Override
    protected void initData(Bundle data) {
        setHeaderTitle("计算器");
        // The order of entries here is the order in the grid, and each label must equal one of the
        // strings tested in onItemClickListener, or a tap on it falls through with the default
        // type.
        List<Text> items = new ArrayList<>();
        Text pakingTile = new Text(R.mipmap.icon_floortile, "地砖");
        items.add(pakingTile);
        Text floor = new Text(R.mipmap.icon_floor, "地板");
        items.add(floor);
        Text coating = new Text(R.mipmap.icon_paint, "涂料");
        items.add(coating);
        Text wallpager = new Text(R.mipmap.icon_wallpager, "壁纸");
        items.add(wallpager);
        Text parkingTile = new Text(R.mipmap.icon_walltile, "墙砖");
        items.add(parkingTile);
        Text curtain = new Text(R.mipmap.icon_curtain, "窗帘");
        items.add(curtain);
        // Passing 2 as layoutType makes the adapter inflate image_text_item_168 for each cell
        // instead of image_text_item_104.
        adapter = new CalculatorAdapter(this, items, 2);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void saveState(Bundle saveState) {

    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_calculator);
        gridView = (GridView) findViewById(R.id.calculator_gv);
        // The title bar needs extra top padding only when the app draws under a translucent status
        // bar.
        if (BaseApplication.statusBarTranslucent) {
            final ViewGroup titleBar = (ViewGroup) findViewById(R.id.gp_title);
            ViewTreeObserver viewTreeObserver = titleBar.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the padding apply on the first layout pass
                    // only; setPadding itself requests a new layout, so a listener left attached
                    // would fire again on every later pass.
                    titleBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Push the title bar below the status bar
                    titleBar.setPadding(0, WindowUtils.getStatusBarHeight(CalculatorActivity.this), 0, 0);
                }
            });
        }
    }

    @Override
    protected void setupViews() {
        gridView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    public void onBack(View v) {
        finish();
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

    /**
     * Maps the tapped entry to calculator type 1 to 6 in grid order; for example, the third entry
     * (the paint label) gives type 3, its usage title, and the event id "calculate_3".
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position indexes straight into the adapter's list, since the grid and
            // adapter share one item order.
            Text text = (Text) adapter.getItem(position);
            Intent intent = new Intent();
            String name = "";
            // If no label matches, type stays 0 and name keeps its initial value, and the intent
            // is still started with those defaults.
            int type = 0;
            if ("地砖".equals(text.getText())) {
                type = 1;
                name = "地砖数量计算";
            } else if ("地板".equals(text.getText())) {
                type = 2;
                name = "地板数量计算";
            } else if ("涂料".equals(text.getText())) {
                type = 3;
                name = "涂料用量计算";
            } else if ("壁纸".equals(text.getText())) {
                type = 4;
                name = "壁纸数量计算";
            } else if ("墙砖".equals(text.getText())) {
                type = 5;
                name = "墙砖数量计算";
            } else if ("窗帘".equals(text.getText())) {
                type = 6;
                name = "窗帘长度计算";
            }

            intent.setClass(CalculatorActivity.this, RoomCalculateActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("type", type);
            startActivity(intent);
            // The event is logged after startActivity, so an unmatched tap is reported as
            // "calculate_0".
            MobclickAgent.onEvent(CalculatorActivity.this, "calculate_"+type);
        }
    };

}
