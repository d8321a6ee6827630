/*
 * Shows a paged list of design cases filtered by the drop-down menus. A filter change or a pull
 * starts a refresh. onRefresh and onLoad set pageState to 1 or 2 and pass the filter menu and that
 * page state to the presenter. The presenter answers through showDesigners or showLoadMessage,
 * where pageState decides whether results replace the list or append to it.
 */
package com.teltedor.brasavik.designer.view.home;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.adapter.DesignCaseAdapter;
import com.teltedor.brasavik.designer.contract.RecommendContract;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.designer.presenter.DesignerListPresenterImpl;
import com.teltedor.brasavik.designer.view.DesignCaseDetailActivity;
import com.teltedor.brasavik.photofilter.PhotoFilterMenu;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.DropDownMenu;
import com.brasavik.common.framework.RefreshFragment;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 设计案例列表页面（户型、风格、面积、色系筛选）
 */
public class DesignCaseFragment extends RefreshFragment implements RecommendContract.RecommendView, PhotoFilterMenu.OnFilterChangeListener,
        BaseRecyclerAdapter.OnItemClickListener<DesignCaseModel> {

    private DropDownMenu dropDownMenu;
    private DesignCaseAdapter caseAdapter;
    private PhotoFilterMenu menuPresenter;
    private DesignerListPresenterImpl casePresenter;

    @Override
    public void onItemClick(View view, int position, DesignCaseModel data) {
        DesignCaseDetailActivity.launch(getActivity(), data.getId());
    }

    @Override
    public void onFilterChanged(Object item) {
        // Any filter change restarts from a refresh, so the results follow the new filter.
        refreshLayout.startRefresh(true);
    }

    @Override
    public void showDesigners(List<DesignCaseModel> cases) {
        refreshLayout.resetPosition();
        // An empty or null result sets state 2 and empties the list, whichever page was asked for.
        if (cases == null || cases.size() == 0) {
            updateState((short) 2);
            caseAdapter.setItems(Collections.<DesignCaseModel>emptyList());
            return;
        }
        updateState((short) 1);
        // Page state 1 replaces the list; any other state appends the new cases below the shown
        // ones.
        if (pageState == 1) {
            caseAdapter.setItems(cases);
        } else {
            caseAdapter.addItems(cases);
        }
    }

    @Override
    public void showLoadMessage(short state, String message) {
        refreshLayout.resetPosition();
        ToastUtil.showToast(getActivity(), message);
        // Only a failed first page changes the state and clears the list; a failed load-more keeps
        // the shown cases and only shows the message.
        if (pageState == 1) {
            updateState(state);
            caseAdapter.setItems(Collections.<DesignCaseModel>emptyList());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        dropDownMenu = (DropDownMenu) rootView.findViewById(R.id.dropdown_menu);
        menuPresenter = new PhotoFilterMenu(getActivity(), dropDownMenu);
        menuPresenter.setupHouseTypeMenu();
        menuPresenter.setOnFilterChangeListener(this);

        // Starts with an empty list so the adapter is in place before the first results arrive.
        caseAdapter = new DesignCaseAdapter(Collections.<DesignCaseModel>emptyList());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(caseAdapter);
        caseAdapter.setItemClickListener(this);

        casePresenter = new DesignerListPresenterImpl(getActivity(), this);
        // The first load is started here, once the presenter exists.
        refreshLayout.startRefresh(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the presenter once the list views are gone.
        casePresenter.onActivityStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_design_case;
    }

    @Override
    public void onRefresh() {
        pageState = 1;
        casePresenter.loadDesigners(menuPresenter, pageState);
    }

    @Override
    public void onLoad() {
        pageState = 2;
        casePresenter.loadDesigners(menuPresenter, pageState);
    }

    @Override
    public void onLoginRequired() {
        LoginActivity.start(getActivity());
    }
}
