/*
 * Shows the account-binding screen: a list of rows from LoginPresenter.getBindButtons, where each
 * row's hint marks whether that third-party account is bound. Tapping an unbound WeChat, Weibo or
 * QQ row starts that SDK's login; tapping a bound row asks before calling loginPresenter.unbind.
 * Login results come back as local broadcasts, and bindReceiver turns them into bindByCode or
 * bindByToken calls. The presenter then reports through onBindStateChanged, which saves the state,
 * rewrites the row hint and refreshes the adapter. initData uses recyclerView, which setupHeader
 * assigns, so setupHeader has to run first.
 */
package com.teltedor.brasavik.app.main.info.account.bind;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.login.LoginPresenter;
import com.teltedor.brasavik.app.main.info.ButtonInfoAdapter;
import com.teltedor.brasavik.entity.ButtonInfo;
import com.teltedor.brasavik.entity.User;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.share.QqShare;
import com.teltedor.brasavik.share.WeChatShare;
import com.teltedor.brasavik.share.WeiboShare;
import com.teltedor.brasavik.util.DensityUtils;
import com.tencent.tauth.Tencent;

import java.util.List;

public class AccountBindActivity extends BaseActivity implements AccountBindView {

    private RecyclerView recyclerView;

    private ButtonInfoAdapter adapter;
    /**
     * Owned by the presenter and shared with the adapter, so hint edits made here show up after
     * notifyDataSetChanged.
     */
    private List<ButtonInfo> buttonInfos;

    //用户信息
    private User user;
    //解绑对话框
    private Dialog dialog;

    //登录业务逻辑层
    private LoginPresenter loginPresenter;

    /**
     * Rows are matched by their visible text, not by position. An empty or null hint means unbound
     * and starts a login. Any other hint means bound and opens the unbind dialog with that
     * platform's type code. Rows with other text do nothing.
     */
    private BaseListAdapter.OnItemClickListener<ButtonInfo> itemClickListener = new BaseListAdapter.OnItemClickListener<ButtonInfo>() {
        @Override
        public void onItemClick(View view, int position, ButtonInfo info) {
            final String title = info.getText();
            String hint = info.getHint();
            if ("微信".equals(title)) {
                if (TextUtils.isEmpty(hint)) {
                    WeChatShare share = new WeChatShare(AccountBindActivity.this);
                    share.login();
                } else {
                    showUnbindDialog(10);
                }
            } else if ("微博".equals(title)) {
                if (TextUtils.isEmpty(hint)) {
                    WeiboShare share = new WeiboShare(AccountBindActivity.this);
                    share.login(AccountBindActivity.this);
                } else {
                    showUnbindDialog(1);
                }
            } else if ("QQ".equals(title)) {
                if (TextUtils.isEmpty(hint)) {
                    QqShare share = new QqShare(AccountBindActivity.this);
                    share.login(AccountBindActivity.this);
                } else {
                    showUnbindDialog(5);
                }
            }
        }
    };

    /**
     * 显示解绑对话框
     */
    private void showUnbindDialog(final int type) {
        // Only the positive button calls unbind. The negative button has an empty handler, so the
        // dialog just closes with nothing sent.
        dialog = new AlertDialog.Builder(AccountBindActivity.this)
                .setTitle("提示")
                .setMessage("绑定账号会让您登录更方便,确定要解绑？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginPresenter.unbind(type);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 绑定状态改变
     *
     * @param type   绑定类型,微信,微博,QQ
     * @param isBind true-绑定,false-未绑定
     */
    @Override
    public void onBindStateChanged(int type, boolean isBind) {
        // The state is saved before the row changes, even for a type code that matches no case
        // below.
        loginPresenter.saveBindState(type, isBind);
        // Type codes map to fixed list slots, so getBindButtons must return at least five rows in
        // this order. For example, type 1 with isBind true sets row 2's hint to "已绑定", and the
        // next tap on that Weibo row offers to unbind. An unknown type changes no hint but still
        // refreshes the list.
        switch (type) {
            case 10:
                buttonInfos.get(3).setHint(isBind ? "已绑定" : "");
                break;
            case 1:
                buttonInfos.get(2).setHint(isBind ? "已绑定" : "");
                break;
            case 5:
                buttonInfos.get(4).setHint(isBind ? "已绑定" : "");
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示一个消息
     *
     * @param message 消息内容
     */
    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    //广播接收器
    private BroadcastReceiver bindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if ("brasavik.weixin.login".equals(action)) {//微信登录绑定
                if (bundle != null) {
                    String msg = bundle.getString("msg");
                    showToast(msg);
                    if (msg != null && msg.contains("成功")) {
                        String code = bundle.getString("code");
                        // WeChat returns an authorization code, while QQ and Weibo return a token
                        // and openId.
                        loginPresenter.bindByCode(2, code);
                    }
                }
            } else if ("brasavik.qq.login".equals(action)) {//QQ登录绑定
                if (bundle != null) {
                    String msg = bundle.getString("msg");
                    showToast(msg);
                    if (msg != null && msg.contains("成功")) {
                        String token = bundle.getString("token");
                        String openId = bundle.getString("openId");
                        loginPresenter.bindByToken(5, token, openId);
                    }
                }
            } else if ("brasavik.weibo.login".equals(action)) {//微博登录绑定
                if (bundle != null) {
                    String msg = bundle.getString("msg");
                    showToast(msg);
                    if (msg != null && msg.contains("成功")) {
                        String token = bundle.getString("token");
                        String openId = bundle.getString("openId");
                        loginPresenter.bindByToken(1, token, openId);
                    }
                }
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("账号绑定");

        loginPresenter = new LoginPresenter(this, this);
        Bundle bundle = getIntent().getExtras();
        // The user comes from the launching intent's extras. It falls back to an empty User, so it
        // is never null after this method.
        if (bundle != null)
            user = bundle.getParcelable("user");
        if (user == null)
            user = new User();

        buttonInfos = loginPresenter.getBindButtons();
        recyclerView.setHasFixedSize(true);
        // Divider of 1 dp between rows, converted to pixels for the device.
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1, DensityUtils.dpToPx(1.0F), R.color.colorDivider));
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new ButtonInfoAdapter(buttonInfos);
        recyclerView.setAdapter(adapter);
        // The listener is attached after the adapter is set, so taps are handled once data is in
        // place.
        adapter.setItemClickListener(itemClickListener);
    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_account_bind);
        recyclerView = (RecyclerView) findViewById(R.id.account_bind_recycler);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupListeners() {
        // These three actions must match those tested in bindReceiver, or results will not arrive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("brasavik.weixin.login");
        filter.addAction("brasavik.qq.login");
        filter.addAction("brasavik.weibo.login");
        LocalBroadcastManager.getInstance(this).registerReceiver(bindReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes are passed to the Tencent SDK, which delivers the QQ result
        // to QqShare.loginListener. Every result, whatever its code, is also passed to WeiboShare.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QqShare.loginListener);
        }
        WeiboShare.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void saveState(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in setupListeners. Without it, LocalBroadcastManager would
        // keep the receiver, and through it this activity, after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bindReceiver);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Baidu page statistics are paired with onResume so the time spent on this screen is
        // recorded.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}
