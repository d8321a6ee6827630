/*
 * Lists ExperienceFile entries from ExperienceListPresenter with pull-to-refresh only, since
 * load-more is disabled. onResume auto-refreshes only when ThrottleTimer.markIfFirst(1) returns
 * true. initViews and every item click call setActive(1, false) on that same slot. Results arrive
 * in showItems or showResult, and tapping an entry opens DisplayExperience2DActivity with the
 * entry's id as the room id.
 */
package com.teltedor.brasavik.app.main.experience.view;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.ThrottleTimer;
import com.teltedor.brasavik.app.main.experience.adapter.ExperienceAdapter;
import com.teltedor.brasavik.app.main.experience.model.ExperienceFile;
import com.teltedor.brasavik.app.main.experience.presenter.ExperienceListPresenter;
import com.teltedor.brasavik.contract.ListContract;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.RefreshFragment;
import com.brasavik.common.view.refreshlayout.SpacingItemDecoration;

import java.util.Collections;
import java.util.List;

public class Experience3DFragment extends RefreshFragment implements ListContract.ListView, BaseListAdapter.OnItemClickListener<ExperienceFile> {

	private ExperienceAdapter adapter;

	private ListContract.ListBaseView presenter;

	@Override
	public void initViews() {
		super.initViews();
		// With no more pages and no load listener, only refresh ever runs, which is why onLoad is
		// empty.
		refreshLayout.setNoMore(true);
		refreshLayout.setOnLoadListener(null);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, 1, 1));
		presenter = new ExperienceListPresenter(getContext(), this);
		ThrottleTimer.getInstance().setActive(1, false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fm_experience_3d;
	}

	@Override
	public void onRefresh() {
		// pageState goes back to 1 before each refresh request.
		pageState = 1;
		presenter.refresh();
	}

	@Override
	public void onLoad() {

	}

	@Override
	public void onLoginRequired() {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (ThrottleTimer.getInstance().markIfFirst(1)) {
			refreshLayout.postAutoRefresh(getActivity());
		}
	}

	@Override
	public void showItems(List<ExperienceFile> items) {
		refreshLayout.resetPosition();
		updateState((short) 1);
		// The adapter is created on the first result and reused for later refreshes.
		if (adapter == null) {
			adapter = new ExperienceAdapter(items);
			recyclerView.setAdapter(adapter);
			adapter.setItemClickListener(this);
		} else {
			adapter.setItems(items);
		}
	}

	@Override
	public void onItemClick(View view, final int position, final ExperienceFile item) {
		ThrottleTimer.getInstance().setActive(1, false);
		DisplayExperience2DActivity.start(getActivity(), item.getId());
	}

	@Override
	public void showResult(int event, String message) {
		refreshLayout.resetPosition();
		// Events 2 and 3 both show the message, set their own state and clear any list; other
		// events only reset the refresh position.
		if (event == 2) {
			ToastUtil.show( getContext(), message);
			updateState((short) 2);
			if (adapter == null){
				return;
			}
			adapter.setItems(Collections.<ExperienceFile>emptyList());
		} else if (event == 3) {
			ToastUtil.show( getContext(), message);
			updateState((short) 3);
			if (adapter == null){
				return;
			}
			adapter.setItems(Collections.<ExperienceFile>emptyList());
		}
	}
}
