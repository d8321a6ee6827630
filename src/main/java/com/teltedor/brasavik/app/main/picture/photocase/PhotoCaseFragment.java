/*
 * Shows picture cases in a two-column staggered grid with pull-to-refresh, optionally under a
 * drop-down filter menu. loadData reads the favourite flag and filter texts from the arguments.
 * onResume then builds a PicturePresenter once with those filters and starts a refresh when
 * ThrottleTimer slot 3 allows. The refresh and load listeners forward to the presenter, which
 * answers through showCases, appendCases and showError. The adapter is created on the first data
 * received and reused afterwards. Tapping a card opens PictureScanActivity with that case's
 * pictures.
 */
package com.teltedor.brasavik.app.main.picture.photocase;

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
import com.teltedor.brasavik.app.main.picture.PicturePresenter;
import com.teltedor.brasavik.app.main.picture.scan.PictureScanActivity;
import com.teltedor.brasavik.entity.PictureCase;
import com.teltedor.brasavik.entity.PictureSingle;
import com.teltedor.brasavik.view.DropDownMenu;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PhotoCaseFragment extends BaseFragment implements PhotoCaseView {

    /**
     * Static, so one value is shared by every instance. It is read in createView, so it must be
     * set before the view is created.
     */
    public static boolean dropDownEnabled = true;

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private DropDownMenu dropDown;

    private PicturePresenter presenter;

    private PhotoCaseAdapter adapter;
    private boolean favorite;
    private String typeText;
    private String detailText;

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // In favourite mode a pull calls onVisibilityChanged(false) on the presenter in place
            // of refresh.
            if (PhotoCaseFragment.this.isFavorite()) {
                presenter.onVisibilityChanged(false);
            } else {
                presenter.refresh();
            }
        }
    };

    private PullRefreshLayout.OnLoadListener loadListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            presenter.loadMore();
        }
    };

    private BaseListAdapter.OnItemClickListener<PictureCase> itemClickListener = new BaseListAdapter.OnItemClickListener<PictureCase>() {
        @Override
        public void onItemClick(View view, int position, PictureCase item) {
            List<PictureSingle> singles = item.getList();
            // A case with no picture list shows a toast instead of opening the viewer. Otherwise
            // the viewer gets the whole adapter list along with the tapped position.
            if (singles != null) {
                PictureScanActivity.startWithCases(getContext(),item.getId(),item.getTitle(),position,1,singles,false,adapter.getItems());
            } else {
                showMessage("套图为空");
            }
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_photo_case, container, false);
        refreshLayout = (PullRefreshLayout) root.findViewById(R.id.photo_case_refresh_layout);
        recyclerView = (XRecyclerView) root.findViewById(R.id.photo_case_recycler_rv);
        dropDown = (DropDownMenu) root.findViewById(R.id.photo_case_dropdown);
        dropDown.setVisibility(dropDownEnabled ? View.VISIBLE : View.GONE);
        // When the menu is shown, the refresh layout's top margin is set to the menu height. When
        // the menu is gone, the layout keeps its own margins.
        if (dropDownEnabled) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
            params.setMargins(0, (int) getResources().getDimension(R.dimen.dropDownMenu_height), 0, 0);
            refreshLayout.setLayoutParams(params);
        }
        return root;
    }

    @Override
    public void showCases(List<PictureCase> list) {
        // Null and empty results are treated alike: an existing adapter is emptied with a fresh
        // list and the empty-state tip is shown. No adapter is created here, so the first
        // non-empty result builds it.
        if (list == null || list.isEmpty()) {
            if (adapter != null) {
                adapter.setItems(new ArrayList<PictureCase>());
            }
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new PhotoCaseAdapter(list);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            } else {
                adapter.setItems(list);
            }
        }
        // resetPosition runs on every path, the empty one included.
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
        // Slot 3 is the ThrottleTimer key for this screen; onResume checks the same key before
        // refreshing.
        ThrottleTimer.getInstance().setActive(3, false);
    }

    @Override
    public DropDownMenu getDropDownMenu() {
        return dropDown;
    }

    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void appendCases(List<PictureCase> list) {
        if (adapter == null) {
            adapter = new PhotoCaseAdapter(list);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.addItems(list);
        }
        // An empty or null page sets no-more; any non-empty page clears it.
        refreshLayout.setNoMore(list == null || list.isEmpty());
        refreshLayout.resetPosition();
    }

    @Override
    public int getItemCount() {
        return adapter != null ? adapter.getSize() : 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void showError(String error) {
        refreshLayout.resetPosition();
        showToast(error);
        // The tip shows only when nothing is loaded, so an error during load-more leaves the
        // existing items in view.
        if (getItemCount() <= 0) {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is built once, on the first resume. Its filter takes whatever typeText and
        // detailText hold then, so they must already have been read from the arguments. Later
        // resumes reuse the presenter.
        if (presenter == null) {
            presenter = new PicturePresenter(getContext(), this);
            presenter.setFilter(typeText, detailText);
        }
        // Refreshes on resume only when slot 3 reports its interval elapsed; otherwise the list
        // shown is kept as it is.
        if (ThrottleTimer.getInstance().isIntervalElapsed(3)) {
            refreshLayout.startRefresh(true);
        }
    }
}
