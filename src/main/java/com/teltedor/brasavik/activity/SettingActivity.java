/*
 * Settings screen that lists SettingItem rows from SettingPresenter in a vertical RecyclerView
 * with dividers, plus a logout link and a share panel. shareEnabled and shareLayouts are
 * BaseActivity fields: the flag is set first thing in initView, and the panel's buttons are wired
 * in bindListeners when present. Every button ends in the presenter: logout goes to logout, and
 * each share button closes the panel and passes a platform number from 1 to 4 to share. Presenter
 * failures come back through showError as a toast, and rows arrive through showSettings.
 */
package com.teltedor.brasavik.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.SettingView;
import com.teltedor.brasavik.adapter.SettingAdapter;
import com.teltedor.brasavik.adapter.callback.ItemClickListener;
import com.teltedor.brasavik.model.SettingItem;
import com.teltedor.brasavik.presenter.SettingPresenter;
import com.teltedor.brasavik.presenter.decoration.DividerDecoration;
import com.teltedor.brasavik.util.DisplayUtil;

import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener, SettingView {

  private RecyclerView settingRecycler;
  private TextView logoutTextView;
  SettingPresenter presenter;
  private SettingAdapter settingAdapter;

  @Override
  protected void initView() {
    shareEnabled = true;
    setContentView(R.layout.activity_setting);
    settingRecycler = (RecyclerView) findViewById(R.id.setting_recycler_rv);
    logoutTextView = (TextView) findViewById(R.id.setting_logout_tv);
  }

  @Override
  protected void bindListeners() {
    logoutTextView.setOnClickListener(this);
    // shareLayouts can be null, in which case only the logout link gets this listener.
    if(shareLayouts != null){           //分享平台的按钮
      for(LinearLayout l:shareLayouts){
        l.setOnClickListener(this);
      }
    }
  }

  @Override
  protected void releaseResources() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    setHeaderTitle("设置");
    presenter = new SettingPresenter(this, this);
    // Tells the RecyclerView that item changes won't alter its own size, so swapping settings
    // doesn't force a re-layout of the screen around it.
    settingRecycler.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    settingRecycler.setLayoutManager(layoutManager);
    settingRecycler.a(new DividerDecoration(this, 1,
        DisplayUtil.dp2px(1.0F), R.color.colorDivider));
    //列表分割线
  }

  @Override
  protected void restoreState(Bundle savedInstanceState) {
  }

  @Override
  public void clearSettingItems() {
    // Relies on showSettings having run first, since settingAdapter is only created there.
    settingAdapter.c();
  }

  @Override
  public void showSettings(List<SettingItem> settings) {
    // The adapter and its click listener are set up on the first call only. Later calls replace
    // the rows through setData and keep that listener.
    if (null == settingAdapter) {
      settingAdapter = new SettingAdapter(settings);
      settingRecycler.setAdapter(settingAdapter);
      settingAdapter.setOnItemClickListener(itemClickListener);
    } else {
      settingAdapter.setData(settings);
    }
  }

  @Override
  public void showError(String msg) {
    showToast(msg);    //设置中的功能的所有错误操作，统一使用toast去提示
  }

  private ItemClickListener<SettingItem> itemClickListener = new ItemClickListener<SettingItem>() {
    @Override
    public void onItemClick(SettingItem item, int position) {
    }
  };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.setting_logout_tv:
        presenter.logout();
        break;
      // Button to number mapping: share_weixin 1, share_pengyou 2, share_qq 3, share_weibo 4. Each
      // case closes the panel before handing the number to presenter.share.
      case R.id.share_weixin:
        dismissSharePanel();
        presenter.share(1);
        break;
      case R.id.share_pengyou:    //点击不同的但是分享到的平台不同。
        dismissSharePanel();
        presenter.share(2);
        break;
      case R.id.share_qq:
        dismissSharePanel();
        presenter.share(3);
        break;
      case R.id.share_weibo:
        dismissSharePanel();
        presenter.share(4);
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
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
