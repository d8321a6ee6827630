package com.teltedor.brasavik.activity;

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
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.SearchView;
import com.teltedor.brasavik.adapter.HotKeywordAdapter;
import com.teltedor.brasavik.adapter.SearchHistoryAdapter;
import com.teltedor.brasavik.adapter.listener.ItemActionListener;
import com.teltedor.brasavik.fragment.SearchResultFragment;
import com.teltedor.brasavik.model.SearchResult;
import com.teltedor.brasavik.presenter.SearchPresenter;
import com.teltedor.brasavik.view.ClearEditText;
import com.teltedor.brasavik.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */

public class SearchActivity extends BaseActivity implements SearchView {
  private NoScrollGridView hotGridView;
  private SearchResultFragment searchFragment;
  private TextView cancelTextView;
  private ListView historyListView;
  private FrameLayout searchFrame;
  SearchPresenter presenter;
  SearchHistoryAdapter historyAdapter;
  HotKeywordAdapter hotAdapter;
  TextView clearTextView;
  ClearEditText searchEditText;  //自定义edittext （带有清除按钮）

  public static void startSearch(Context context, List<String> tips) {
    Intent intent = new Intent(context, SearchActivity.class);
    intent.putStringArrayListExtra("keywords", (ArrayList<String>) tips);
    context.startActivity(intent);
  }

  @Override
  protected void initView() {
    setContentView(R.layout.activity_search);
    searchEditText = (ClearEditText) findViewById(R.id.search_et);
    cancelTextView = (TextView) findViewById(R.id.search_cancel_tv);
    historyListView = (ListView) findViewById(R.id.search_history_lv);
    searchFrame = (FrameLayout) findViewById(R.id.search_frame);

    initFooter();
  }

  private void initFooter() {
    View footerView = getLayoutInflater().inflate(R.layout.footer_search, null);
    clearTextView = (TextView) footerView.findViewById(R.id.search_clear_tv);
    hotGridView = (NoScrollGridView) footerView.findViewById(R.id.search_hot_gv);
    historyListView.addFooterView(footerView);
  }

  @Override
  protected void bindListeners() {
    cancelTextView.setOnClickListener(clickListener);
    clearTextView.setOnClickListener(clickListener);
    searchEditText.setOnEditorActionListener(editorActionListener);  //软键盘搜索动作监听
    searchEditText.addTextChangedListener(textWatcher);             //搜索框文本内容变化的监听事件
    historyListView.setOnItemClickListener(historyItemListener);
    hotGridView.setOnItemClickListener(hotItemListener);
  }

  @Override
  protected void releaseResources() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    presenter = new SearchPresenter(this, this);
    searchFrame.setVisibility(View.GONE);
    historyListView.setVisibility(View.VISIBLE);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      showHotKeywords(bundle.getStringArrayList("keywords"));        //显示热门搜索词
    }
    searchFragment = new SearchResultFragment();
    f().a().a(R.id.search_frame, searchFragment).b();            //fragment的管理
  }

  @Override
  protected void restoreState(Bundle savedInstanceState) {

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

  private ItemActionListener historyCallback = new ItemActionListener() {
    @Override
    public void onAction(Object object) {
      if (object instanceof SearchResult) {
        searchEditText.getText().clear();    //获取搜索框焦点，搜索匹配结果
        searchEditText.append(((SearchResult) object).getName());
        presenter.refresh();
        searchFrame.setVisibility(View.GONE);
        historyListView.setVisibility(View.VISIBLE);
      }
    }
  };



  private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if (event == null) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId ==EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
          presenter.refresh();
          /** 隐藏软键盘 */
          InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
          }
        }
      }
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
      if (!TextUtils.isEmpty(keyword) && TextUtils.getTrimmedLength(keyword) > 0) {
        searchFrame.setVisibility(View.GONE);
        historyListView.setVisibility(View.VISIBLE);
        presenter.loadSuggestions(keyword);
      } else {
        searchFrame.setVisibility(View.VISIBLE);
        historyListView.setVisibility(View.GONE);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  @Override
  public KeywordCallback getSearchFragment() {
    return searchFragment;
  }


  private AdapterView.OnItemClickListener historyItemListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Object object = parent.getAdapter().getItem(position);
      if (object instanceof SearchResult) {
        searchEditText.getText().clear();
        searchEditText.append(((SearchResult) object).getName());
        presenter.refresh();
        searchFrame.setVisibility(View.GONE);
        historyListView.setVisibility(View.VISIBLE);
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
        presenter.refresh();
        searchFrame.setVisibility(View.GONE);
        historyListView.setVisibility(View.VISIBLE);
      }
    }
  };

  public interface KeywordCallback {
    void onKeywordChosen(String keyword);
  }

  /*
   * 获取当前输入框的内容
   */

  @Override
  public String getKeyword() {
    return searchEditText.getText().toString();
  }

  @Override
  public void showSuggestions(List<SearchResult> results) {   //历史记录的显示，包括要匹配的内容
    if (historyAdapter == null) {
      historyAdapter = new SearchHistoryAdapter(this, results);
      historyListView.setAdapter(historyAdapter);
      historyAdapter.setOnItemActionListener(historyCallback);
      historyAdapter.notifyDataSetChanged();
    } else {
      historyAdapter.setData(results);
    }
  }

  /*
   * 底部热门词的内容
   */
  public void showHotKeywords(List<String> keywords) {
    if (hotAdapter == null) {
      hotAdapter = new HotKeywordAdapter(this, keywords);
      hotGridView.setAdapter(hotAdapter);
    } else {
      hotAdapter.setData(keywords);
    }

  }

  @Override
  public void showSearchFragment() {
    searchFrame.setVisibility(View.VISIBLE);
    historyListView.setVisibility(View.GONE);
  }

  @Override
  public void onKeywordSubmitted(String keyword) {
    presenter.refresh();
    searchFrame.setVisibility(View.GONE);
    historyListView.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onResume() {
    super.onResume();
    com.baidu.mobstat.e.a(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    com.baidu.mobstat.e.b(this);
  }
}
