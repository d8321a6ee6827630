/*
 * Hosts the panorama list screen: a pull-to-refresh RecyclerView of PanoAdapter rows, a drop-down
 * filter menu and an empty-state tip. It acts as the PanoView for a PanoPresenter, which is built
 * on the first onResume and then started with one automatic refresh. Pull-down calls
 * presenter.refresh, and pull-up calls loadMore with a page number derived from the rows already
 * shown. The presenter answers through showPanoList (replace), appendPanoList (add) or showError.
 * Tapping a row opens PanoDetailActivity.
 */
package com.teltedor.brasavik.app.main.home.pano;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseFragment;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.common.web.WebViewActivity;
import com.teltedor.brasavik.app.main.home.pano.detail.PanoDetailActivity;
import com.teltedor.brasavik.entity.Pano;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.view.DropDownMenu;
import com.brasavik.common.utils.ResourceUtils;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PanoFragment extends BaseFragment implements View.OnClickListener, PanoView {

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private DropDownMenu dropDownMenu;
    private PanoAdapter adapter;
    private PanoPresenter presenter;

    /**
     * Read from the hosting activity's "id" extra. When it is non-empty, the presenter takes its
     * id path instead of requesting pages.
     */
    private String panoId;
    /**
     * Limits the automatic refresh to the first onResume, so it does not rerun on every return to
     * the screen.
     */
    private boolean firstLoad = true;

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refresh();
        }
    };

    private PullRefreshLayout.OnLoadListener loadListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            // 根据已加载条数计算下一页
            int count = adapter.getSize();
            // The page size is 10, matching PanoPresenter's request, so this is the ceiling of
            // count / 10: 20 rows give page 2, and 25 rows give 2 + 1 = 3.
            int pageIndex = (count / 10) + ((count % 10 == 0) ? 0 : 1);
            presenter.loadMore(pageIndex);
        }
    };

    private BaseListAdapter.OnItemClickListener<Pano> itemClickListener = new BaseListAdapter.OnItemClickListener<Pano>() {
        @Override
        public void onItemClick(View view, int position, Pano pano) {
            // PanoDetailActivity.start itself shows a toast and stops when the item has no URL.
            PanoDetailActivity.start(getActivity(), pano.getTitle(), pano.getUrl());
            MobclickAgent.onEvent(getActivity(), "pano_single_click");
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.activity_pano, container, false);

        refreshLayout = (PullRefreshLayout) contentView.findViewById(R.id.pano_refresh_layout);
        recyclerView = (XRecyclerView) contentView.findViewById(R.id.pano_recycler_rv);
        dropDownMenu = (DropDownMenu) contentView.findViewById(R.id.pano_dropdown);

        contentView.findViewById(R.id.tv_design).setOnClickListener(this);

        return contentView;
    }

    @Override
    protected void initViews() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        tipContentLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        setHeaderTitle("3D体验馆");
        setTipImage(R.mipmap.icon_empty_pano);
        setTipText("暂时没有3D数据");

        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            panoId = bundle.getString("id");
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(),
                1,
                DensityUtils.dip2px(1.0F),
                R.color.colorDivider));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Created here rather than in createView because PanoPresenter's constructor asks this
        // view for the drop-down menu, which createView has already looked up.
        if (presenter == null) {
            presenter = new PanoPresenter(getActivity(), this);
        }
        if (firstLoad) { // 自动刷新一次
            firstLoad = false;
            refreshLayout.startRefresh(true);
        }
    }

    @Override
    public void showPanoList(List<Pano> list) {
        // A null or empty result swaps the list for the tip layout. The existing adapter keeps its
        // old rows while hidden.
        if (list == null || list.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            // The adapter is created on the first non-empty result. Later refreshes replace its
            // items and scroll back to the top.
            if (adapter == null) {
                adapter = new PanoAdapter(list);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            } else {
                adapter.setItems(list);
            }
            recyclerView.scrollToPosition(0);
        }
        // Runs for both the empty and the non-empty branch, so the refresh layout is reset either
        // way.
        refreshLayout.resetPosition();
    }

    @Override
    public void showError(String msg) {
        refreshLayout.resetPosition();
        showToast(msg);
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_content_ll:
                // The tip area's click retries by starting a refresh, passing false where the
                // first automatic one passes true.
                refreshLayout.startRefresh(false);
                break;
            case R.id.tv_design:
                WebViewActivity.start(getContext(), ResourceUtils.getString(getContext(), R.string.free_design_title), "http://m.design-portal.example/sheji/huxing/?page_id=100501");
                break;
        }
    }

    @Override
    public String getPanoId() {
        return panoId;
    }

    @Override
    public DropDownMenu getDropDownMenu() {
        return dropDownMenu;
    }

    @Override
    public void appendPanoList(List<Pano> list) {
        // Uses the same lazy creation as showPanoList, for when a page is appended before any
        // adapter exists.
        if (adapter == null) {
            adapter = new PanoAdapter(list);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.addItems(list);
        }
        // A null or empty page tells the refresh layout that there are no more pages.
        refreshLayout.setNoMore(list == null || list.isEmpty());
        refreshLayout.resetPosition();
    }
}
