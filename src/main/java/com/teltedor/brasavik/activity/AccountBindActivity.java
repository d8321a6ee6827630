/*
 * Shows the user's third-party account bindings in a list and keeps each row's status in step with
 * bind results. initView inflates the layout, initEvent registers a local broadcast receiver for
 * three login actions, and initData reads the current user, asks the presenter for the rows and
 * wires up the RecyclerView. It relies on bindRecycler, so initView must already have run. Bind
 * results arrive through onBindChanged, which saves them via the presenter and relabels the
 * matching row. Activity results are forwarded to the Tencent SDK and LoginHelper, and the
 * receiver is unregistered in onDestroy.
 */
package com.teltedor.brasavik.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.BindView;
import com.teltedor.brasavik.adapter.SettingAdapter;
import com.teltedor.brasavik.adapter.callback.ItemClickListener;
import com.teltedor.brasavik.model.SettingItem;
import com.teltedor.brasavik.model.UserProfile;
import com.teltedor.brasavik.presenter.AccountBindPresenter;
import com.teltedor.brasavik.presenter.decoration.DividerDecoration;
import com.teltedor.brasavik.presenter.social.AuthHelper;
import com.teltedor.brasavik.presenter.social.LoginHelper;
import com.teltedor.brasavik.util.DisplayUtil;
import com.tencent.tauth.Tencent;

import java.util.List;

/**
 * <p>第三方绑定界面</p>
 */

public class AccountBindActivity extends BaseActivity implements BindView {
    private RecyclerView bindRecycler;//绑定示意RecyclerView
    private SettingAdapter adapter;//适配器
    /**
     * Rows shown by the adapter. onBindChanged reads indexes 2, 3 and 4, so the list needs at
     * least five entries.
     */
    private List<SettingItem> accounts;//账号列表
    private UserProfile currentUser;//当前用户
    /**
     * Holds only the most recent dialog; each showUnbindDialog call replaces it.
     */
    private Dialog unbindDialog;


    /**
     * 绑定示意列表点击事件监听器<br>
     */
    private ItemClickListener<SettingItem> adapterListener = new BindItemListener(this);
    /**
     * 获取绑定通知的广播
     */
    private BroadcastReceiver bindReceiver = new BindReceiver(this);
    /**
     * Assigned in initData; onBindChanged calls it, so it must not run before initData.
     */
    AccountBindPresenter presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_account_bind);
        bindRecycler = (RecyclerView) findViewById(R.id.account_bind_recycler);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {
        IntentFilter filter = new IntentFilter();
        // Only these three actions reach the receiver, and only through LocalBroadcastManager, so
        // app-wide system broadcasts never arrive here.
        filter.addAction("brasavik.weixin.login");
        filter.addAction("brasavik.qq.login");
        filter.addAction("brasavik.weibo.login");
        LocalBroadcastManager.getInstance(this).registerReceiver(bindReceiver, filter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle("账号绑定");
        presenter = new AccountBindPresenter(this, this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentUser = bundle.getParcelable("user");
        }
        // If there are no extras or no "user" entry, an empty profile is used so currentUser is
        // never null afterwards.
        if (currentUser == null)
            currentUser = new UserProfile();
        accounts = presenter.getAccounts();

        bindRecycler.setHasFixedSize(true);
        // Draws a 1dp line between rows, converted to pixels for the current screen density.
        bindRecycler.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL, DisplayUtil.dpToPx(1.0f), R.color.colorDivider));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bindRecycler.setLayoutManager(layoutManager);
        adapter = new SettingAdapter(accounts);
        bindRecycler.setAdapter(adapter);
        adapter.setItemClickListener(adapterListener);
    }

    @Override
    protected void initSavedState(Bundle savedState) {

    }

    @Override
    public void onBindChanged(int effect, boolean show) {
        presenter.saveBindState(effect, show);
        // Maps each effect code to a fixed row: 1 goes to index 2, 10 to index 3 and 5 to index 4.
        // For example, onBindChanged(5, false) clears the label at index 4. Any other code only
        // saves the state and refreshes the list.
        switch (effect) {
            case 1:
                accounts.get(2).setStatus(show ? "已绑定" : "");
                break;
            case 5:
                accounts.get(4).setStatus(show ? "已绑定" : "");
                break;
            case 10:
                accounts.get(3).setStatus(show ? "已绑定" : "");
                break;
        }
        // The whole list is redrawn, because the item objects were changed in place.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        makeToast(message);
    }

    /**
     * The row position is handed to the confirm listener so it knows which account to unbind.
     */
    private void showUnbindDialog(int position) {
        unbindDialog = new AlertDialog.Builder(this).setTitle("提示").
                setMessage("绑定账号会让您登录更方便,确定要解绑？").
                setPositiveButton("确定", new UnbindConfirmListener(this, position)).
                setNegativeButton("取消", new UnbindCancelListener(this)).create();
        unbindDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for these two request codes go to the Tencent SDK along with the helper's
        // Tencent instance. Every result, these included, is still passed to LoginHelper.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, AuthHelper.getInstance(this).tencent);
        }
        LoginHelper.getInstance(this).handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initEvent so the receiver is not left registered after
        // the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bindReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with StatService.onPause so the statistics service can measure time spent on this
        // page.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
