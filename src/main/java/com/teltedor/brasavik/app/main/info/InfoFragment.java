package com.teltedor.brasavik.app.main.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseFragment;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.app.main.home.calculator.CalculatorActivity;
import com.teltedor.brasavik.app.main.home.decorate.live.diarybook.DiaryBookActivity;
import com.teltedor.brasavik.app.main.info.account.AccountActivity;
import com.teltedor.brasavik.app.main.info.design.CloudeDesignActivity;
import com.teltedor.brasavik.app.main.info.favorite.CollectionActivity;
import com.teltedor.brasavik.app.main.info.message.MessageActivity;
import com.teltedor.brasavik.app.main.info.setting.SettingActivity;
import com.teltedor.brasavik.app.main.info.tools.ToolsActivity;
import com.teltedor.brasavik.app.main.info.topic.MyTopicActivity;
import com.teltedor.brasavik.app.main.myhome.MyHomeActivity;
import com.teltedor.brasavik.designer.view.AttentionDesignersActivity;
import com.teltedor.brasavik.designer.view.DesignOrderListActivity;
import com.teltedor.brasavik.entity.ButtonInfo;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.util.DensityUtils;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Profile tab: a header with avatar, name and signature, a list of ButtonInfo rows, and an unread
 * badge on the message icon.
 */
public class InfoFragment extends BaseFragment implements View.OnClickListener, InfoView {

    private View settingView, messageView;

    private RoundImageView avatarView;

    private TextView nameText, signatureText, unreadView;

    private ButtonInfoAdapter buttonAdapter;

    private RecyclerView recyclerView;

    private UserInfoPresenter presenter;

    /**
     * Both actions lead to presenter.refreshView(). Registered in loadData and unregistered in
     * onDestroy.
     */
    private void registerUserInfoReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("brasavik.update.user.info");
        filter.addAction("brasavik.app.login");
        getActivity().registerReceiver(userInfoReceiver, filter);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View itemView = inflater.inflate(R.layout.fragment_info, container, false);

