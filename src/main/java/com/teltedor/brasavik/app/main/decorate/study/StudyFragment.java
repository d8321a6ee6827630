/*
 * Shows a pull-to-refresh list of mixed study items (photos, articles, sites, topics) and opens
 * the matching detail screen when one is tapped. Pull-down calls the presenter with page type 1
 * and pull-up with type 2. The presenter reports back through showItems, which replaces the list
 * on type 1 and appends otherwise, or through showError and hideLoading, which reset the pull
 * layout. The presenter and adapter are created in loadData, so onRefresh, onLoad and onDestroy
 * depend on loadData having run first.
 */
package com.teltedor.brasavik.app.main.decorate.study;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseFragment;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.decorate.Posting.PostingActivity;
import com.teltedor.brasavik.app.main.decorate.raiders.RaiderActivity;
import com.teltedor.brasavik.app.main.decorate.study.model.ArticleItem;
import com.teltedor.brasavik.app.main.decorate.study.model.PhotoItem;
import com.teltedor.brasavik.app.main.decorate.study.model.SiteItem;
import com.teltedor.brasavik.app.main.decorate.study.model.TopicItem;
import com.teltedor.brasavik.app.main.home.decorate.bbs.detail.TopicDetailActivity;
import com.teltedor.brasavik.app.main.home.decorate.learn.detail.ArticleDetailActivity;
import com.teltedor.brasavik.app.main.home.quote.QuoteActivity;
import com.teltedor.brasavik.app.main.myhome.live.detail.SiteDetailActivity;
import com.teltedor.brasavik.app.main.picture.scan.PictureScanActivity;
import com.teltedor.brasavik.entity.PictureSingle;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修学堂列表主界面
 */
public class StudyFragment extends BaseFragment implements View.OnClickListener, BaseListAdapter.OnViewClickListener,
        BaseListAdapter.OnItemClickListener, StudyContract.StudyView, PullRefreshLayout.OnLoadListener,
        PullRefreshLayout.OnRefreshListener {
    /**
     * Drives both the refresh and load-more callbacks, and is reset whenever a load ends or fails.
     */
    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;

    private View contentView;
    /**
     * Null until loadData runs; onRefresh, onLoad and onDestroy dereference it without a check.
     */
    private StudyPresenter presenter;
    private StudyAdapter adapter;

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        contentView = layoutInflater.inflate(R.layout.fm_decorate_study, viewGroup, false);
        refreshLayout = (PullRefreshLayout) contentView.findViewById(R.id.my_home_refresh_layout);
        recyclerView = (XRecyclerView) contentView.findViewById(R.id.my_home_rv);
        // With a translucent status bar the content would sit under it, so the root is padded down
        // by the status bar height once its first layout is done.
        if (BaseApplication.statusBarTranslucent) {
            final ViewGroup root = (ViewGroup) contentView.findViewById(R.id.gp_root);
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed before setPadding, because padding triggers another layout pass that
                    // would otherwise run this listener again on every layout.
                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    root.setPadding(0, WindowUtils.getStatusBarHeight(getContext()), 0, 0);
                }
            });
        }
        return contentView;
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        if (data instanceof PhotoItem) {
            PhotoItem item = (PhotoItem) data;
            /*
             * 启动大图浏览
             */
            ArrayList<PictureSingle> pictureList = new ArrayList<PictureSingle>();
            String[] urls = item.getImages();
            int length = urls.length;
            // An item with no images opens no viewer.
            if (length == 0) {
                return;
            }
            // Each picture records its own index and the shared total; three URLs give numbers 0,
            // 1 and 2, each with total 3.
            for (int i = 0; i < length; i++) {
                PictureSingle picture = new PictureSingle();
                picture.setUrl(urls[i]);
                picture.setTitle(item.getTitle());
                picture.setCaseId(item.getCaseId());
                picture.setNumber(i);
                picture.setTotal(length);
                pictureList.add(picture);
            }
            PictureScanActivity.start(getContext(), item.getCaseId(), item.getTitle(), 0, 1, pictureList, false);
        } else if (data instanceof ArticleItem) {
            ArticleItem item = (ArticleItem) data;
            /*
             * 进入文章详情
             */
            ArticleDetailActivity.start(getActivity(), item.getCaseId(), 1, item.getTitle(), item.getLink(),
                    item.getCoverUrl());
        } else if (data instanceof SiteItem) {
            SiteItem item = (SiteItem) data;
            /*
             * 进入工地详情
             */
            SiteDetailActivity.startSiteDetail(getActivity(), item.getCaseId());
        } else if (data instanceof TopicItem) {
            TopicItem item = (TopicItem) data;
            /*
             * 进入话题详情
             */
            Topic topic = new Topic();
            topic.setId(item.getCaseId());
            topic.setTitle(item.getTitle());
            topic.setSummary(item.getSummary());
            topic.setCoverUrl(item.getCoverUrl());
            TopicDetailActivity.start(getActivity(), topic, false);
        }
    }

    @Override
    public void showError(String message, short type) {
        // The pull position is reset for a failed refresh or load-more alike, so the indicator
        // never stays stuck.
        refreshLayout.resetPosition();
        ToastUtil.showToast(getActivity(), message);
    }

    @Override
    public void showItems(List<Object> items, short type) {
        // Type 1 comes from onRefresh and replaces the whole list; type 2 from onLoad appends the
        // next page.
        if (type == 1) {
            adapter.setItems(items);
        } else {
            adapter.addItems(items);
        }
    }

    @Override
    protected void initViews() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // Clicks on the offer view go to onClick, which opens the quote screen.
        contentView.findViewById(R.id.tv_offer).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        setHeaderTitle(getResources().getString(R.string.decorate_study_name));
        presenter = new StudyPresenter(getActivity(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), 1));
        // Starts with no items; showItems fills it once the presenter answers.
        adapter = new StudyAdapter(null);
        adapter.setViewClickListener(this);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Called last so the presenter and adapter already exist when the refresh reaches
        // onRefresh and then showItems.
        refreshLayout.startRefresh(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super, so the presenter is told to stop only once the base teardown has
        // run.
        presenter.onActivityStop();
    }

    /**
     * No saved state is read.
     */
    @Override
    protected void initData(Bundle savedState) {

    }

    /**
     * No state is saved.
     */
    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    public void onClick(View view) {
        int type;
        // Two ids pick a post type and fall through to the posting screen; the offer and raider
        // ids open their own screens and return; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_hxgz:
                type = 5;
                break;
            case R.id.tv_offer:
                QuoteActivity.start(getActivity(), 400101);
                return;
            case R.id.tv_zxgl:
                RaiderActivity.start(getActivity());
                return;
            case R.id.tv_zxrj:
                type = 1;
                break;
            default:
                return;
        }
        // postType is static and must be set before start so the new screen can read it; tv_zxrj,
        // for example, leaves it at 1.
        PostingActivity.postType = type;
        PostingActivity.start(getActivity());
    }

    @Override
    public void onRefresh() {
        // Page type 1 makes showItems replace the list.
        presenter.loadPage((short) 1);
    }

    @Override
    public void onLoad() {
        // Page type 2 makes showItems append to the list.
        presenter.loadPage((short) 2);
    }

    @Override
    public void hideLoading() {
        // Called when loading ends, collapsing the refresh or load-more indicator.
        refreshLayout.resetPosition();
    }

    /**
     * A login requirement from the presenter has no effect on this screen.
     */
    @Override
    public void onLoginRequired() {

    }
}
