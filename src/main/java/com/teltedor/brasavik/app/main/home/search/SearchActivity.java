/*
 * Shows a search screen where the user types a keyword or taps a history or hot entry, and hands
 * each search to a SearchPresenter that reads the text back through getKeyword. While the box is
 * empty, the history list is visible and the result frame is hidden; the list's footer holds the
 * hot keywords and a clear button. When the presenter delivers results through
 * showMessage(DesignerDetailModel), the two views swap and a SearchResultFragment renders them.
 * Hot keywords come only from the launching intent, while history is pushed back by the presenter
 * through showHistory.
 */
package com.teltedor.brasavik.app.main.home.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.main.home.SearchResultFragment;
import com.teltedor.brasavik.designer.data.model.DesignerDetailModel;
import com.teltedor.brasavik.entity.SearchHistory;
import com.teltedor.brasavik.view.ClearEditText;
import com.teltedor.brasavik.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */

public class SearchActivity extends BaseActivity implements SearchHistoryView {
  private NoScrollGridView hotGridView;
  /**
   * Added once in initData into searchFrame, so it exists while hidden and only becomes visible
   * when results arrive.
   */
  private SearchResultFragment searchFragment;
  private TextView cancelTextView;
  private ListView historyListView;
  private FrameLayout searchFrame;
  SearchPresenter presenter;
  ArrayAdapter<String> historyAdapter;
  ArrayAdapter<String> hotAdapter;
  TextView clearTextView;
  ClearEditText searchEditText;  //自定义edittext （带有清除按钮）

  /**
   * The list is cast to ArrayList for the extra, so callers must pass an ArrayList or the cast
   * throws. It is read back under the same "keywords" key in initData.
   */
  public static void start(Context context, List<String> tips) {
    Intent intent = new Intent(context, SearchActivity.class);
    intent.putStringArrayListExtra("keywords", (ArrayList<String>) tips);
    context.startActivity(intent);
  }

  @Override
  protected void setupHeader() {
    setContentView(R.layout.activity_search);
    searchEditText = (ClearEditText) findViewById(R.id.search_et);
    cancelTextView = (TextView) findViewById(R.id.search_cancel_tv);
    historyListView = (ListView) findViewById(R.id.search_history_lv);
    searchFrame = (FrameLayout) findViewById(R.id.search_frame);

    // Must run before setupListeners, which attaches listeners to the clear button and hot grid
    // created here.
    initFooter();
  }

  /**
   * Builds the footer under the history rows, so the hot grid and clear button scroll with the
   * history list and hide along with it.
   */
  private void initFooter() {
    View footerView = getLayoutInflater().inflate(R.layout.footer_search, null);
    clearTextView = (TextView) footerView.findViewById(R.id.search_clear_tv);
    hotGridView = (NoScrollGridView) footerView.findViewById(R.id.search_hot_gv);
    historyListView.addFooterView(footerView);
  }

  @Override
  protected void setupViews() {
  }

