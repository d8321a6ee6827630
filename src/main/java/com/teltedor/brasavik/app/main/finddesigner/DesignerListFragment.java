/*
 * Shows a filterable, pull-to-refresh list of designers. initViews connects a PhotoFilterMenu to
 * the drop-down menu, attaches a DesignerAdapter holding an empty list, creates
 * DesignerListPresenterImpl2 and starts the first refresh. onRefresh and onLoad record pageState
 * (1 for refresh, 2 for load more) and ask the presenter for a page, passing menuPresenter so the
 * current filter choices go with the request. Results come back through showDesigners or
 * showMessage, which use pageState to decide whether to replace or append.
 */
package com.teltedor.brasavik.app.main.finddesigner;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.contract.DesignerSearchContract;
import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.teltedor.brasavik.designer.presenter.DesignerListPresenterImpl2;
import com.teltedor.brasavik.designer.view.DesignerDetailActivity;
import com.teltedor.brasavik.photofilter.PhotoFilterMenu;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.DropDownMenu;
import com.brasavik.common.callback.ItemEventCallback;
import com.brasavik.common.framework.RefreshFragment;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 设计师列表页面
 */
public class DesignerListFragment extends RefreshFragment implements DesignerSearchContract.DesignerSearchView, PhotoFilterMenu.OnFilterChangeListener,
        BaseRecyclerAdapter.OnItemClickListener<DesignerModel> {

    private DropDownMenu dropDownMenu;
    private DesignerAdapter designerAdapter;
    private PhotoFilterMenu menuPresenter;
    private DesignerListPresenterImpl2 designerPresenter;

    @Override
    public void onItemClick(View view, int position, DesignerModel data) {
        DesignerDetailActivity.start(getActivity(), data.getId());
    }

    @Override
    public void setItemEventCallback(ItemEventCallback callback) {

    }

    @Override
    public void onFilterChanged(Object item) {
        // Any filter change calls startRefresh(true) on the refresh layout. The presenter then
        // reads the new choices from menuPresenter on its next request.
        refreshLayout.startRefresh(true);
    }

    @Override
    public void showDesigners(List<DesignerModel> designerModels) {
        refreshLayout.resetPosition();
        updateState((short) 1);
        if (pageState == 1) {
            designerAdapter.setItems(designerModels);
        } else {
            designerAdapter.addItems(designerModels);
        }
    }

    @Override
    public void showMessage(short state, String message) {
        refreshLayout.resetPosition();
        ToastUtil.showToast(getActivity(), message);
        // A failed load-more keeps the rows already shown and only shows a toast. A failed refresh
        // also sets the error state and empties the list, so results from an earlier filter do not
        // stay on screen.
        if (pageState == 1) {
            updateState(state);
            designerAdapter.setItems(Collections.<DesignerModel>emptyList());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        dropDownMenu = (DropDownMenu) rootView.findViewById(R.id.dropdown_menu);
        menuPresenter = new PhotoFilterMenu(getActivity(), dropDownMenu);
        menuPresenter.setupStageShortMenu();
        menuPresenter.setOnFilterChangeListener(this);

        // Starting with an empty list instead of null lets showDesigners and showMessage call
        // setItems or addItems without a null check.
        designerAdapter = new DesignerAdapter(Collections.<DesignerModel>emptyList());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(designerAdapter);
        designerAdapter.setItemClickListener(this);

        designerPresenter = new DesignerListPresenterImpl2(getActivity(), this);
        refreshLayout.startRefresh(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is stopped along with the view, because its results are written into this
        // fragment's refresh layout and adapter.
        designerPresenter.onActivityStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_design_case;
    }

    @Override
    public boolean handleBack() {
        if (super.handleBack()) {
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        pageState = 1;
        designerPresenter.loadDesignerPage(menuPresenter, pageState);
    }

    @Override
    public void onLoad() {
        pageState = 2;
        designerPresenter.loadDesignerPage(menuPresenter, pageState);
    }

    @Override
    public void onLoginRequired() {
        LoginActivity.start(getActivity());
    }

}
