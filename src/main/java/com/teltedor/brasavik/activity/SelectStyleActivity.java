/*
 * Shows a fixed list of decoration styles in a vertical RecyclerView, with the style passed in as
 * "id" preselected. When the header's finish button is tapped, it returns the chosen id under the
 * same "id" key with RESULT_OK. loadStyles builds the styles locally. initData reads the incoming
 * id before showStyles creates the StyleAdapter, because selectedId is handed to the adapter only
 * at construction.
 */
package com.teltedor.brasavik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.adapter.StyleAdapter;
import com.teltedor.brasavik.model.CalculatorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 风格选择的界面
 */
public class SelectStyleActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView styleRecycler;
    private int selectedId;
    private StyleAdapter styleAdapter;

    /**
     * The context must be an Activity, since it is cast to one to start for a result; any other
     * Context throws ClassCastException. The result arrives in that Activity's onActivityResult.
     */
    public static void startForResult(Context context, int styleId, int requestCode) {
        Intent intent = new Intent(context, SelectStyleActivity.class);
        intent.putExtra("id", styleId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_style);
        styleRecycler = (RecyclerView) findViewById(R.id.select_style_recycler);
    }

    @Override
    protected void bindListeners() {
        // finishTextView is inherited from BaseActivity, and its tap is handled in onClick below.
        finishTextView.setOnClickListener(this);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("风格");

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // getInt gives 0 when the key is missing. 0 is none of the ids 1 to 14 that loadStyles
            // produces.
            selectedId = bundle.getInt("id");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        styleRecycler.setLayoutManager(layoutManager);
        // Must come after selectedId is read and the layout manager is set, because the adapter is
        // created here with that selection.
        showStyles(loadStyles());
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_finish_tv:          //点击完成进行数据的回传
                // If no adapter exists yet, the tap does nothing and the screen stays open.
                if (null != styleAdapter) {
                    // Whatever the adapter currently reports as selected is returned, whether or
                    // not it differs from the id passed in.
                    int id = styleAdapter.getSelectedId();
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    public void showStyles(List<CalculatorItem> styles) {
        if (styleAdapter == null) {
            // selectedId is only used when the adapter is first made. Later showStyles calls go
            // through setData and do not pass it again.
            styleAdapter = new StyleAdapter(styles, selectedId);
            styleRecycler.setAdapter(styleAdapter);
        } else {
            styleAdapter.setData(styles);
        }
    }


    //根据装修的类型 styles 分门别类
    private List<CalculatorItem> loadStyles() {
        // The numeric ids, not the labels, are what travel in the "id" extra both ways, so a
        // caller storing 13 gets 北欧 back preselected next time.
        List<CalculatorItem> styles = new ArrayList<>();
        styles.add(new CalculatorItem(1, "简约"));
        styles.add(new CalculatorItem(2, "现代"));
        styles.add(new CalculatorItem(3, "中式"));
        styles.add(new CalculatorItem(4, "欧式"));
        styles.add(new CalculatorItem(5, "美式"));
        styles.add(new CalculatorItem(6, "田园"));
        styles.add(new CalculatorItem(7, "新古典"));
        styles.add(new CalculatorItem(8, "混搭"));
        styles.add(new CalculatorItem(9, "地中海"));
        styles.add(new CalculatorItem(10, "东南亚"));
        styles.add(new CalculatorItem(11, "日式"));
        styles.add(new CalculatorItem(12, "宜家"));
        styles.add(new CalculatorItem(13, "北欧"));
        styles.add(new CalculatorItem(14, "简欧"));
        return styles;
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.e.a(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.e.b(this);       //百度统计
    }
}
