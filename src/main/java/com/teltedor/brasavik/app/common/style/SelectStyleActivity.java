/*
 * Shows a vertical list of Text styles passed in through the launching Intent and returns the id
 * the user checks. start packs the list under "list" and the current id under "id". initData reads
 * both back and hands them to updateStyles, which builds a StyleAdapter on first use. The adapter
 * holds the live selection. Tapping the right-hand done text copies that id into the result Intent
 * before the page closes, while the back icon closes the page without setting a result.
 */
package com.teltedor.brasavik.app.common.style;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.entity.Text;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;

import java.util.ArrayList;
import java.util.List;

public class SelectStyleActivity extends TitleActivity implements View.OnClickListener {

    public static final String TAG = "SelectStyleActivity";

    private RecyclerView recyclerView;
    private StyleAdapter adapter;

    private int selectedId;
    private List<Text> styles;

    /**
     * 启动方法
     *
     * @param activity 上下文
     */
    public static void start(Activity activity, List<Text> allStyle, int selectedId, int requestCode) {
        // A null list launches nothing, so the caller never gets a result for requestCode.
        if (allStyle == null) {
            return;
        }
        Intent intent = new Intent(activity, SelectStyleActivity.class);
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) allStyle);
        intent.putExtra("id", selectedId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The first call creates the adapter with selectedId. Later calls only swap the items, so the
     * adapter keeps whatever selection the user has already made.
     */
    public void updateStyles(List<Text> allStyles) {
        if (adapter == null) {
            adapter = new StyleAdapter(allStyles, selectedId);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(allStyles);
        }
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_select_style;
    }

    @Override
    protected void initViews() {
        super.initViews();

        TitleBarViews.setTitleText(titleContainer, "选择风格");
        addTitleIcon(R.mipmap.icon_back_black, this);

        View doneView = TitleBarViews.addRightText(this, titleContainer, "完成");
        doneView.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.select_style_rv);
    }

    @Override
    protected void initData() {

        // 获取所有风格数据
        Intent data = getIntent();
        styles = data.getParcelableArrayListExtra("list");
        // -1 is used when no id was passed; then no row starts checked unless some style has id
        // -1.
        selectedId = data.getIntExtra("id", -1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        updateStyles(styles);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_topr_txt:
                if (adapter == null) return;
                // If the user tapped no row, this is still the id that was passed to start.
                int id = adapter.getSelectedId();
                Intent intent = new Intent();
                intent.putExtra("id", id);
                setResult(RESULT_OK, intent);
                // 设置结果后继续关闭页面
            case R.id.btn_topl_img:
                finishPage();
                break;
        }
    }
}
