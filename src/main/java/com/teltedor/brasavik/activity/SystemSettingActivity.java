/*
 * A settings screen driven by a presenter. initView inflates the layout and builds the share
 * popup. initData sets the title, creates a SystemSettingPresenter with this activity passed
 * twice, and shows the presenter's items in a vertical RecyclerView. The presenter reports back
 * through showCacheSize and showMessage. Logout and share taps go to SystemSettingClickListener,
 * row taps go to SettingItemClickListener, and share results arrive through a receiver registered
 * in initOther and unregistered in onDestroy.
 */
package com.teltedor.brasavik.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.view.SystemSettingView;
import com.teltedor.brasavik.adapter.UserAccountAdapter;
import com.teltedor.brasavik.adapter.UserAccountItemListener;
import com.teltedor.brasavik.model.SettingItem;
import com.teltedor.brasavik.net.share.TencentShareHelper;
import com.teltedor.brasavik.presenter.SystemSettingPresenter;
import com.teltedor.brasavik.util.KeyboardUtil;
import com.teltedor.brasavik.util.LogUtil;
import com.tencent.tauth.Tencent;

import java.util.List;

public class SystemSettingActivity extends BaseActivity implements SystemSettingView {
    private LinearLayout rootLayout;
    private RecyclerView recyclerView;
    private TextView logoutTv;

    private UserAccountAdapter settingAdapter;
    private PopupWindow sharePopup;

    SystemSettingPresenter presenter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("设置");
        // The presenter must exist before getSettingItems is called below, and recyclerView must
        // already have been found by initView.
        presenter = new SystemSettingPresenter(this, this);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        updateAdapter(presenter.getSettingItems());
    }

    /**
     * The first call creates the adapter, attaches it and sets the row listener. Later calls only
     * replace its data and keep the same adapter and listener.
     */
    private void updateAdapter(List items) {
        if (settingAdapter == null) {
            settingAdapter = new UserAccountAdapter(items);
            recyclerView.setAdapter(settingAdapter);
            settingAdapter.setItemListener(adapterListener);
        } else {
            settingAdapter.setData(items);
        }
    }

    @Override
    protected void initExtra(Bundle savedInstanceState) {
    }

    @Override
    public void showCacheSize(String size) {
        // The size is written into the item at index 3, so the list must hold at least four items
        // and the fourth must be a SettingItem. settingAdapter must already exist, which means
        // initData must have run. The adapter's c() is called afterwards.
        LogUtil.log("SystemSettingActivity", "size=" + size);
        ((SettingItem) settingAdapter.getItems().get(3)).setDetail(size);
        settingAdapter.c();
    }

    @Override
    public void showMessage(String message) {
        displayMessage(message);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_system_setting);
        rootLayout = (LinearLayout) findViewById(R.id.system_setting_layout);
        recyclerView = (RecyclerView) findViewById(R.id.system_setting_recycler);
        logoutTv = (TextView) findViewById(R.id.system_setting_logout);
        // The popup is built here, while clickListener already exists because it is a field
        // initializer.
        initSharePopup();
    }

    @Override
    protected void initListener() {
        logoutTv.setOnClickListener(clickListener);
    }

    @Override
    protected void initOther() {
        // An anonymous IntentFilter subclass whose instance initializer adds the three
        // share-result actions.
        registerReceiver(shareReceiver, new IntentFilter() {{
            addAction("brasavik.weibo.share");
            addAction("brasavik.weixin.share");
            addAction("brasavik.qq.share");
        }});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 10103 go to the Tencent SDK with TencentShareHelper's
        // uiListener. Every result is then also passed to the superclass.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, TencentShareHelper.getInstance(this).uiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initOther and runs before super.onDestroy.
        unregisterReceiver(shareReceiver);
        super.onDestroy();
    }

    /**
     * All three listeners are built with this activity when it is constructed, so they exist
     * before initView and initListener use them.
     */
    private View.OnClickListener clickListener = new SystemSettingClickListener(this);

    private UserAccountItemListener adapterListener = new SettingItemClickListener(this);

    private BroadcastReceiver shareReceiver = new SystemSettingShareReceiver(this);

    /**
     * Same popup setup as the design details screen: full width, wrapped height, transparent
     * background, focusable and outside-touchable, with PopupDismissListener told when it closes.
     */
    private void initSharePopup() {
        View view = getLayoutInflater().inflate(R.layout.pop_share, null);
        LinearLayout friendLy = (LinearLayout) view.findViewById(R.id.share_pengyou);
        LinearLayout wxLy = (LinearLayout) view.findViewById(R.id.share_weixin);
        LinearLayout qqLy = (LinearLayout) view.findViewById(R.id.share_qq);
        LinearLayout weiboLy = (LinearLayout) view.findViewById(R.id.share_weibo);
        friendLy.setOnClickListener(clickListener);
        wxLy.setOnClickListener(clickListener);
        qqLy.setOnClickListener(clickListener);
        weiboLy.setOnClickListener(clickListener);
        sharePopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sharePopup.setOnDismissListener(new PopupDismissListener(this));
        sharePopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparency));
        sharePopup.setFocusable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setAnimationStyle(R.style.PopBottom);
        sharePopup.update();
    }

    final void showSharePopup() {
        if (sharePopup != null && !sharePopup.isShowing()) {
            // The soft keyboard is hidden using logoutTv before the window is dimmed and the popup
            // is shown at the bottom centre of rootLayout.
            KeyboardUtil.hideSoftInput(this, logoutTv);
            setBackgroundAlpha(0.5f);
            sharePopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    final void hideSharePopup() {
        // Dismisses the popup only when it is showing, so calling this when it is already hidden
        // does nothing.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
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
