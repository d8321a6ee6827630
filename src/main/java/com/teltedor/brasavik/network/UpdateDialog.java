/*
 * Checks for a newer app release and offers it to the user through one of two paths, chosen by the
 * build channel. For the channel tested in checkUpdate, the AIUpdateSDK callback shows an
 * AlertDialog with version, size and change log, and its positive button starts the SDK download.
 * For every other channel, a release-info request goes onto the inherited request queue. If the
 * returned version code is higher than the installed one, the popup built once in initView is
 * filled in and shown centered, and its confirm button downloads the APK from the URL in appInfo.
 * showMessage only controls whether the "no update" and error toasts appear.
 */
package com.teltedor.brasavik.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.aiupdatesdk.AIUpdateSDK;
import com.baidu.aiupdatesdk.CheckUpdateCallback;
import com.baidu.aiupdatesdk.UpdateInfo;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.AppInfo;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.network2.NoticeRequests;
import com.teltedor.brasavik.data.picture.SearchRequests;
import com.teltedor.brasavik.util.ApkDownloader;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ResponseParser;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.utils.ResourceUtils;

/**
 * 用于检查和显示更新信息
 */

public class UpdateDialog extends BaseRequestManager {

    private Activity activity;
    private PopupWindow popupWindow;
    private View decorView;
    private TextView contentText;
    private TextView versionText;
    private TextView confirmButton;
    private SearchRequests updateApi;

    /**
     * Release data from the last successful response, read by the confirm button's handler; while
     * it is null, confirm does nothing.
     */
    private AppInfo appInfo;

    public UpdateDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // The decor view is the anchor showAtLocation uses to center the popup.
        this.decorView = this.activity.getWindow().getDecorView();
        initView();
    }

    /**
     * One listener serves both popup controls and tells them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int viewId = v.getId();

            if (viewId == R.id.pop_app_update_delete_img) {
                dismissPopup();

            } else if (viewId == R.id.pop_app_update_confirm_btn) {

                if (appInfo != null) {
                    String url = appInfo.getUrl();
                    // Downloads from the release URL of the most recent successful check.
                    ApkDownloader.download(context, url);
                }
            }
        }
    };

    /**
     * 单位M
     *
     * @return String类型的文件大小
     */
    private String formatSize(long size) {
        // Bytes to megabytes with two decimals; 5,242,880 bytes gives 5.00MB and 1,572,864 bytes
        // gives 1.50MB.
        float m = 1024f * 1024f;

        float s = size / m;

        return String.format("%.2fMB", s);
    }

    /**
     * Toasts only when the caller asked for messages, so a silent check shows nothing when there
     * is no update or an error.
     */
    private void showToast(boolean needShow, CharSequence message) {
        if (needShow) {
            ToastUtil.show(activity, message);
        }
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_app_update, null);

        contentText = (TextView) view.findViewById(R.id.pop_app_update_content_tv);
        versionText = (TextView) view.findViewById(R.id.versions_text);
        TextView deleteImg = (TextView) view.findViewById(R.id.pop_app_update_delete_img);
        confirmButton = (TextView) view.findViewById(R.id.pop_app_update_confirm_btn);
        deleteImg.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        // The popup width is the screen width minus 64 dp, which leaves 32 dp on each side once
        // centered.
        int width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(64.0f);

        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window brightness, undoing the 0.5 dim set in showPopup, however
                // the popup gets dismissed.
                DensityUtils.setBackgroundAlpha(activity, 1f);
            }
        });

        popupWindow.setOutsideTouchable(true);

        // focusable
        popupWindow.setFocusable(true);
        popupWindow.update();

        updateApi = new NoticeRequests();
    }

    /**
     * 查询更新
     * @param showMessage 是否在没有更新时显示消息
     */
    public void checkUpdate(final boolean showMessage) {

        // The channel decides which update source is asked.
        String channel = ResourceUtils.getChannel(context);
        if (channel.equals("baidu")) {

            AIUpdateSDK.updateCheck(context, new CheckUpdateCallback() {

                @Override
                public void onCheckUpdateCallback(UpdateInfo nearbyApkInfo) {

                    if (nearbyApkInfo == null) {
                        showToast(showMessage, "无可用更新");
                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        builder.setTitle(nearbyApkInfo.getVersionName() + ", " + formatSize(nearbyApkInfo.getSize()))
                                .setMessage(Html.fromHtml(nearbyApkInfo.getChangeLog()))
                                .setPositiveButton("智能升级", null)
                                .setCancelable(!nearbyApkInfo.isForceUpdate())
                                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        // Returning true for back consumes the key, so back never
                                        // closes this dialog, even when it is cancelable.
                                        return keyCode == KeyEvent.KEYCODE_BACK;
                                    }
                                });

                        // Only a non-forced update gets the decline button, so a forced one offers
                        // upgrading as the only choice.
                        if (!nearbyApkInfo.isForceUpdate()) {
                            builder.setNegativeButton("暂不升级", null);
                        }

                        // The positive button got a null listener and is rewired here, after
                        // show(), because getButton returns it only once the dialog exists; the
                        // new listener closes the dialog and starts the SDK download.
                        final AlertDialog dialog = builder.show();

                        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                AIUpdateSDK.updateDownload(context);
                            }
                        });
                    }
                }
            });

        } else {
            Request request = updateApi.getAppReleaseInfo(new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    HttpResponse<AppInfo> d = ResponseParser.parseAppInfo(response);
                    if (d != null) {
                        // Only the code "10000" counts as success; any other code shows the
                        // server's message.
                        if ("10000".equals(d.getCode())) {
                            appInfo = d.getData();

                            if(appInfo == null) return;

                            // Compares the server's version code with the installed one: server 25
                            // against installed 24 shows the popup, while 24 against 24 reports
                            // already up to date.
                            boolean hasNewVersion = appInfo.getVersionCode() > DensityUtils.getVersionCode(context);
                            if (hasNewVersion) {
                                contentText.setText(appInfo.getDesc());
                                versionText.setText("发现新版本 " + appInfo.getVersionName());
                                showPopup();
                            } else {
                                showToast(showMessage, "已经是最新版本了");
                            }

                        } else {
                            showToast(showMessage, d.getMsg());
                        }

                    } else {
                        showToast(showMessage, "数据错误");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    showToast(showMessage, "网络异常");
                }
            });

            // A null request from the API wrapper is not queued, and then neither callback runs.
            if (request != null) {
                requestQueue.add(request);
            }
        }
    }

    public void showPopup() {
        // Re-enables confirm and closes any popup already showing, so the new text appears in a
        // freshly shown window with the background dimmed to half.
        confirmButton.setEnabled(true);
        dismissPopup();
        if (popupWindow != null && !popupWindow.isShowing()) {
            DensityUtils.setBackgroundAlpha(activity, .5f);
            popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
        }
    }

    protected void dismissPopup() {
        // The guard makes dismissing a popup that is not showing a no-op, so the background alpha
        // is left as it is.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