  @Override
  protected void setupListeners() {
    cancelTextView.setOnClickListener(clickListener);
    clearTextView.setOnClickListener(clickListener);
    searchEditText.setOnEditorActionListener(editorActionListener);  //软键盘搜索动作监听
    searchEditText.addTextChangedListener(textWatcher);             //搜索框文本内容变化的监听事件
    historyListView.setOnItemClickListener(historyItemListener);
    hotGridView.setOnItemClickListener(hotItemListener);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // Created here, so any callback that reaches the presenter must come after initData.
    presenter = new SearchPresenter(this, this);
    // The starting state matches an empty search box: history shown, results hidden.
    searchFrame.setVisibility(View.GONE);
    historyListView.setVisibility(View.VISIBLE);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // A missing "keywords" extra gives null, which showHotKeywords turns into an empty grid.
      showHotKeywords(bundle.getStringArrayList("keywords"));        //显示热门搜索词
    }
    searchFragment = new SearchResultFragment();
    getSupportFragmentManager().beginTransaction().add(R.id.search_frame, searchFragment).commit();            //fragment的管理
  }

  @Override
  protected void saveState(Bundle outState) {

  }

  //各种点击事件
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.search_clear_tv:
          presenter.clearHistory();                //清除历史记录
          break;
        case R.id.search_cancel_tv:     //返回
          finish();
          break;
      }
    }
  };

  private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Only key-less IME actions reach the search; hardware key presses arrive with a non-null
      // event and are ignored here.
      if (event == null) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId ==EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
          presenter.submitSearch();
          /** 隐藏软键盘 */
          InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
          }
        }
      }
      // Returning false leaves default editor handling in place even after a search was submitted.
      return false;
    }
  };


  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      String keyword = s.toString();
      // Whitespace-only text such as "  " counts as empty and restores the history view. Non-empty
      // text changes nothing here; results appear only after a submitted search.
      if (TextUtils.isEmpty(keyword) || TextUtils.getTrimmedLength(keyword) == 0) {
        searchFrame.setVisibility(View.GONE);
        historyListView.setVisibility(View.VISIBLE);
        presenter.loadHistory();
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  private AdapterView.OnItemClickListener historyItemListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The footer row sits in the same list but has no String item, so the instanceof check skips
      // taps on it.
      Object object = parent.getAdapter().getItem(position);
      if (object instanceof String) {
        // Clearing then appending puts the tapped entry in the box before submitSearch, because
        // the presenter reads the query through getKeyword.
        searchEditText.getText().clear();
        searchEditText.append(((String) object));
        presenter.submitSearch();
      }
    }
  };


  private AdapterView.OnItemClickListener hotItemListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Object object = parent.getAdapter().getItem(position);
      if (object instanceof String) {
        searchEditText.getText().clear();
        searchEditText.append(((String) object));    //底部的hotword
        presenter.submitSearch();
      }
    }
  };

  /*
   * 获取当前输入框的内容
   */

  @Override
  public String getKeyword() {
    // Returned untrimmed; any trimming or empty check is left to the presenter.
    return searchEditText.getText().toString();
  }

  @Override
  public void showHistory(List<SearchHistory> histories) {   //历史记录的显示
    // A null history list becomes an empty list, which blanks the rows after clearHistory.
    List<String> keywords = new ArrayList<>();
    if (histories != null) {
      for (SearchHistory history : histories) {
        keywords.add(history.getKeyword());
      }
    }
    // The adapter is made once and refilled later, so the list keeps one adapter across reloads.
    if (historyAdapter == null) {
      historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keywords);
      historyListView.setAdapter(historyAdapter);
    } else {
      historyAdapter.clear();
      historyAdapter.addAll(keywords);
    }
  }

  /*
   * 底部热门词的内容
   */
  public void showHotKeywords(List<String> keywords) {
    // Null becomes an empty list, giving an empty hot grid instead of a missing adapter.
    if (keywords == null) {
      keywords = new ArrayList<>();
    }
    if (hotAdapter == null) {
      hotAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keywords);
      hotGridView.setAdapter(hotAdapter);
    } else {
      hotAdapter.clear();
      hotAdapter.addAll(keywords);
    }

  }

  @Override
  public void showMessage(String message) {
    // Null or empty messages are dropped without a toast.
    if (!TextUtils.isEmpty(message)) {
      showToast(message);
    }
  }

  @Override
  public void showMessage(DesignerDetailModel results) {   //搜索结果
    // Swaps the views opposite to onTextChanged; the history list reappears only when the box is
    // emptied again.
    searchFrame.setVisibility(View.VISIBLE);
    historyListView.setVisibility(View.GONE);
    searchFragment.showResults(results);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Paired with onPause so the statistics library records the time spent on this screen.
    com.baidu.mobstat.StatService.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    com.baidu.mobstat.StatService.onPause(this);
  }
}
