/*
 * Lists the entries of one diary book in a pull-to-refresh recycler, set up by the id and type
 * extras that start puts in the intent. For type 1 the header edit button is hidden and loading
 * starts through the refresh layout. Other types call presenter.loadDiaryBook directly and show
 * the edit button only while the book id is positive; setBookId applies that rule again whenever
 * the id changes. showDiaries replaces the list, or shows the tip view when nothing came back, and
 * appendDiaries adds a page and records whether more data remains. An OK result for request code
 * 123 or 124 triggers a reload.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.DiaryBookView;
import com.teltedor.brasavik.adapter.DiaryAdapter;
import com.teltedor.brasavik.adapter.listener.DiaryItemListener;
import com.teltedor.brasavik.presenter.DiaryBookPresenter;
import com.teltedor.brasavik.view.pull.PullRefreshLayout;
import com.teltedor.brasavik.view.pull.XRecyclerView;

import java.util.List;

public class DiaryBookActivity extends BaseActivity implements
		View.OnClickListener, DiaryBookView {
	/**
	 * Always puts both extras, so the fallback values in initPage only apply when the activity is
	 * launched some other way.
	 */
	public static void start(Context packageContext, long id, int type) {
		Intent intent = new Intent(packageContext, DiaryBookActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		packageContext.startActivity(intent);
	}
	private PullRefreshLayout refreshLayout;
	private XRecyclerView recyclerView;

	private long bookId;
	private int listType;

	private DiaryAdapter adapter;
	DiaryBookPresenter presenter;
	/**
	 * The listeners are created with this activity while the fields initialize, before any view
	 * exists; initListeners is what registers them.
	 */
	private PullRefreshLayout.OnRefreshListener refreshListener =
			new DiaryBookRefreshListener(this);

	private PullRefreshLayout.OnLoadListener loadListener =
			new DiaryBookLoadListener(this);
	private DiaryItemListener itemListener =
			new DiaryBookItemListener(this);

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_diary_book);
		refreshLayout = (PullRefreshLayout) findViewById(R.id.diary_book_refresh_layout);
		recyclerView = (XRecyclerView) findViewById(R.id.diary_book_recycler_rv);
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

	}

	@Override
	protected void initPage(Bundle savedInstanceState) {
		setHeaderTitle("工地直播");

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			bookId = extras.getLong("id");
			// Falls back to type 1 when the type extra is missing; bookId falls back to 0.
			listType = extras.getInt("type", 1);
		}

		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		presenter = new DiaryBookPresenter(this, this);
		// For example, start(ctx, 0L, 3), which the diary book list's edit button uses, hides the
		// edit button and calls loadDiaryBook until setBookId supplies a positive id.
		if (listType == 1) {
			headerEditView.setVisibility(View.GONE);
			refreshLayout.startRefresh(true);
		} else {
			if (bookId > 0) {
				headerEditView.setVisibility(View.VISIBLE);
			} else {
				headerEditView.setVisibility(View.GONE);
			}
			presenter.loadDiaryBook();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_edit_iv:
				// The request code 124 passed here matches the onActivityResult case that
				// refreshes on RESULT_OK.
				DiaryWriteActivity.start(this, getBookId(), 124);
				break;
			case R.id.tip_content_ll:
				refreshLayout.startRefresh(false);
				break;
		}
	}

	/**
	 * Stores the id reported through DiaryBookView and reapplies the edit button rule. With type
	 * 3, id 0 keeps the button hidden, and a later id of 42 shows it.
	 */
	@Override
	public void setBookId(long id) {
		bookId = id;
		if (listType == 1) {
			headerEditView.setVisibility(View.GONE);
		} else {
			if (bookId > 0) {
				headerEditView.setVisibility(View.VISIBLE);
			} else {
				headerEditView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public long getBookId() {
		return bookId;
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public void showDiaries(List<Object> diaries, ImageLoader imageLoader) {
		// A null or empty list swaps the list for the tip view. stopRefresh runs after both
		// branches, so the refresh indicator is always stopped.
		if (diaries == null || diaries.isEmpty()) {
			refreshLayout.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
		} else {
			refreshLayout.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.GONE);

			// The adapter is created once, from the first non-empty list and the image loader
			// passed with it. Later lists replace its data, and the imageLoader argument passed
			// with them goes unused.
			if (adapter == null) {
				adapter = new DiaryAdapter(diaries, imageLoader);
				adapter.setDiaryItemListener(itemListener);
				recyclerView.setAdapter(adapter);
			} else {
				adapter.setData(diaries);
			}
		}
		refreshLayout.stopRefresh();
	}

	@Override
	public void appendDiaries(List<Object> diaries, ImageLoader imageLoader) {
		// Creates the adapter here if no list has arrived yet, even when diaries is null or empty.
		if (adapter == null) {
			adapter = new DiaryAdapter(diaries, imageLoader);
			adapter.setDiaryItemListener(itemListener);
			recyclerView.setAdapter(adapter);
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
	public void onRetry() {

	}

	@Override
	public void showError(String errorMsg) {
		// Stops the refresh indicator but leaves the current list and the tip view as they were.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For code 123, type 1 reloads through the refresh layout and other types through
		// loadDiaryBook, matching initPage. For code 124, the list always refreshes through the
		// layout. Other codes and results that are not OK are ignored.
		switch (requestCode) {
			case 123:
				if (resultCode == RESULT_OK) {
					if (listType == 1) {
						refreshLayout.startRefresh(true);
					} else {
						presenter.loadDiaryBook();
					}
				}
				break;
			case 124:
				if (resultCode == RESULT_OK) {
					refreshLayout.startRefresh(true);
				}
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
