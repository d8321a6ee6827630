/*
 * Lists 工地直播 diary books in a pull-to-refresh RecyclerView backed by DiaryBookAdapter, with
 * DiaryBookListPresenter doing the loading. Refresh calls presenter.refresh and load-more calls
 * presenter.loadMore. The presenter answers through the DiaryBookListView methods, which replace
 * or append rows, and it reads getDataCount as the next offset. setupHeader must bind the views
 * before setupListeners builds the presenter, since its constructor reads getDropDownMenu. Tapping
 * a row opens DiaryBookActivity for that book.
 */
package com.teltedor.brasavik.app.main.home.decorate.live;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.home.decorate.live.diarybook.DiaryBookActivity;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.entity.DiaryBook;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.view.DropDownMenu;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

/**
 * 工地直播 - 周记列表
 */
public class DiaryBookListActivity extends BaseActivity implements View.OnClickListener,
                                                                    DiaryBookListView {

    // 下拉刷新布局
    private PullRefreshLayout refreshLayout;

    // 周记列表View
    private XRecyclerView recyclerView;

    // 快捷切换选项
    private DropDownMenu dropDownMenu;

    // 周记列表适配器
    private DiaryBookAdapter adapter;

    private DiaryBookListPresenter presenter;

    /**
     * The presenter calls this for non-success codes and unparsable replies. Like the other
     * callbacks, it resets the refresh layout so a failed load still ends the pull.
     */
    @Override
    public void showMessage(String message) {
        refreshLayout.resetPosition();
        showToast(message);
    }

    /**
     * 显示周记列表
     * @param diaryBooks 周记列表
     */
    @Override
    public void showDiaryBooks(List<DiaryBook> diaryBooks) {
        // A null or empty list hides the list and shows the tip layout. Otherwise the adapter is
        // created on the first non-empty result, and later refreshes replace its items.
        if (diaryBooks != null && !diaryBooks.isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);

            if (adapter == null) {
                adapter = new DiaryBookAdapter(diaryBooks);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            } else {
                adapter.setItems(diaryBooks);
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }

        refreshLayout.resetPosition();
    }

    @Override
    public void showError(String error) {
        showToast(error);
        refreshLayout.resetPosition();
    }

    /**
     * 加载更多周记
     * @param diaryBooks 周记列表
     */
    @Override
    public void appendDiaryBooks(List<DiaryBook> diaryBooks) {
        // If a load-more result arrives before any adapter exists, that page becomes the adapter's
        // initial data. A null or empty page calls setNoMore(true); any non-empty page sets it
        // back to false.
        if (adapter == null) {
            adapter = new DiaryBookAdapter(diaryBooks);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.addItems(diaryBooks);
        }

        refreshLayout.setNoMore(diaryBooks == null || diaryBooks.isEmpty());
        refreshLayout.resetPosition();
    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_diary_book_list);

        refreshLayout = (PullRefreshLayout) findViewById(R.id.diary_book_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.diary_book_recycler_rv);
        dropDownMenu = (DropDownMenu) findViewById(R.id.diary_book_dropdown);
    }

    @Override
    protected void setupViews() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        // The tip area, visible when the list is empty, and the header edit icon both route to
        // onClick below.
        tipContentLayout.setOnClickListener(this);
        headerEditImage.setOnClickListener(this);
    }

    @Override
    protected void setupListeners() {
        setHeaderTitle("工地直播");
        setTipText("暂时没有工地直播数据");

        headerEditImage.setVisibility(View.VISIBLE);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL,
                DensityUtils.dp2px(1.0F), R.color.colorDivider));

        // The presenter is built here, after setupHeader has bound dropDownMenu, because its
        // constructor builds the filter menu on it. startRefresh comes after, because
        // refreshListener calls into the presenter.
        presenter = new DiaryBookListPresenter(this, this);
        refreshLayout.startRefresh(true);
    }

    // 周记列表刷新监听
    private PullRefreshLayout.OnRefreshListener refreshListener =
            new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    presenter.refresh();
                }
            };

    // 周记列表加载更多监听
    private PullRefreshLayout.OnLoadListener loadListener =
            new PullRefreshLayout.OnLoadListener() {
                @Override
                public void onLoad() {
                    presenter.loadMore();
                }
            };

    // 周记Item点击监听
    private BaseListAdapter.OnItemClickListener<DiaryBook> itemClickListener =
            new BaseListAdapter.OnItemClickListener<DiaryBook>() {
                @Override
                public void onItemClick(View view, int position, DiaryBook item) {
                    // Opens the tapped book by its id with type 1.
                    DiaryBookActivity.start(DiaryBookListActivity.this, item.getId(), 1);
                }
            };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_edit_iv:
                // Without an access token, the header icon shows an error toast instead of opening
                // DiaryBookActivity with id 0 and type 3.
                if (presenter.hasAccessToken()) {
                    DiaryBookActivity.start(this, 0L, 3);
                } else {
                    showError("登录后才可以工地直播");
                }
                break;

            case R.id.tip_content_ll:
                // Retries the load from the empty-state tip.
                refreshLayout.startRefresh(false);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // StatService pause and resume calls follow the activity lifecycle in pairs for page
        // statistics.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void saveState(Bundle bundle) {
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    public DropDownMenu getDropDownMenu() {
        return dropDownMenu;
    }

    @Override
    public int getDataCount() {
        // The presenter uses this as the load-more offset; it is 0 before any adapter exists, and
        // 20 shown rows make the next page start at 20.
        return adapter != null ? adapter.getSize() : 0;
    }
}
