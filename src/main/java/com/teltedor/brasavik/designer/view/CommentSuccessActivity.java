/*
 * Shows a fixed title and, below it, a two-column grid of recommended design cases.
 * DesignerPresenter2 loads these cases once when initData runs and delivers them to
 * showRecommendedCases. The back icon is the only click handled, and it goes back without checking
 * login.
 */
package com.teltedor.brasavik.designer.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.adapter.DesignCaseAdapter2;
import com.teltedor.brasavik.designer.contract.DesignerContract;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.designer.presenter.DesignerPresenter2;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.Collections;
import java.util.List;

public class CommentSuccessActivity extends TitleActivity implements View.OnClickListener, DesignerContract.DesignerCaseView,
		BaseRecyclerAdapter.OnItemClickListener<DesignCaseModel> {

	private RecyclerView recyclerView;

	private DesignCaseAdapter2 caseAdapter;
	private DesignerPresenter2 presenter;

	@Override
	protected int getBodyLayoutId() {
		return R.layout.comment_success;
	}

	@Override
	protected void initViews() {
		super.initViews();
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view_design_case);
	}

	@Override
	protected void initData() {
		TitleBarViews.setTitleText(titleContainer, "评价成功");
		addTitleIcon(R.mipmap.icon_back_black, this);
		caseAdapter = new DesignCaseAdapter2(Collections.<DesignCaseModel> emptyList());
		// Two cases per row. The adapter starts empty and is filled only when the presenter
		// replies.
		GridLayoutManager manager = new GridLayoutManager(this, 2);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(caseAdapter);
		caseAdapter.setItemClickListener(this);
		presenter = new DesignerPresenter2(this, this);
		setStopListener(presenter);
		// The cases are requested once here; nothing in this screen reloads them on resume.
		presenter.loadRecommendedCases();
	}

	@Override
	public void onItemClick(View view, int position, DesignCaseModel designCaseModel) {

	}

	@Override
	public void onLoginRequired() {

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_topl_img) {
			goBack();
		}
	}

	@Override
	public void showRecommendedCasesError(String msg) {

	}

	@Override
	public void showRecommendedCases(List<DesignCaseModel> items) {
		// The list from the presenter replaces the grid contents in one step.
		caseAdapter.setItems(items);
	}

}
