/*
 * Activity base for a pull-to-refresh list with an empty-page view in the same space. initViews
 * binds the refresh layout, the list and the empty container, and gives the list a vertical
 * LinearLayoutManager. After the first layout it fills the empty container with the subclass view
 * from createEmptyView, or the default empty layout, sized to the list. updateState then switches
 * between the list and the empty view.
 */
package com.brasavik.common.framework;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.brasavik.common.Resources2.Id;
import com.brasavik.common.Resources2.Layout;
import com.brasavik.common.framework.view.EmptyPageView;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

public abstract class RefreshActivity extends BaseActivity implements PullRefreshLayout.OnRefreshListener {

    public PullRefreshLayout refreshLayout;
    public XRecyclerView recyclerView;
    protected LinearLayout emptyBody;
    protected short pageState;
    /**
     * Passed to the default empty view when updateState gets state 2; it is set through
     * setEmptyState.
     */
    private short emptyState;

    protected final void setEmptyState(short state) {
        this.emptyState = state;
    }

    @Override
    protected void setStopListener(StopListener listener) {
        super.setStopListener(listener);
    }

    /**
     * This override is empty, so BaseActivity's first-resume check does not run for refresh
     * activities.
     */
    @Override
    public void onFirstResume() {
    }

    protected final void updateState(short state) {
        // Only pageState 1 with state 2 or 3 shows the empty view. For example, pageState 1 with
        // state 3 shows state 10 on the default view, while pageState 2 with any state shows the
        // list.
        if (pageState == 1 && (state == 2 || state == 3)) {
            emptyBody.setVisibility(View.VISIBLE);

            // createEmptyView is called again here and only tested for null. When it returns null,
            // the first child must be the default view added by the layout callback, which the
            // cast takes to be an EmptyPageView.
            if (createEmptyView() == null) {
                ((EmptyPageView) emptyBody.getChildAt(0))
                        .showState(state == 2 ? emptyState : (short) 10, 0);
            } else {
                onEmptyShown();
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyBody.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return Layout.act_refresh_layout;
    }

    @Override
    protected void initViews() {
        this.refreshLayout = (PullRefreshLayout) this.findViewById(Id.gp_refresh_layout);
        this.refreshLayout.setOnRefreshListener(this);
        recyclerView = (XRecyclerView) this.findViewById(Id.gp_recycle_view);
        emptyBody = (LinearLayout) this.findViewById(Id.gp_empty_body);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The empty view gets the list's measured size once layout is done
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                View view = createEmptyView();
                emptyBody.removeAllViews();

                if (view == null) {
                    view = View.inflate(RefreshActivity.this, Layout.view_empty, null);
                }

                view.setLayoutParams(new ViewGroup.LayoutParams(recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight()));
                emptyBody.addView(view);
            }
        });
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // Resets the pull position of the refresh layout whenever the activity stops. The method
        // is final, so subclasses keep this step.
        this.refreshLayout.resetPosition();
    }

    protected View createEmptyView() {
        return null;
    }

    protected void onEmptyShown() {
    }
}
