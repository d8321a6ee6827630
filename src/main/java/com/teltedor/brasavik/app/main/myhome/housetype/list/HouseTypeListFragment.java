/*
 * Shows the user's own house layouts in a two-column grid with pull-to-refresh and load-more, and
 * lets the user pick one as the cover source. The pull gestures call into a HouseTypePresenter,
 * which calls back showList for a fresh load or appendList for the next page. showList puts a
 * header string at position 0; the grid spans it across both columns, and getCount leaves it out
 * when giving the presenter its next offset. Tapping a layout asks for confirmation and then
 * submits it; on success a broadcast is sent and the host activity finishes.
 */
package com.teltedor.brasavik.app.main.myhome.housetype.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseFragment;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.Community;
import com.teltedor.brasavik.util.ApkDownloader;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

public class HouseTypeListFragment extends BaseFragment implements View.OnClickListener, HouseTypeListView {
    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private HouseTypePresenter presenter;

    private HouseTypeAdapter adapter;
    private Context context;
    private View.OnClickListener uploadClickListener;

    @Override
    public int getCount() {
        // The header row is excluded, so the presenter's load-more offset counts communities only:
        // a header plus 10 items gives 10, and an adapter holding just the header gives 0 rather
        // than -1.
        return adapter != null ? Math.max(adapter.getSize() - 1, 0) : 0;
    }

    /**
     * Pull-down reloads from offset 0, and the result comes back through showList.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            presenter.refreshList();
        }
    };

    /**
     * Pull-up asks for the next page, and the result comes back through appendList.
     */
    private PullRefreshLayout.OnLoadListener loadMoreListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            presenter.loadMoreList();
        }
    };
    /**
     * The tip shown for an empty list can be tapped to start a refresh again.
     */
    View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tip_content_ll:
                    refreshLayout.startRefresh(false);
                    break;
            }
        }
    };


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_my_housetype, null);
        refreshLayout = (PullRefreshLayout) root.findViewById(R.id.my_housetype_refresh_layout);
        recyclerView = (XRecyclerView) root.findViewById(R.id.my_housetype_recycler_rv);
        // The upload button goes through onClick below to whatever listener setUploadClickListener
        // supplied.
        root.findViewById(R.id.btn_update_pic).setOnClickListener(this);
        return root;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Can be called before or after the view exists, because onClick reads the listener at click
     * time.
     */
    public void setUploadClickListener(View.OnClickListener listener) {
        uploadClickListener = listener;
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void initViews() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadMoreListener);
        tipContentLayout.setOnClickListener(tipClickListener);
    }

    @Override
    protected void loadData() {
        context = getActivity();
        // Two columns, with each community taking one span.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 holds the header string that showList inserts, so it spans both
                // columns.
                if (position == 0)  // header
                    return 2;
                return 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        // The presenter has to exist before the refresh starts, since the refresh listener calls
        // it.
        presenter = new HouseTypePresenter(context, this);
        refreshLayout.startRefresh(true);
    }

    @Override
    public void showList(List<Object> data) {
        if (data == null || data.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            // Inserts the header into the list passed in, at index 0, before that list reaches the
            // adapter; getCount subtracts it again.
            data.add(0, "从\"云设计\"获取");
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);

            // The adapter and its click listener are created on the first non-empty result; later
            // refreshes only replace its items.
            if (adapter == null) {
                adapter = new HouseTypeAdapter(data);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            } else {
                adapter.setItems(data);
            }
        }
        // Called in both branches, so the refresh layout is reset whichever outcome ran.
        refreshLayout.resetPosition();
    }

    @Override
    public void onUploadSuccess() {
        hideLoading();
        Intent intent = new Intent();
        intent.setAction("com.teltedor.brasavik.myhome.upload.housetype.image");
        getContext().sendBroadcast(intent);
        getActivity().finish();
    }

    BaseListAdapter.OnItemClickListener<Object> itemClickListener = new BaseListAdapter.OnItemClickListener<Object>() {
        @Override
        public void onItemClick(View itemView, final int position, final Object item) {
            // Nothing is sent until the user confirms; cancelling only dismisses the dialog.
            ApkDownloader.showConfirmDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This loading is hidden again by onUploadSuccess, showMessage or showError
                    // when the presenter reports back.
                    showLoading();
                    // The cast holds because only community cards, not header rows, register a
                    // click listener in the adapter.
                    presenter.submitCommunity((Community) item);
                    dialog.dismiss();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    };

    @Override
    public void appendList(List<Object> items) {
        // Covers a load-more result that arrives before any adapter exists; this path adds no
        // header row.
        if (adapter == null) {
            adapter = new HouseTypeAdapter(items);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.addItems(items);
        }

        // An empty or null page is treated as the end of the data and reported with
        // setNoMore(true); a page with items sets it back to false.
        if (items == null || items.isEmpty()) {
            refreshLayout.setNoMore(true);
        } else {
            refreshLayout.setNoMore(false);
        }

        refreshLayout.resetPosition();
    }

    @Override
    public void showMessage(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void showError(String errorMsg) {
        // showMessage hides the loading again and shows the text as a toast.
        hideLoading();
        showMessage(errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_pic:
                // Does nothing when no upload listener was set.
                if (uploadClickListener != null)
                    uploadClickListener.onClick(v);
                break;
        }
    }
}
