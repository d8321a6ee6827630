/*
 * Fragment counterpart of RefreshActivity that listens for load-more as well as refresh events and
 * keeps an ItemEventCallback for subclasses in pageListener. initViews finds its views under
 * rootView, so it relies on BaseFragment having inflated the refresh layout. After the list's
 * first layout, the empty container receives the subclass view from createEmptyView, or the
 * default empty layout, sized to the list's measured width and height. updateState then shows
 * either that view or the list.
 */
package com.brasavik.common.framework;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.brasavik.common.Resources2.Id;
import com.brasavik.common.Resources2.Layout;
import com.brasavik.common.callback.ItemEventCallback;
import com.brasavik.common.framework.view.EmptyPageView;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

public abstract class RefreshFragment extends BaseFragment implements PullRefreshLayout.OnLoadListener,
        PullRefreshLayout.OnRefreshListener {
    public PullRefreshLayout refreshLayout;
    public XRecyclerView recyclerView;
    private LinearLayout emptyBody;
    /**
     * This field is private and only assigned here, so the default empty view always gets 1 when
     * updateState is given state 2.
     */
    private short defaultEmptyState = 1;
    protected ItemEventCallback pageListener;
    protected short pageState;

    @Override
    public void setItemEventCallback(ItemEventCallback listener) {
        this.pageListener = listener;
    }

    protected final void updateState(short state) {
        // Only pageState 1 with state 2 or 3 shows the empty view: state 2 shows defaultEmptyState
        // and state 3 shows 10. Every other case shows the list and hides the empty container.
        if (pageState == 1 && (state == 2 || state == 3)) {
            emptyBody.setVisibility(View.VISIBLE);

            if (createEmptyView() == null) {
                ((EmptyPageView) emptyBody.getChildAt(0))
                        .showState(state == 2 ? defaultEmptyState : (short) 10, 0);
            } else {
                onEmptyShown();
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyBody.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        this.refreshLayout = (PullRefreshLayout) this.rootView.findViewById(Id.gp_refresh_layout);
        this.recyclerView = (XRecyclerView) this.rootView.findViewById(Id.gp_recycle_view);
        this.emptyBody = (LinearLayout) this.rootView.findViewById(Id.gp_empty_body);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setOnLoadListener(this);
        // The empty view gets the list's measured size once layout is done
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the empty view is built once, after the
                // list has a measured size.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                View view = createEmptyView();
                emptyBody.removeAllViews();

                if (view == null) {
                    view = View.inflate(getContext(), Layout.view_empty, null);
                }

                view.setLayoutParams(new ViewGroup.LayoutParams(recyclerView.getMeasuredWidth(),
                        recyclerView.getMeasuredHeight()));
                emptyBody.addView(view);
            }
        });
    }

    @Override
    public void release() {
    }

    protected View createEmptyView() {
        return null;
    }

    protected void onEmptyShown() {
    }

    @Override
    protected int getLayoutId() {
        return Layout.act_refresh_layout;
    }
}
