/*
 * Shows one diary book as a pull-to-refresh list and routes its buttons to the edit and write
 * screens. The presenter fetches data and calls back through DiaryBookView. showList replaces the
 * rows and appendList adds them, and each builds the adapter on first use. With type 1, loading
 * starts at once. With any other type, the presenter first checks for a book, and setBookId stores
 * the returned id before the first page loads. Results from the edit and write screens trigger a
 * reload.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.diarybook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.home.decorate.live.edit.DiaryBookUpdateActivity;
import com.teltedor.brasavik.app.main.home.decorate.live.write.DiaryWriteActivity;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

public class DiaryBookActivity extends BaseActivity implements View.OnClickListener, DiaryBookView {

    /**
     * initData reads these extras back. If the bundle has no type it falls back to 1, and if there
     * are no extras at all both fields stay 0.
     */
    public static void start(Context context, long bookId, int type) {
        Intent intent = new Intent(context, DiaryBookActivity.class);
        intent.putExtra("id", bookId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;

    private DiaryBookAdapter adapter;
    private DiaryBookPresenter presenter;

    private long bookId;
    private int type;

    @Override
    public void setBookId(long bookId) {
        this.bookId = bookId;
        // The presenter calls this once the book check succeeds. The edit icon shows only for a
        // type other than 1 with a positive id: type 2 with id 7 shows it, and id 0 hides it.
        headerEditImage.setVisibility(type == 1 || bookId <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Pull-down and load-more both go through the presenter, which reads bookId and the adapter
     * size back from this activity.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener=new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.loadFirstPage();
        }
    };

    private PullRefreshLayout.OnLoadListener loadListener=new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            presenter.loadNextPage();
        }
    };

    // request code 123 edits the diary book, 124 writes a new diary
    private BaseListAdapter.OnViewClickListener itemClickListener = new BaseListAdapter.OnViewClickListener() {
        @Override
        public void onClick(View view) {
            // The header edit and create buttons share one target, because both open the update
            // screen for the current book id.
            switch (view.getId()) {

                case R.id.diary_book_header_edit:
                case R.id.diary_book_create_btn:
                    DiaryBookUpdateActivity.start(DiaryBookActivity.this, getObjectId(), 123);
                    break;

                case R.id.diary_book_write_btn:
                    DiaryWriteActivity.launch(DiaryBookActivity.this, getObjectId(), 124);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initData(Bundle arg) {
        setHeaderTitle("工地直播");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getLong("id");
            type = bundle.getInt("type", 1);
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The presenter is built after the list is configured and before any load starts, because
        // the refresh listeners and checkBookExists use it.
        presenter = new DiaryBookPresenter(this, this);

        // Type 1 loads directly with the edit icon hidden. Other types ask the presenter whether a
        // book exists, so until setBookId runs, the icon reflects only the id that was passed in.
        if (type == 1) {
            headerEditImage.setVisibility(View.GONE);
            refreshLayout.startRefresh(true);
        } else {
            headerEditImage.setVisibility(bookId > 0 ? View.VISIBLE : View.GONE);
            presenter.checkBookExists();
        }
    }

    @Override
    protected void setupHeader() {
        // Inflates the layout and looks up the refresh layout and the list that setupViews and
        // initData use.
        setContentView(R.layout.activity_diary_book);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.diary_book_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.diary_book_recycler_rv);
    }

    @Override
    protected void setupListeners() {
    }

    @Override
    protected void setupViews() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        tipContentLayout.setOnClickListener(this);
        headerEditImage.setOnClickListener(this);
    }

    @Override
    protected void saveState(Bundle arg) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 124:
                if (resultCode == RESULT_OK) {
                    refreshLayout.startRefresh(true);
                }
                break;

            // After an edit, type 1 just reloads. Other types re-run the book check, so a newly
            // created book gets its id through setBookId before the list reloads.
            case 123:
                if (resultCode == RESULT_OK) {
                    if (type == 1) {
                        refreshLayout.startRefresh(true);
                    } else {
                        presenter.checkBookExists();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tip_content_ll:
                // Tapping the empty-state tip retries loading.
                refreshLayout.startRefresh(false);
                break;

            case R.id.header_edit_iv:
                // The header icon opens the write screen with the same request code as the list's
                // write button, so a successful result from either one refreshes the list.
                DiaryWriteActivity.launch(this, getObjectId(), 124);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking in the statistics service is paused and resumed alongside the activity
        // lifecycle.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void showMessage(String message) {
        // Resetting the refresh layout ends its loading state, including when the presenter
        // reports a failure.
        refreshLayout.resetPosition();
        showToast(message);
    }

    @Override
    public void showList(List<Object> items) {
        // A null or empty first page swaps the list for the tip layout. Otherwise the adapter is
        // created once and reused, and later refreshes replace its items.
        if (items == null || items.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);

        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);

            if (adapter == null) {
                adapter = new DiaryBookAdapter(items);
                adapter.setViewClickListener(itemClickListener);
                recyclerView.setAdapter(adapter);

            } else {
                adapter.setItems(items);
            }
        }

        refreshLayout.resetPosition();
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void appendList(List<Object> items) {
        // appendList can arrive before showList, as when the presenter sends the header and create
        // rows for a missing book, so it also builds the adapter when needed.
        if (adapter == null) {
            adapter = new DiaryBookAdapter(items);
            adapter.setViewClickListener(itemClickListener);
            recyclerView.setAdapter(adapter);

        } else {
            adapter.addItems(items);
        }

        // A null or empty page marks the end of paging: a next-page call that returns zero diaries
        // stops further load-more.
        refreshLayout.setNoMore(items == null || items.isEmpty());
        refreshLayout.resetPosition();
    }

    @Override
    public long getObjectId() {
        return bookId;
    }

    @Override
    public String getCommentContent() {
        return null;
    }

    @Override
    public int getItemCount() {
        // The presenter uses this count as its next-page value, so the count includes header and
        // marker rows.
        return adapter != null ? adapter.getSize() : 0;
    }

    @Override
    public void onCommentSent() {
    }
}
