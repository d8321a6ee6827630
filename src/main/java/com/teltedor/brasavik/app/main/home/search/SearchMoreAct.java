/*
 * Shows the full result list for one keyword and one result group. initData reads the keyword and
 * a search_more_type extra and uses the type as the header title. It asks a SearchPresenter for
 * cases when the type is 装修案例 and for articles otherwise. Results return through the
 * SearchResultView callbacks into a single SearchResultAdapter, and the presenter is released in
 * onDestroy.
 */
package com.teltedor.brasavik.app.main.home.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;

import java.util.List;

/**
 * 搜索结果的更多页
 */
public class SearchMoreAct extends BaseActivity implements SearchResultView {

    /**
     * Intent extra holding the search keyword; the group type travels in the separate
     * search_more_type extra.
     */
    public static final String EXTRA_KEYWORD = "keyword";

    private RecyclerView resultList;
    private SearchResultAdapter adapter;
    private SearchPresenter presenter;
    private String keyword;

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_search_more);
        resultList = (RecyclerView) findViewById(R.id.search_more_rv);
    }

    @Override
    protected void setupViews() {
        resultList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setupListeners() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        String type = getIntent().getStringExtra("search_more_type");
        setHeaderTitle(type);
        presenter = new SearchPresenter(this, this);
        if ("装修案例".equals(type)) {
            presenter.searchCases(keyword);
        } else {
            presenter.searchArticles(keyword);
        }
    }

    @Override
    protected void saveState(Bundle outState) {
    }

    @Override
    public void showResults(List<?> results) {
        // The adapter is created on the first result and reused afterwards; setItems also stores
        // the keyword used to highlight titles.
        if (adapter == null) {
            adapter = new SearchResultAdapter(this, results, 0);
            adapter.setItems(results, keyword);
            resultList.setAdapter(adapter);
        } else {
            adapter.setItems(results, keyword);
        }
    }

    @Override
    public void showResults(String keyword, String error) {
        // Only a non-empty error is shown as a toast; the keyword argument is not used here.
        if (error != null && error.length() > 0) {
            showToast(error);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }
}