        avatarView = (RoundImageView) itemView.findViewById(R.id.info_avatar_iv);
        nameText = (TextView) itemView.findViewById(R.id.info_name_tv);
        signatureText = (TextView) itemView.findViewById(R.id.info_tv);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.info_recycler_rv);

        final RelativeLayout topLayout = (RelativeLayout) itemView.findViewById(R.id.ll_info_top);
        settingView = itemView.findViewById(R.id.info_setting_iv);
        messageView = itemView.findViewById(R.id.info_message_iv);
        unreadView = (TextView) itemView.findViewById(R.id.info_message_unread_img);

        if (BaseApplication.statusBarTranslucent) {
            // Runs after the first layout only: it grows the header by the status bar height and
            // pads its content down by the same amount. Left registered, every layout pass would
            // add the status bar height again.
            topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = topLayout.getMeasuredHeight() + WindowUtils.getStatusBarHeight(getActivity());
                    int width = topLayout.getMeasuredWidth();
                    ViewGroup.LayoutParams lp = topLayout.getLayoutParams();
                    // With no layout params, new ones are built from the measured width.
                    if (lp != null) {
                        lp.height = height;
                    } else {
                        lp = new ViewGroup.LayoutParams(width, height);
                    }
                    topLayout.setPadding(0, WindowUtils.getStatusBarHeight(getActivity()), 0, 0);
                    topLayout.setLayoutParams(lp);
                }
            });
        }

        return itemView;
    }

    @Override
    public void showButtons(List<ButtonInfo> buttons) {
        // The first list creates the adapter and attaches the click listener; later lists only
        // swap the items.
        if (buttonAdapter == null) {
            buttonAdapter = new ButtonInfoAdapter(buttons);
            recyclerView.setAdapter(buttonAdapter);
            buttonAdapter.setItemClickListener(itemClickListener);
        } else
            buttonAdapter.setItems(buttons);
    }

    /**
     * Rows are matched on their display text, so changing a row's text changes which action it
     * gets. Cases that break also log an analytics event with the activity; cases that return log
     * nothing.
     */
    private BaseListAdapter.OnItemClickListener<ButtonInfo> itemClickListener = new BaseListAdapter.OnItemClickListener<ButtonInfo>() {
        @Override
        public void onItemClick(View view, int position, ButtonInfo obj) {
            FragmentActivity context = null;
            String event = null;
            switch (obj.getText()) {
                case "我的家":
                    getContext().startActivity(new Intent(getActivity(), MyHomeActivity.class));
                    context = getActivity();
                    event = "my_fuwo";
                    break;
                case "我的云设计":
                    startActivity(new Intent(getContext(), CloudeDesignActivity.class));
                    context = getActivity();
                    event = "my_cloud";
                    break;
                case "我的收藏":
                    startActivity(new Intent(getContext(), CollectionActivity.class));
                    context = getActivity();
                    event = "my_collection";
                    break;
                case "我关注的":
                    AttentionDesignersActivity.start(getContext());
                    return;
                case "我的帖子":
                    startActivity(new Intent(getContext(), MyTopicActivity.class));
                    return;
                case "我的订单":
                    DesignOrderListActivity.start(getContext());
                    return;
                case "我的工地直播":
                    // The live diary needs a logged-in user; otherwise only a toast is shown.
                    if (!presenter.isLoggedIn()) {
                        showToast("请先登录");
                        return;
                    }
                    DiaryBookActivity.start(getContext(), 0L, 2);
                    context = getActivity();
                    event = "my_live";
                    break;
                case "装修小工具":
                    ToolsActivity.start(getContext());
                    return;
                case "计算器":
                    CalculatorActivity.start(getContext());
                    return;
                // Unknown texts do nothing.
                default:
                    return;
            }

            MobclickAgent.onEvent(context, event);
        }
    };

    @Override
    protected void initViews() {
        settingView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameText.setOnClickListener(this);
        signatureText.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void loadData() {
        registerUserInfoReceiver();

        presenter = new UserInfoPresenter(getContext(), this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The divider is 1 dp, converted to pixels for the decoration.
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), LinearLayoutManager.VERTICAL, DensityUtils.dp2px(1F), R.color.colorDivider));
    }

    public void tryLazyLoad() {
        // Badge count comes from MainActivity.systemVersion and is capped in text: 5 shows "5",
        // 120 shows "99+". 0 or less hides the badge.
        if (MainActivity.systemVersion > 0) {
            unreadView.setVisibility(View.VISIBLE);
            String text = MainActivity.systemVersion > 99 ? "99+" : "" + MainActivity.systemVersion;
            unreadView.setText(text);
        } else
            unreadView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.info_setting_iv:
                intent = new Intent(getContext(), SettingActivity.class);
                break;
            // The message icon opens its screen itself and logs an event, so it returns before the
            // shared startActivity.
            case R.id.info_message_iv:
                MessageActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "message");
                return;
            // Avatar, name and signature all open the account screen.
            case R.id.info_avatar_iv:
            case R.id.info_name_tv:
            case R.id.info_tv:
                intent = new Intent(getContext(), AccountActivity.class);
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Registered with only these two actions; the check repeats that filter.
            if ("brasavik.update.user.info".equals(action) || "brasavik.app.login".equals(action)) {
                presenter.refreshView();
            }
        }
    };

    @Override
    public void showTitle(String nick) {
        // An empty nickname keeps whatever name is already shown.
        if (!TextUtils.isEmpty(nick))
            nameText.setText(nick);
    }

    @Override
    public void showAvatar(String avatar) {
        ImageLoader2.getInstance().displayImage(avatar, R.mipmap.icon_loading_failed, avatarView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the unread badge each time the tab comes back.
        tryLazyLoad();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in loadData.
        getActivity().unregisterReceiver(userInfoReceiver);

        super.onDestroy();
    }
}
