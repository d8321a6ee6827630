/*
 * Base for the app's activities. onCreate reports app start to the push agent, then initViews runs
 * the subclass hooks in a fixed order: setupHeader, the view lookups, setupViews, setupListeners
 * and initData. After that it registers a broadcast receiver. The receiver finishes the screen on
 * the finish action; when shareEnabled is set, it also brings the task forward after a share
 * result and shows that result's message. The receiver and any open dialogs are released in
 * onDestroy, and onResume and onPause report page start and end to the analytics agent under the
 * subclass's simple name.
 */
package com.teltedor.brasavik.app;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.share.QqShare;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.LoadingDialog;
import com.brasavik.common.framework.ThemedActivity;
import com.brasavik.common.utils.WindowUtils;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * 基类的activity
 */
public abstract class BaseActivity extends ThemedActivity {
    private final int pageSize = 10;
    protected View rootView;
    protected ImageView headerEditImage;
    protected TextView headerFinishText;
    protected ImageView headerShareImage;
    protected ImageView headerFavoriteImage;
    /**
     * Must be true by the end of initData for the share actions to be added to the receiver's
     * filter; onActivityResult also reads it.
     */
    protected boolean shareEnabled;
    protected ScrollView tipLayout;
    protected LinearLayout tipContentLayout;
    protected TextView tipContentText;
    protected ImageView tipContentImage;

    private Dialog popupDialog;
    private Dialog loadingDialog;
    private TextView headerTitleText;

    /**
     * Scans the running app processes and returns the first one whose name equals procName, or
     * null when none matches.
     */
    private ActivityManager.RunningAppProcessInfo findProcessInfo(final String procName) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo pi : appProcesses) {
            if (pi.processName.equals(procName)) {
                return pi;
            }
        }
        return null;
    }

    private boolean isProcessForeground(final String procName) {
        ActivityManager.RunningAppProcessInfo pi = findProcessInfo(procName);
        // True only when the process is found and its importance is exactly IMPORTANCE_FOREGROUND;
        // any other importance level gives false.
        return pi != null && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == pi.importance;
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("brasavik.app.finish".equals(action)) {
                finish();
            } else if ("brasavik.qq.share".equals(action)
                    || "brasavik.weibo.share".equals(action)
                    || "brasavik.weixin.share".equals(action)) {
                // The task is brought forward before the toast is shown; when the intent has no
                // extras bundle, the toast is skipped.
                moveTaskToFront();
                Bundle bundle = intent.getExtras();
                if (bundle != null) showToast(bundle.getString("msg"));
            }
        }
    };

    /**
     * Asks for this activity's task to move to the front with no flags, then reports whether the
     * process named after the package is in the foreground.
     */
    private boolean moveTaskToFront() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        am.moveTaskToFront(getTaskId(), 0);
        return isProcessForeground(getPackageName());
    }

    private void initViews(Bundle savedInstanceState) {

        // setupHeader runs before the header and tip fields below are looked up, so on first
        // creation those fields are still null inside it and setHeaderTitle or setTip* do nothing
        // there; call them from setupViews or later.
        setupHeader();
        rootView = getWindow().getDecorView();
        headerTitleText = findViewById(R.id.header_title_tv);
        headerFinishText = findViewById(R.id.header_finish_tv);
        headerEditImage = findViewById(R.id.header_edit_iv);
        headerShareImage = findViewById(R.id.header_share_iv);
        headerFavoriteImage = findViewById(R.id.header_favorite_iv);

        tipLayout = rootView.findViewById(R.id.tip_layout);
        tipContentLayout = rootView.findViewById(R.id.tip_content_ll);
        tipContentImage = rootView.findViewById(R.id.tip_content_iv);
        tipContentText = rootView.findViewById(R.id.tip_content_tv);

        setupViews();
        setupListeners();
        initData(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("brasavik.app.finish");
        filter.addAction("brasavik.app.logout");
        if (shareEnabled) {
            filter.addAction("brasavik.weibo.share");
            filter.addAction("brasavik.weixin.share");
            filter.addAction("brasavik.qq.share");
        }
        registerReceiver(finishReceiver, filter);
    }

    /**
     * Ignores non-positive resource ids and layouts that have no tip image.
     */
    protected void setTipImage(int resId) {
        if (resId <= 0 || tipContentImage == null) return;
        tipContentImage.setImageResource(resId);
    }

    protected void setTipText(CharSequence text) {
        if (TextUtils.isEmpty(text) || tipContentText == null) return;
        tipContentText.setText(text);
    }

    /**
     * The title is made visible only when there is text to show; an empty or null title leaves the
     * view unchanged.
     */
    protected void setHeaderTitle(CharSequence title) {
        if (TextUtils.isEmpty(title) || headerTitleText == null) return;
        headerTitleText.setVisibility(View.VISIBLE);
        headerTitleText.setText(title);
    }

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * The dialog is created once and then reused; show is skipped while it is already on screen,
     * so repeated calls put up only one dialog.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            String message = "";
            loadingDialog = LoadingDialog.create(this, message);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected abstract void saveState(Bundle outState);

    protected abstract void setupListeners();

    protected abstract void setupHeader();

    protected abstract void setupViews();

    protected void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showToast(CharSequence msg) {
        // Toasts are dropped once the activity is finishing.
        if (!isFinishing()) ToastUtil.show(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // qq share onActivityResult
        if (shareEnabled && requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QqShare.shareListener);
        }
    }

    /**
     * Public, with a View parameter, so a layout can bind it through android:onClick; the soft
     * keyboard is hidden before the activity finishes.
     */
    public void onBack(View view) {
        DensityUtils.hideKeyboard(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before super.onDestroy so their windows do not
        // outlive the activity, and the receiver registered in initViews is removed here.
        hideLoadingDialog();
        unregisterReceiver(finishReceiver);
        if (popupDialog != null && popupDialog.isShowing()) popupDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name is the runtime subclass's simple name, so each screen is reported
        // separately; this call pairs with onPageStart in onResume.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving state is handed entirely to the subclass's saveState.
        saveState(outState);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Sets the activity window's alpha back to 1.0f, fully opaque, when the popup this listener is
     * set on is dismissed.
     */
    public class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            WindowUtils.setWindowAlpha(BaseActivity.this, 1.0f);
        }

    }
}
