/*
 * Shows a pull-to-refresh vertical list of design cases, loaded page by page through
 * DesignerListPresenterImpl, with the adapter set to the "type_collect" mode. Tapping a case opens
 * DesignCaseDetailActivity. initData wires the adapter and the presenter, sets the empty state and
 * starts a refresh, and onRefresh resets pageState to 1. The presenter replies through
 * showDesigners or showLoadMessage, which use the shared pageState to decide whether to replace or
 * append rows.
 */
package com.teltedor.brasavik.designer.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.adapter.DesignCaseAdapter;
import com.teltedor.brasavik.designer.contract.RecommendContract;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.designer.presenter.DesignerListPresenterImpl;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleRefreshActivity;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.Collections;
import java.util.List;

public class CollectDesignCasesActivity extends TitleRefreshActivity implements View.OnClickListener,
        RecommendContract.RecommendView,
        BaseRecyclerAdapter.OnItemClickListener<DesignCaseModel> {

    private DesignerListPresenterImpl presenter;
    private DesignCaseAdapter designCaseAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, CollectDesignCasesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts another refresh, so the list is reloaded from page 1 on return from a
        // case's detail screen.
        refreshLayout.startRefresh(true);
    }

    @Override
    public void onItemClick(View view, int position, DesignCaseModel designCaseModel) {
        DesignCaseDetailActivity.launch(this, designCaseModel.getId());
    }

    @Override
    protected void initViews() {
        super.initViews();
        addTitleView(R.string.collect_design_case_title);
        addTitleAction(R.mipmap.icon_back_black, this);
    }

    @Override
    protected void initData() {
        designCaseAdapter = new DesignCaseAdapter(Collections.<DesignCaseModel>emptyList());
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(designCaseAdapter);
        refreshLayout.setOnRefreshListener(this);
        designCaseAdapter.setItemClickListener(this);
        designCaseAdapter.setCollectType("type_collect");
        presenter = new DesignerListPresenterImpl(this, this);
        setStopListener(presenter);
        // Empty state 1 is set before the first load, and again on each empty first page in
        // showDesigners.
        setEmptyState((short) 1);
        refreshLayout.startRefresh(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_topl_img) {
            // The back icon only closes the screen when isLoggedIn() returns true.
            if (isLoggedIn()) {
                goBack();
            }
        }
    }

    @Override
    public void onRefresh() {
        pageState = 1;
        presenter.loadPage(pageState);
    }

    @Override
    public void showDesigners(List<DesignCaseModel> items) {
        refreshLayout.resetPosition();
        updateState((short) 1);
        // Page 1 replaces the rows, and a null or empty page 1 switches to empty state 2 with no
        // rows. Later pages are appended through addItems.
        if (pageState == 1) {
            if (items == null || items.size() == 0) {
                setEmptyState((short) 1);
                updateState((short) 2);
                designCaseAdapter.setItems(Collections.<DesignCaseModel>emptyList());
            } else {
                updateState((short) 1);
                designCaseAdapter.setItems(items);
            }
        } else {
            updateState((short) 1);
            designCaseAdapter.addItems(items);
        }
    }

    @Override
    public void onLoginRequired() {
        LoginActivity.start(this);
    }

    @Override
    public void showLoadMessage(short status, String msg) {
        refreshLayout.resetPosition();
        ToastUtil.show(this, msg);
        // Only a failed page 1 load applies the given status and clears the rows. A failed later
        // page keeps what is already shown and only shows the toast.
        if (pageState == 1) {
            updateState(status);
            designCaseAdapter.setItems(Collections.<DesignCaseModel>emptyList());
        }
    }

}
