/*
 * Shows a pull-to-refresh vertical list of designers, loaded page by page through
 * DesignerListPresenterImpl2, and opens DesignerDetailActivity when a row is tapped. initData
 * wires the adapter, the refresh listener and the presenter, then starts a refresh. onRefresh
 * resets pageState to 1 and asks the presenter for that page. The presenter answers through
 * showDesigners or showMessage, and both read the shared pageState to decide whether to replace
 * the rows or add to them.
 */
package com.teltedor.brasavik.designer.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.adapter.DesignerListAdapter;
import com.teltedor.brasavik.designer.contract.DesignerSearchContract;
import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.teltedor.brasavik.designer.presenter.DesignerListPresenterImpl2;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleRefreshActivity;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.Collections;
import java.util.List;

public class AttentionDesignersActivity extends TitleRefreshActivity implements View.OnClickListener,
        DesignerSearchContract.DesignerSearchView,
        BaseRecyclerAdapter.OnItemClickListener<DesignerModel> {

    private DesignerListPresenterImpl2 presenter;
    private DesignerListAdapter designerAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, AttentionDesignersActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new refresh starts on every resume, so the list is reloaded from page 1 when the user
        // comes back from another screen.
        refreshLayout.startRefresh(true);
    }

    @Override
    public void onItemClick(View view, int position, DesignerModel designerModel) {
        DesignerDetailActivity.start(this, designerModel.getId());
    }

    @Override
    protected void initViews() {
        super.initViews();
        addTitleView(R.string.attention_designer_title);
        addTitleAction(R.mipmap.icon_back_black, this);
    }

    @Override
    protected void initData() {
        designerAdapter = new DesignerListAdapter(Collections.<DesignerModel>emptyList());
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(designerAdapter);
        refreshLayout.setOnRefreshListener(this);
        designerAdapter.setItemClickListener(this);
        presenter = new DesignerListPresenterImpl2(this, this);
        setStopListener(presenter);
        refreshLayout.startRefresh(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_topl_img) {
            // The back icon only closes the screen when isLoggedIn() returns true; otherwise the
            // click does nothing here.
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
    public void showDesigners(List<DesignerModel> items) {
        refreshLayout.resetPosition();
        updateState((short) 1);
        // Page 1 replaces the adapter contents. A null or empty page 1 switches to empty state 2
        // with an emptied list, and any later page is appended with addItems.
        if (pageState == 1) {
            if (items == null || items.size() == 0) {
                setEmptyState((short) 1);
                updateState((short) 2);
                designerAdapter.setItems(Collections.<DesignerModel>emptyList());
            } else {
                updateState((short) 1);
                designerAdapter.setItems(items);
            }
        } else {
            updateState((short) 1);
            designerAdapter.addItems(items);
        }
    }

    @Override
    public void showMessage(short status, String msg) {
        refreshLayout.resetPosition();
        ToastUtil.show(this, msg);
        // Only a failed page 1 load updates the state and clears the rows. A failed later page
        // keeps the rows already shown and only shows the toast.
        if (pageState == 1) {
            updateState(status);
            designerAdapter.setItems(Collections.<DesignerModel>emptyList());
        }
    }

    @Override
    public void onLoginRequired() {
        LoginActivity.start(this);
    }
}
