/*
 * Builds a page with a horizontally scrolling strip of category items above a list of topics, and
 * acts as the TopicView that TopicListPresenter fills. Choosing a category asks the presenter to
 * refresh, using that category's text as the keyword; scrolling to the end of the list asks for
 * more with the same keyword. Three flags coordinate this: loaded marks that a first request was
 * made, loading blocks overlapping requests until a result or a message arrives, and hasMore stops
 * paging after an empty page.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltedor.brasavik.app.main.home.decorate.learn.TopicAdapter;
import com.teltedor.brasavik.app.main.home.decorate.learn.TopicListPresenter;
import com.teltedor.brasavik.app.main.home.decorate.learn.detail.ArticleDetailActivity;
import com.teltedor.brasavik.entity.Text;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.contract.TopicView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学装修的一页：上方一排分类（图标+名称），下方为所选分类的文章列表
 */
public class LearnTabView extends LinearLayout implements TopicView {

    private static final int TEXT_SELECTED_COLOR = 0xFF3BB5A0;
    private static final int TEXT_UNSELECTED_COLOR = 0xFF666666;

    private LinearLayout categoryLayout;
    private ListView listView;
    private TopicAdapter adapter;
    private TopicListPresenter presenter;

    /**
     * Replaced wholesale by setLearnAdapter; its indexes match the item views in categoryLayout.
     */
    private List<Text> categories = new ArrayList<>();
    private int position;
    private boolean loaded;
    private boolean loading;
    private boolean hasMore = true;
    private float density;

    public LearnTabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        density = context.getResources().getDisplayMetrics().density;

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setBackgroundColor(Color.WHITE);
        categoryLayout = new LinearLayout(context);
        categoryLayout.setOrientation(HORIZONTAL);
        scrollView.addView(categoryLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        adapter = new TopicAdapter(context, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Opens the detail screen with the tapped topic's id, title, summary and cover;
                // null items are skipped.
                Topic topic = (Topic) adapter.getItem(index);
                if (topic != null) {
                    ArticleDetailActivity.start(getContext(), topic.getId(), 1, topic.getTitle(),
                            topic.getSummary(), topic.getCoverUrl());
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pages only after a first refresh, with no request pending and more data
                // possible, and once the last row is visible; e.g. first 12 plus 8 visible,
                // against 20 total, triggers a load.
                if (loaded && !loading && hasMore && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Set before the call, so further scroll callbacks during the request don't
                    // fire it again.
                    loading = true;
                    presenter.loadMore(getKeyword());
                }
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        // Created last; the listeners above use it only after construction has finished.
        presenter = new TopicListPresenter(context, this);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 is 27.5 plus 0.5, truncated to
        // 28.
        return (int) (value * density + 0.5f);
    }

    /**
     * 设置分类
     */
    public void setLearnAdapter(List<Text> list) {
        // A null list is treated as an empty one.
        categories = list != null ? list : new ArrayList<Text>();
        categoryLayout.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            final int index = i;
            Text category = categories.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, dp(10), 0, dp(10));

            ImageView icon = new ImageView(getContext());
            // The category's id is used directly as a drawable resource id.
            icon.setImageResource(category.getId());
            item.addView(icon, new LayoutParams(dp(40), dp(40)));

            TextView name = new TextView(getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            name.setGravity(Gravity.CENTER);
            name.setText(category.getText());
            name.setPadding(0, dp(4), 0, 0);
            // The name must stay child 1 of the item, because showSelected reads it at that index.
            item.addView(name);

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPosition(index);
                }
            });
            categoryLayout.addView(item, new LayoutParams(dp(72), LayoutParams.WRAP_CONTENT));
        }
        // Selection resets to the first category without loading; the first load comes from
        // onAttachedToWindow or setPosition.
        position = 0;
        showSelected();
    }

    /**
     * 选中第 position 个分类并加载其文章
     */
    public void setPosition(int position) {
        // Out-of-range indexes are ignored, and so is every index when there are no categories.
        if (position < 0 || position >= categories.size()) {
            return;
        }
        this.position = position;
        showSelected();
        // Before the first load and before attachment, only the highlight changes;
        // onAttachedToWindow later loads the chosen category.
        if (loaded || isAttachedToWindow()) {
            refresh();
        }
    }

    private void showSelected() {
        for (int i = 0; i < categoryLayout.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) categoryLayout.getChildAt(i);
            item.setSelected(i == position);
            ((TextView) item.getChildAt(1)).setTextColor(i == position ? TEXT_SELECTED_COLOR : TEXT_UNSELECTED_COLOR);
        }
    }

    private String getKeyword() {
        // Null when there is no category at position.
        return position < categories.size() ? categories.get(position).getText() : null;
    }

    private void refresh() {
        // Resets paging state, so the new category can page again even if the previous one ran
        // out.
        loaded = true;
        loading = true;
        hasMore = true;
        presenter.refresh(getKeyword());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads once on first attach; later re-attaches don't reload.
        if (!loaded && !categories.isEmpty()) {
            refresh();
        }
    }

    @Override
    public void showMessage(String msg) {
        // A message clears loading, so a failed request doesn't block later paging.
        loading = false;
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public int getArticleListSize() {
        return adapter.getCount();
    }

    @Override
    public void setArticleAdapter(List<Topic> topics) {
        adapter.setTopics(topics);
        // Jumps to the top because the list content has been replaced.
        listView.setSelection(0);
    }

    @Override
    public void appendTopics(List<Topic> topics) {
        // An empty or null page ends paging for this category until the next refresh.
        if (topics == null || topics.isEmpty()) {
            hasMore = false;
            return;
        }
        adapter.appendTopics(topics);
    }

    @Override
    public void onTopicsLoaded() {
        // Clears loading so the scroll listener may request the next page.
        loading = false;
    }
}
