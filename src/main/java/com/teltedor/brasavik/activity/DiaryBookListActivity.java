/*
 * Shows the list of diary books, with a drop-down menu, paged through a pull-to-refresh recycler.
 * Unlike DiaryBookActivity, all setup happens in initData, which configures the list, creates the
 * presenter and starts the first refresh; initPage is empty. getDropDownMenu hands the menu to
 * callers through DiaryBookListView. showDiaries and appendDiaries replace or extend an adapter
 * that is created on first use. The header edit button opens DiaryBookActivity with id 0 and type
 * 3, but only for a logged-in user.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.DiaryBookListView;
import com.teltedor.brasavik.adapter.DiaryListAdapter;
import com.teltedor.brasavik.adapter.listener.ItemClickListener;
import com.teltedor.brasavik.model.DiaryItem;
import com.teltedor.brasavik.presenter.DiaryBookListPresenter;
import com.teltedor.brasavik.presenter.decoration.DividerDecoration;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.view.DropDownMenu;
import com.teltedor.brasavik.view.pull.PullRefreshLayout;
import com.teltedor.brasavik.view.pull.XRecyclerView;

import java.util.List;

public class DiaryBookListActivity extends BaseActivity implements
		View.OnClickListener, DiaryBookListView {

	public static void start(Context packageContext) {
		Intent intent = new Intent(packageContext, DiaryBookListActivity.class);
		packageContext.startActivity(intent);
	}

	private PullRefreshLayout refreshLayout;
	private XRecyclerView recyclerView;
	private DropDownMenu dropDownMenu;

	private DiaryListAdapter adapter;
	DiaryBookListPresenter presenter;
	/**
	 * Each listener receives this activity while the fields initialize; initListeners registers
	 * them on the refresh layout.
	 */
	private PullRefreshLayout.OnRefreshListener refreshListener =
			new DiaryBookListRefreshListener(this);

	private PullRefreshLayout.OnLoadListener loadListener =
			new DiaryBookListLoadListener(this);

	private ItemClickListener<DiaryItem> itemListener =
			new DiaryBookListItemListener(this);

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_diary_book_list);
		refreshLayout = (PullRefreshLayout) findViewById(R.id.diary_book_refresh_layout);
		recyclerView = (XRecyclerView) findViewById(R.id.diary_book_recycler_rv);
		dropDownMenu = (DropDownMenu) findViewById(R.id.diary_book_dropdown);
	}

	@Override
	protected void initListeners() {
		refreshLayout.setOnRefreshListener(refreshListener);
		refreshLayout.setOnLoadListener(loadListener);
		tipContentView.setOnClickListener(this);
		headerEditView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setHeaderTitle("工地直播");
		setTipText("暂时没有工地直播数据");
		// The edit button is always visible here, whereas in DiaryBookActivity the type and book
		// id decide.
		headerEditView.setVisibility(View.VISIBLE);

		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// Adds a divider between rows, 1 dp thick (converted to pixels) and coloured with
		// colorDivider.
		recyclerView.addDecoration(new DividerDecoration(this, 1,
				DisplayUtil.dpToPx(1.0F),
				R.color.colorDivider));

		presenter = new DiaryBookListPresenter(this, this);
		// The first refresh starts only after the presenter has been assigned in the line above.
		refreshLayout.startRefresh(true);
	}

	@Override
	protected void initPage(Bundle savedInstanceState) {

	}

	@Override
	public DropDownMenu getDropDownMenu() {
		return dropDownMenu;
	}

	@Override
	public void showDiaries(List<DiaryItem> diaries, ImageLoader imageLoader) {
		// A null or empty list swaps the list for the tip view and its "no data" text. The refresh
		// indicator is stopped in either case.
		if (diaries == null || diaries.isEmpty()) {
			refreshLayout.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
		} else {
			refreshLayout.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.GONE);

			// The click listener is set once, when the adapter is created, and later lists reuse
			// it; the image loader passed with those later lists goes unused.
			if (adapter == null) {
				adapter = new DiaryListAdapter(diaries, imageLoader);
				recyclerView.setAdapter(adapter);
				adapter.setItemClickListener(itemListener);
			} else {
				adapter.setData(diaries);
			}
		}
		refreshLayout.stopRefresh();
	}

	@Override
	public void appendDiaries(List<DiaryItem> diaries, ImageLoader imageLoader) {
		// Creates the adapter if this is the first list to arrive, even when diaries is null or
		// empty.
		if (adapter == null) {
			adapter = new DiaryListAdapter(diaries, imageLoader);
			recyclerView.setAdapter(adapter);
			adapter.setItemClickListener(itemListener);
		} else {
			adapter.addData(diaries);
		}

		// An empty or null page marks the layout as having no more data, and a non-empty page
		// clears that mark.
		if (diaries == null || diaries.isEmpty()) {
			refreshLayout.setNoMore(true);
		} else {
			refreshLayout.setNoMore(false);
		}
		refreshLayout.stopRefresh();
	}

	@Override
	public int getItemCount() {
		// Returns 0 until an adapter exists.
		return adapter != null ? adapter.getDataCount() : 0;
	}

	@Override
	public void showError(String errorMsg) {
		// Stops the refresh indicator and leaves the list and its visibility unchanged.
		refreshLayout.stopRefresh();
		showMessage(errorMsg);
	}

	@Override
	public void showToast(String toastMsg) {
		showMessage(toastMsg);
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_edit_iv:
				// Only a logged-in user reaches DiaryBookActivity with id 0 and type 3; anyone
				// else gets a toast instead.
				if (presenter.isLoggedIn()) {
					DiaryBookActivity.start(this, 0L, 3);
				} else {
					showToast("登录后才可以工地直播");
				}
				break;
			case R.id.tip_content_ll:
				// Tapping the tip view retries by starting a refresh, passing false here where
				// initData passes true.
				refreshLayout.startRefresh(false);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.baidu.mobstat.e.a(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.baidu.mobstat.e.b(this);
	}
}
