/*
 * Shows a pageable list of comments for one design case, whose id arrives in the "design_case_id"
 * extra that open sets. Pull-to-refresh and load-more each record pageState (1 or 2) and ask
 * DesignerPresenter2 for that page. The presenter answers through showCommentList or
 * showLoadState, and both read pageState to choose between replacing and appending items or
 * clearing the list. The presenter also asks for login and for the loading dialog through the view
 * callbacks.
 */
package com.teltedor.brasavik.designer.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.adapter.CommentAdapter;
import com.teltedor.brasavik.designer.contract.DesignerContract;
import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.teltedor.brasavik.designer.presenter.DesignerPresenter2;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleRefreshActivity;
import com.brasavik.common.view.BaseRecyclerAdapter;
import com.brasavik.common.view.dialog.LoadingDialog;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;

import java.util.Collections;
import java.util.List;

public class DesignCaseCommentsActivity extends TitleRefreshActivity implements View.OnClickListener, DesignerContract.DesignerInfoView, BaseRecyclerAdapter.OnItemClickListener<CommentModel>, PullRefreshLayout.OnLoadListener {

    private int designCaseId;
    private CommentAdapter adapter;
    private DesignerPresenter2 presenter;
    private LoadingDialog loadingDialog;

    /**
     * Builds the Intent here so callers cannot mistype the extra key that initData reads back.
     */
    public static final void open(Context context, int id) {
        Intent intent = new Intent(context, DesignCaseCommentsActivity.class);
        intent.putExtra("design_case_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        addTitleView(R.string.design_case_comment_title);
        addTitleAction(R.mipmap.icon_back_black, this);
    }

    @Override
    protected void initData() {
        // Without the extra the id falls back to 0 and requests are still sent with it.
        designCaseId = getIntent().getIntExtra("design_case_id", 0);
        // An empty list gives the adapter valid data before the first page arrives.
        adapter = new CommentAdapter(Collections.<CommentModel>emptyList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        adapter.setItemClickListener(this);
        // The activity serves as both context and view for the presenter, which calls back into
        // the show and hide methods below.
        presenter = new DesignerPresenter2(this, this);
        setStopListener(presenter);
        refreshLayout.startRefresh(true);   //开始请求数据,展示刷新动画
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_topl_img) {
            if (!canGoBack()) return;
            goBack();
        }
    }


    @Override
    public void onRefresh() {
        // pageState has to be set before loadPage, because the callbacks read it to tell a refresh
        // from a load-more.
        pageState = 1;
        presenter.loadPage((short) 1, designCaseId);
    }

    @Override
    public void onLoad() {
        pageState = 2;
        // Mirrors onRefresh with value 2, so the results are appended instead of replacing the
        // list.
        presenter.loadPage((short) 2, designCaseId);
    }

    @Override
    public void onItemClick(View v, int position, CommentModel item) {
        //do nothing
    }

    @Override
    public void onLoginRequired() {
        LoginActivity.open(this);  //打开登录页面
    }

    @Override
    public void showCommentList(List<CommentModel> list) {
        refreshLayout.resetPosition();
        // A successful response always reports state 1, whatever code an earlier failure set.
        updateState((short) 1);
        if (pageState == 1) {  //刷新
            adapter.setItems(list);            //重置数据
        } else {                      //请求下一页数据
            adapter.addItems(list);             //追加数据
        }
    }


    @Override
    public void showLoadState(short code, String message) {
        refreshLayout.resetPosition();  //重置刷新数据状态
        ToastUtil.showToast(this, message);
        // A failed load-more only shows the toast and keeps the loaded items, while a failed
        // refresh clears the list and passes on the error code.
        if (pageState == 1) {   //刷新异常->
            updateState(code);
            adapter.setItems(Collections.<CommentModel>emptyList());
        }
    }

    @Override
    public void hideLoading() {
        // The null check covers calls that come before any dialog has been shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        // Any dialog still showing is dismissed first, so only one loading dialog is ever up.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }
}
