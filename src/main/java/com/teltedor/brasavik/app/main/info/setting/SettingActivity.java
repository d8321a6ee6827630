/*
 * Settings screen that shows a vertical list of labelled buttons supplied by SettingPresenter,
 * plus separate logout and notification-status rows. initViews binds the views, then initData
 * wires the list and creates the presenter. The presenter's constructor immediately calls back
 * into showButtons, and later calls refreshList once the cache size has been measured. List item
 * clicks are dispatched by comparing each button's label text, so those labels must match the
 * strings built in SettingPresenter. The notification row shows the system notification state and
 * is read again whenever the screen resumes.
 */
package com.teltedor.brasavik.app.main.info.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.app.main.info.ButtonInfoAdapter;
import com.teltedor.brasavik.app.main.info.setting.about.AboutActivity;
import com.teltedor.brasavik.network.UpdateDialog;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.network.SharePopup;
import com.teltedor.brasavik.entity.ButtonInfo;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.NotificationUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SettingActivity extends TitleActivity implements View.OnClickListener, SettingView {

    private SettingPresenter presenter;
    private RecyclerView recyclerView;
    private ButtonInfoAdapter adapter;
    private TextView logoutTextView;
    private SharePopup shareDialog;
    private TextView notifyTextView;

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.setting_recycler_rv);
        logoutTextView = (TextView) findViewById(R.id.setting_logout_tv);
        notifyTextView = (TextView) findViewById(R.id.setting_notify_tv);
    }

    @Override
    protected void initData() {
        // This relies on notifyTextView having been bound in initViews; reading the state here
        // means the row is filled before the list is built.
        refreshNotifyStatus();
        TitleBarViews.setTitleText(titleContainer, "设置");
        addTitleIcon(R.mipmap.icon_back_black, this);
        // The presenter's constructor calls showButtons synchronously and starts the cache-size
        // task, so recyclerView must be bound before this line. From here on adapter is non-null,
        // which refreshList relies on.
        presenter = new SettingPresenter(SettingActivity.this, this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL,
                DensityUtils.dpToPx(1.0F), R.color.colorDivider));
        logoutTextView.setOnClickListener(this);
        notifyTextView.setOnClickListener(this);
        shareDialog = new SharePopup(this);
        // shareClickListener is a field initializer, so it already exists at this point even
        // though it is declared further down.
        shareDialog.setOnShareListener(shareClickListener);
    }

    /**
     * Sets the row to "已开启" or "已关闭" from NotificationUtils.isNotificationEnabled. It is called on
     * init, on every resume, and after returning from system settings.
     */
    private void refreshNotifyStatus() {
        if (NotificationUtils.isNotificationEnabled(this)) {
            notifyTextView.setText("已开启");
        } else {
            notifyTextView.setText("已关闭");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used when opening system settings in onClick. Any other
        // result is ignored here, and onResume re-reads the status in any case.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            refreshNotifyStatus();
        }
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(SettingActivity.this, message);
    }

    @Override
    public void onClick(View view) {
        // Handles only the title back icon and the two fixed rows; list items go through
        // itemClickListener instead.
        switch (view.getId()) {
            case R.id.btn_topl_img:
                closePage();
                break;
            case R.id.setting_logout_tv:
                // Logout first clears the stored session and profile, then resets the shared
                // systemVersion counter to 0. Only after that is this page replaced by the login
                // screen.
                presenter.clearUserData();
                MainActivity.systemVersion = 0;
                closePage();
                LoginActivity.start(this);
                MobclickAgent.onEvent(SettingActivity.this,"login_out");
                break;
            case R.id.setting_notify_tv:
                // 打开系统设置页，返回时刷新通知状态
                Intent i = new Intent("/");
                // Names the system Settings app's main activity explicitly; the request code 1
                // used below is the one onActivityResult checks.
                ComponentName cm = new ComponentName("com.android.settings",
                        "com.android.settings.Settings");
                i.setComponent(cm);
                i.setAction("android.intent.action.VIEW");
                startActivityForResult(i, 1);
                break;
        }
    }

    @Override
    public void showButtons(List<ButtonInfo> buttons) {
        // The first call creates the adapter, attaches it and registers itemClickListener. Later
        // calls reuse the same adapter and only swap its items.
        if (adapter == null) {
            adapter = new ButtonInfoAdapter(buttons);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.setItems(buttons);
        }
    }

    /**
     * Fired from the share popup. It shares the download page with the launcher icon, a title and
     * a description, then hides the popup.
     */
    private SharePopup.OnShareListener shareClickListener = new SharePopup.OnShareListener() {
        @Override
        public void onClick(View v) {

            shareDialog.shareWithIcon("http://m.homedesign.example/download/", R.mipmap.ic_launcher,
                    "安家宝装修APP——满足你对家的一切想象", "安家宝装修 —“MAIC移领奖2016年度最具创新家装类应用”，先后获得华为、应用宝、小米、豌豆荚等应用市场推荐！你也来试试~");
            shareDialog.hidePopup();
        }
    };

    /**
     * Matches on the exact label text from SettingPresenter.createButtons. A label that is renamed
     * there, or not listed here, falls through every branch and the click does nothing.
     */
    private BaseListAdapter.OnItemClickListener<ButtonInfo> itemClickListener =
            new BaseListAdapter.OnItemClickListener<ButtonInfo>() {
                @Override
                public void onItemClick(View v, int position, ButtonInfo data) {
                    String text = data.getText();
                    if ("推荐给好友".equals(text)) {
                        shareDialog.showPopup();
                        MobclickAgent.onEvent(SettingActivity.this,"recommend_friend");
                    } else if ("给个好评吧".equals(text)) {
                        Intent intent = presenter.getMarketIntent(SettingActivity.this);
                        // 没有可用的应用市场时改用网页版
                        if (!presenter.isIntentHandled(SettingActivity.this, intent)) {
                            intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.teltedor.brasavik"));
                        }
                        startActivity(intent);
                        MobclickAgent.onEvent(SettingActivity.this,"evaluation");
                    } else if ("关于我们".equals(text)) {
                        Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                        startActivity(intent);
                        MobclickAgent.onEvent(SettingActivity.this,"about_us");
                    } else if ("清除缓存".equals(text)) {
                        // Clearing runs in the background; when it finishes, the presenter shows a
                        // toast and re-measures the cache to update the size hint.
                        presenter.clearCache();
                        MobclickAgent.onEvent(SettingActivity.this,"clear_cache");
                    } else if ("版本检测".equals(text)) {
                        new UpdateDialog(SettingActivity.this).checkUpdate(true);
                    }
                }
            };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Baidu stat tracking is paired: onPause here and onResume below.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Re-read on every resume because the user can change notification permission while the
        // screen is away.
        refreshNotifyStatus();
    }
}
