/*
 * Lets the user pick options from a list loaded by a dictionary code and hands the choice back to
 * the caller. startForResult packs the code, title, multi-select flag and preselected ids.
 * initData reads them, binds an ItemSelectAdapter and asks a SearchPresenter for the options. The
 * options arrive in showData and go to the adapter together with the mode and the preselection.
 * Leaving through the back key or the back icon builds the result from the adapter's selected
 * items.
 */
package com.teltedor.brasavik.designer.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.adapter.ItemSelectAdapter;
import com.teltedor.brasavik.designer.contract.DesignerFilterContract;
import com.teltedor.brasavik.designer.data.model.DesignConstantModel;
import com.teltedor.brasavik.designer.presenter.SearchPresenter;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项选择：按字典编码载入选项，单选选中即返回，多选按返回键返回
 * 返回 ids（逗号分隔的选项 id）和 contents（逗号分隔的选项内容）
 */
public class ItemSelectActivity extends TitleActivity implements View.OnClickListener, DesignerFilterContract.FilterView {

    private ListView listView;
    private ItemSelectAdapter adapter;
    private SearchPresenter presenter;

    private boolean multiSelect;
    /**
     * Comma-separated ids to preselect, as the caller passed them; may be null.
     */
    private String selectedIds;

    public static void startForResult(Activity activity, String code, String title, boolean multiSelect,
                                      String selectedIds, int requestCode) {
        Intent intent = new Intent(activity, ItemSelectActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("title", title);
        intent.putExtra("multi_select", multiSelect);
        intent.putExtra("selected", selectedIds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.act_item_select;
    }

    @Override
    protected void initViews() {
        super.initViews();
        addTitleIcon(R.mipmap.icon_back_black, this);
        listView = (ListView) findViewById(R.id.item_select_lv);
    }

    @Override
    protected void initData() {
        TitleBarViews.setTitleText(titleContainer, getIntent().getStringExtra("title"));
        multiSelect = getIntent().getBooleanExtra("multi_select", false);
        selectedIds = getIntent().getStringExtra("selected");
        adapter = new ItemSelectAdapter(this);
        listView.setAdapter(adapter);
        presenter = new SearchPresenter(this, this);
        setStopListener(presenter);
        presenter.searchDesigners(getIntent().getStringExtra("code"));
    }

    @Override
    public void showData(List<DesignConstantModel> options) {
        // A copy of the list is handed over, so the adapter's list is separate from the
        // presenter's.
        adapter.setItems(new ArrayList<>(options), multiSelect, selectedIds);
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onLoginRequired() {
    }

    @Override
    public void onBackPressed() {
        List<DesignConstantModel> selected = adapter.getSelectedItems();
        // With nothing selected no result is set, so the caller receives the default cancelled
        // result and no data.
        if (!selected.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            StringBuilder contents = new StringBuilder();
            for (DesignConstantModel item : selected) {
                // Separators go before every item but the first: items with ids 3 and 7 and
                // contents A and B give ids 3,7 and contents A,B.
                if (ids.length() > 0) {
                    ids.append(",");
                    contents.append(",");
                }
                ids.append(item.getId());
                contents.append(item.getContent());
            }
            Intent data = new Intent();
            data.putExtra("ids", ids.toString());
            data.putExtra("contents", contents.toString());
            setResult(RESULT_OK, data);
        }
        finishPage();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_topl_img) {
            // The back icon reuses the back-key path, so both return the same result.
            onBackPressed();
        }
    }
}
