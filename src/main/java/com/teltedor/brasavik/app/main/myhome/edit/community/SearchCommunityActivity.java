/*
 * Screen that searches communities by keyword and returns the chosen name to its caller. Typing or
 * the search key starts a refresh in the pull-refresh layout, whose listener asks the presenter to
 * reload; loading more asks for the next page. The presenter calls back through
 * SearchCommunityView, and the screen switches between the list and an empty layout whose button
 * opens an add-community screen with the current keyword. A picked row, or an OK result from that
 * screen, is returned with RESULT_OK, and the activity finishes.
 */
package com.teltedor.brasavik.app.main.myhome.edit.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.myhome.edit.community.add.CommunityAddActivity;
import com.teltedor.brasavik.entity.Community;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.view.ClearEditText;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

public class SearchCommunityActivity extends BaseActivity implements View.OnClickListener, SearchCommunityView {
    public static final String TAG = SearchCommunityActivity.class.getSimpleName();
    private ClearEditText searchEdit;
    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private Button emptyButton;
    private SearchCommunityPresenter presenter;
    private CommunityAdapter adapter;
    /**
     * Every text change starts a refresh, so each keystroke leads to a new search request through
     * refreshListener.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshLayout.startRefresh(false);
        }
    };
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
     * Only the community name is returned, under the extra "community"; the keyboard is hidden
     * before finishing.
     */
    private BaseListAdapter.OnItemClickListener<Community> itemClickListener = new BaseListAdapter.OnItemClickListener<Community>() {
        @Override
        public void onItemClick(View view, int position, Community community) {
            Intent intent = new Intent();
            intent.putExtra("community", community.getName());
            setResult(RESULT_OK, intent);
            DensityUtils.hideKeyboard(SearchCommunityActivity.this);
            finish();
        }
    };
    /**
     * The keyboard is hidden for any editor action. Only the search action starts a refresh and
     * reports the event consumed; others return false and get default handling.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            DensityUtils.hideKeyboard(SearchCommunityActivity.this);
            boolean consumed = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshLayout.startRefresh(false);
                consumed = true;
            }
            return consumed;
        }
    };

    /**
     * pageId is the request code the caller receives back in onActivityResult.
     */
    public static void start(Activity context, int pageId) {
        Intent intent = new Intent(context, SearchCommunityActivity.class);
        context.startActivityForResult(intent, pageId);
    }

    /**
     * The list stays hidden and the empty layout shown until showResults gets at least one item.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        presenter = new SearchCommunityPresenter(this, this);
    }

    @Override
    protected void saveState(Bundle outState) {
    }

    /**
     * Inflates the layout and binds the view fields that setupViews and the callbacks below depend
     * on.
     */
    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_search_community);
        searchEdit = (ClearEditText) findViewById(R.id.search_community_et);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.search_community_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.search_community_rv);
        emptyLayout = (LinearLayout) findViewById(R.id.tip_search_community_layout);
        emptyButton = (Button) findViewById(R.id.tip_search_community_btn);
        if (BaseApplication.statusBarTranslucent) {
            final ViewGroup titleGroup = (ViewGroup) findViewById(R.id.gp_title);
            // Runs once after the first layout, since the listener removes itself at once. It
            // pushes the title group down by the status-bar height so it clears the translucent
            // bar.
            titleGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    titleGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleGroup.getLayoutParams();
                    if (params != null) {
                        params.topMargin = WindowUtils.getStatusBarHeight(SearchCommunityActivity.this);
                    }
                    titleGroup.setLayoutParams(params);
                }
            });
        }
    }

    @Override
    protected void setupViews() {
        searchEdit.addTextChangedListener(searchTextWatcher);
        searchEdit.setOnEditorActionListener(editorActionListener);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        emptyButton.setOnClickListener(this);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed to CommunityAddActivity in onClick. Its result
        // data is passed through unchanged to this screen's caller.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Always toasts, but switches to the empty layout only when the adapter holds no items, so a
     * failed load-more keeps the existing list visible.
     */
    @Override
    public void showMessage(String error) {
        showError(error);
        if (getResultCount() <= 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout.resetPosition();
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showResults(List<Community> temp) {
        // On an empty result the adapter is not cleared, so getResultCount still counts the
        // previous items.
        if (temp == null || temp.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // The adapter is created on the first non-empty result and reused afterwards, with its
            // items replaced.
            if (adapter == null) {
                adapter = new CommunityAdapter(temp);
                adapter.setItemClickListener(itemClickListener);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(temp);
            }
        }
        refreshLayout.resetPosition();
    }

    @Override
    public void appendResults(List<Community> temp) {
        // Can also create the adapter if a page arrives before any full result.
        if (adapter == null) {
            adapter = new CommunityAdapter(temp);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.addItems(temp);
        }
        // An empty or null page marks the list as having no more data; a non-empty page clears
        // that flag.
        if (temp == null || temp.isEmpty()) {
            refreshLayout.setNoMore(true);
        } else {
            refreshLayout.setNoMore(false);
        }
        refreshLayout.resetPosition();
    }

    @Override
    public int getResultCount() {
        // The presenter uses this count as the offset for the next page.
        return adapter != null ? adapter.getSize() : 0;
    }

    @Override
    public String getKeyword() {
        return searchEdit.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tip_search_community_btn) {
            // Pre-fills the add screen with the current keyword; request code 1 is the one
            // onActivityResult checks.
            CommunityAddActivity.startForResult(this, getKeyword(), 1);
        }
    }
}
