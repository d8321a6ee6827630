/*
 * Shows single pictures in a two-column staggered grid with pull-to-refresh, optionally under a
 * drop-down filter menu. loadData reads the favourite flag and filter texts from the arguments.
 * onResume builds a PicturePresenter once with those filters and refreshes when ThrottleTimer's
 * markIfFirst for slot 2 returns true. Pulls and load-more call the presenter's single-picture
 * methods, and results come back through showCases, appendCases and showError. A tap turns every
 * loaded bean into a PictureSingle and opens PictureScanActivity at the tapped position.
 */
package com.teltedor.brasavik.app.main.picture.picturesingle;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseFragment;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.ThrottleTimer;
import com.teltedor.brasavik.app.bean.SinglePicturelistBean;
import com.teltedor.brasavik.app.main.picture.PicturePresenter;
import com.teltedor.brasavik.app.main.picture.scan.PictureScanActivity;
import com.teltedor.brasavik.entity.PictureSingle;
import com.teltedor.brasavik.view.DropDownMenu;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PhotoSingleFragment extends BaseFragment implements PhotoSingleView {

    /**
     * Static and shared by every instance. It is read in createView, so it must be set before the
     * view is created.
     */
    public static boolean dropDownEnabled = true;

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private DropDownMenu dropDown;

    private PicturePresenter presenter;

    private PhotoSingleAdapter adapter;
    private boolean favorite;
    private String typeText;
    private String detailText;

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // In favourite mode a pull calls onVisibilityChanged(true); otherwise it calls
            // refreshSingle.
            if (PhotoSingleFragment.this.isFavorite()) {
                presenter.onVisibilityChanged(true);
            } else {
                presenter.refreshSingle();
            }
        }
    };

    private PullRefreshLayout.OnLoadListener loadListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            presenter.loadMoreSingle();
        }
    };

    private BaseListAdapter.OnItemClickListener<SinglePicturelistBean.DataBean.ContentBean> itemClickListener = new BaseListAdapter.OnItemClickListener<SinglePicturelistBean.DataBean.ContentBean>() {
        @Override
        public void onItemClick(View view, int position, SinglePicturelistBean.DataBean.ContentBean item) {
            // convert all loaded items into PictureSingle entries for the scan screen
            List<SinglePicturelistBean.DataBean.ContentBean> items = adapter.getItems();
            List<PictureSingle> singleList = new ArrayList<>();
            PictureSingle single;
            // singleList is built in adapter order, so index i matches adapter index i and the
            // tapped position still points at the same picture in the viewer.
            for (int i=0;i<items.size();i++){
                SinglePicturelistBean.DataBean.ContentBean singleBean = items.get(i);
                single = new PictureSingle();
                single.setCaseId(singleBean.getCaseId());
                single.setHeight(singleBean.getHeight());
                single.setWidth(singleBean.getWidth());
                single.setId(singleBean.getId());
                single.setUrl(items.get(i).getImageUrl());
                singleList.add(single);
            }
            // The viewer gets every loaded picture, not just the tapped one, and opens at the
            // tapped position.
            PictureScanActivity.start(getContext(),-1,"default",position,2,singleList,false);
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_photo_single, container, false);
        refreshLayout = (PullRefreshLayout) root.findViewById(R.id.photo_single_refresh_layout);
        recyclerView = (XRecyclerView) root.findViewById(R.id.photo_single_recycler_rv);
        dropDown = (DropDownMenu) root.findViewById(R.id.photo_single_dropdown);
        dropDown.setVisibility(dropDownEnabled ? View.VISIBLE : View.GONE);
        // When the menu is shown, the refresh layout's top margin is set to the menu height;
        // otherwise its own margins stay.
        if (dropDownEnabled) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
            params.setMargins(0, (int) getResources().getDimension(R.dimen.dropDownMenu_height), 0, 0);
            refreshLayout.setLayoutParams(params);
        }
        return root;
    }

    @Override
    public void showCases(List<SinglePicturelistBean.DataBean.ContentBean> list) {
        // Null and empty results both empty any existing adapter and show the tip. No adapter is
        // created here, so the first non-empty result builds one.
        if (list == null || list.isEmpty()) {
            if (adapter != null) {
                adapter.setItems(new ArrayList<SinglePicturelistBean.DataBean.ContentBean>());
            }
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new PhotoSingleAdapter(list);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            } else {
                adapter.setItems(list);
            }
        }
        refreshLayout.resetPosition();
    }

    @Override
    public boolean isFavorite() {
       return favorite;
    }

    @Override
    protected void initViews() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
    }

    @Override
    protected void loadData() {
        setTipImage(R.mipmap.icon_empty_photo);
        Bundle bundle = getArguments();
        if (bundle != null) {
            favorite = bundle.getBoolean("isFavorite", false);
            typeText = bundle.getString("type_text");
            detailText = bundle.getString("detail_text");
        }
        // Favourite lists do not auto-load more pages; other lists do.
        refreshLayout.setAutoLoad(!favorite);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Slot 2 is the ThrottleTimer key for this screen; onResume passes the same key to
        // markIfFirst.
        ThrottleTimer.getInstance().setActive(2, false);
    }

    public int tryLazyLoad(){
        // Returns the number of loaded items, or 0 before any adapter exists. showError uses it to
        // decide whether to show the tip.
        return adapter != null ? adapter.getSize() : 0;
    }

    @Override
    public DropDownMenu getDropDownMenu() {
        return dropDown;
    }

    @Override
    public void appendCases(List<SinglePicturelistBean.DataBean.ContentBean> list) {
        if (adapter == null) {
            adapter = new PhotoSingleAdapter(list);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.addItems(list);
        }
        // An empty or null page sets no-more; a non-empty page clears it.
        refreshLayout.setNoMore(list == null || list.isEmpty());
        refreshLayout.resetPosition();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void showError(String error) {
        refreshLayout.resetPosition();
        showToast(error);
        // The tip appears only when nothing is loaded, so a failed load-more keeps the current
        // items visible.
        if (tryLazyLoad() <= 0) {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is created on the first resume, using the filter texts read in loadData;
        // later resumes reuse it.
        if (presenter == null) {
            presenter = new PicturePresenter(getContext(), this);
            presenter.setFilter(typeText, detailText);
        }
        // Refreshes on resume only when markIfFirst(2) returns true.
        if (ThrottleTimer.getInstance().markIfFirst(2)) {
            refreshLayout.startRefresh(true);
        }
    }
}
