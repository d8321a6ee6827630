/*
 * Shows a pull-to-refresh, page-by-page list of picture sets and turns presenter results into view
 * changes. DecorateStylePresenter issues the requests and calls back through DecorateStyleView:
 * showList replaces the list, appendList adds a page, and showError reports a failure. Each of
 * these callbacks resets the refresh layout afterwards. The adapter is created lazily by whichever
 * list callback arrives first, and getCaseCount reports its size so the presenter can compute the
 * next page offset. The drop-down menu is handed to the presenter, which builds its filter menu
 * from it.
 */
package com.teltedor.brasavik.app.main.myhome.style;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.picture.scan.PictureScanActivity;
import com.teltedor.brasavik.entity.PictureCase;
import com.teltedor.brasavik.entity.PictureSingle;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.DropDownMenu;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

public class DecorateStyleActivity extends TitleActivity implements DecorateStyleView {

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private PictureCaseAdapter adapter;
    private DecorateStylePresenter presenter;
    private DropDownMenu dropDownMenu;
    private ViewGroup tipLayout;

    /**
     * A pull-down reloads from the first page through presenter.refresh(), while the load listener
     * below fetches the next page through presenter.loadMore().
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refresh();
        }
    };

    private PullRefreshLayout.OnLoadListener loadListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            presenter.loadMore();
        }
    };

    /**
     * Tapping a set opens the picture viewer with that set's pictures. If the set carries a null
     * picture list, a toast is shown instead. An empty but non-null list still opens the viewer.
     */
    BaseListAdapter.OnItemClickListener<PictureCase> itemClickListener = new BaseListAdapter.OnItemClickListener<PictureCase>() {
        @Override
        public void onItemClick(View view, int pos, PictureCase pictureCase) {
            List<PictureSingle> items = pictureCase.getList();
            if (items != null) {
                PictureScanActivity.start(DecorateStyleActivity.this,
                        pictureCase.getId(), pictureCase.getTitle(), 0, 1, items, false);
            } else {
                showToast("套图为空");
            }
        }
    };

    /**
     * A tap on the tip content area restarts a refresh, which gives the user a way to retry after
     * an empty result.
     */
    View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tip_content_ll) {
                refreshLayout.startRefresh(false);
            }
        }
    };

    /**
     * The refresh layout is reset on failure too, the same way showList and appendList reset it on
     * success.
     */
    @Override
    public void showError(String msg) {
        showToast(msg);
        refreshLayout.resetPosition();
    }

    @Override
    public void showList(List<PictureCase> cases) {
        // A null or empty result hides the list and shows the tip layout instead, so a reload that
        // returns nothing never leaves stale rows on screen.
        if (cases == null || cases.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            // The first non-empty result creates the adapter and attaches the click listener.
            // Later reloads only swap the adapter's items.
            if (adapter == null) {
                adapter = new PictureCaseAdapter(cases);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            } else {
                adapter.setItems(cases);
            }
        }
        refreshLayout.resetPosition();
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void appendList(List<PictureCase> cases) {
        // appendList can also be the first callback to arrive, so it creates the adapter if none
        // exists yet.
        if (adapter == null) {
            adapter = new PictureCaseAdapter(cases);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.addItems(cases);
        }
        // An empty page marks the end of the data. For example, a page of 0 items calls
        // setNoMore(true), while a page of 10 items keeps load-more enabled.
        boolean end = (cases == null || cases.isEmpty());
        refreshLayout.setNoMore(end);
        refreshLayout.resetPosition();
    }

    /**
     * Returns 0 here; the layout is instead set by setContentView in initViews.
     */
    @Override
    protected int getBodyLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_decorate_style);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.decorate_style_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.decorate_style_recycler_rv);
        dropDownMenu = (DropDownMenu) findViewById(R.id.decorate_style_dropdown);
        tipLayout = (ViewGroup) findViewById(R.id.tip_layout);
    }

    @Override
    protected void initData() {
        TitleBarViews.setTitleText(titleContainer, "装修风格");

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);

        // The presenter constructor reads getDropDownMenu(), so dropDownMenu must already be
        // found. The presenter is also created before startRefresh(true), because the refresh
        // listener calls presenter.refresh().
        presenter = new DecorateStylePresenter(this, this);
        refreshLayout.startRefresh(true);
    }

    /**
     * Used by the presenter as the offset for the next page. For example, 20 shown sets make the
     * next request start at offset 20; with no adapter yet the offset is 0.
     */
    @Override
    public int getCaseCount() {
        return adapter != null ? adapter.getSize() : 0;
    }

    @Override
    public DropDownMenu getDropDownMenu() {
        return dropDownMenu;
    }
}
