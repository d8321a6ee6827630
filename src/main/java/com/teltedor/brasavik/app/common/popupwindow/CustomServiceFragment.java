/*
 * Shows a customer-service popup with three choices: call the hotline, open an in-app chat, or
 * cancel. While the views are set up, the hotline number is fetched in the background and cached
 * in shared preferences with a tel: prefix. A tap records the view id and starts a fade-out. When
 * the fade ends, the recorded id picks the action. The phone option hands a CALL_PHONE permission
 * request to the host activity. The chat option checks storage permission, opens the chat and
 * closes the host. clickedId is the state shared between onClick and onAnimationEnd.
 */
package com.teltedor.brasavik.app.common.popupwindow;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.ConsumerInfo;
import com.teltedor.brasavik.app.ConsumerInfoRequest;
import com.teltedor.brasavik.app.StyleTestApi;
import com.teltedor.brasavik.entity.User;
import com.teltedor.brasavik.util.PreferenceHelper;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.callback.ItemEventCallback;
import com.brasavik.common.framework.PopupFragment;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.prefs.AppPreferences;
import com.brasavik.common.utils.permission.PermissionHelper;
import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 客服弹窗 Fragment
 */

public class CustomServiceFragment extends PopupFragment implements View.OnClickListener {

    /**
     * Assigned in initViews; isLoggedIn and loadCurrentUser call init on it before each read, so
     * they need initViews to have run first.
     */
    private PreferenceHelper prefs;
    /**
     * Set by onClick and read in onAnimationEnd once the fade-out ends. It is then reset to 0, so
     * a later animation end with no new tap falls through to the default branch and just closes
     * the host.
     */
    private int clickedId; // 点击的View它的ID

    /**
     * Handed to the CALL_PHONE request built in onAnimationEnd. On grant it logs an analytics
     * event, dials the cached hotline with ACTION_CALL and closes the host; on denial, or when a
     * rationale is due, it only shows a toast.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionGranted() {
            MobclickAgent.onEvent(getActivity(), "consult_phone");
            Intent intent = new Intent(Intent.ACTION_CALL);
            // The cached value already carries the tel: scheme added in loadHotline, so it is
            // parsed straight into the dial URI.
            intent.setData(Uri.parse("" + AppPreferences.getPreferences()
                    .getString(ConsumerInfoRequest.cachedHotline, "")));
            startActivity(intent);
            finishHostActivity();
        }

        @Override
        public void onPermissionDenied() {
            ToastUtil.showToast(getActivity(), "");
        }

        @Override
        public void onPermissionRationale() {
            ToastUtil.showToast(getActivity(), "");
        }
    };

    @Override
    public void initViews() {
        super.initViews();
        prefs = PreferenceHelper.getInstance();
        rootView.findViewById(R.id.pop_custom_service_dialog)
                .setOnClickListener(this);
        rootView.findViewById(R.id.pop_custom_service_meiqia)
                .setOnClickListener(this);
        rootView.findViewById(R.id.pop_custom_service_cancel)
                .setOnClickListener(this);
        // Starts the fetch while the popup is being built, ahead of any tap on the phone option.
        loadHotline();
    }

    /**
     * 读取客服电话, 缓存起来供电话客服使用
     */
    private void loadHotline() {
        // The request and the body read run on the io scheduler, and the result is handled on the
        // main thread. The preference is written only when the reply has data with a non-empty
        // hotline, so an earlier cached number survives an empty reply; errors are swallowed and
        // leave the cache unchanged.
        ApiClientFactory.createRxService(getContext(), "http://m.homedesign.example/", StyleTestApi.class)
                .getBasicInfo()
                .map(new Function<ResponseBody, ConsumerInfoRequest>() {
                    @Override
                    public ConsumerInfoRequest apply(ResponseBody body) throws IOException {
                        return new ConsumerInfoRequest(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConsumerInfoRequest>() {
                    @Override
                    public void accept(ConsumerInfoRequest result) {
                        ConsumerInfo info = result.getData();
                        if (info != null && !TextUtils.isEmpty(info.consumerHotline)) {
                            AppPreferences.getPreferences().edit()
                                    .putString(ConsumerInfoRequest.cachedHotline, "tel:" + info.consumerHotline).apply();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    @Override
    protected void onDismiss() {
        // Fades the background from 1 to 0 over 350 ms. Adding this fragment as listener routes
        // the end of the fade to onAnimationEnd, where the tapped action runs.
        enterAnimator = ObjectAnimator.ofFloat(background, "alpha", 1, 0f);
        enterAnimator.setDuration(350);
        enterAnimator.addListener(this);
        enterAnimator.start();
    }

    @Override
    protected void onReady() {
        // Fades in over 300 ms; no listener is added, so the end of this animation does not run
        // the click dispatch.
        ObjectAnimator animator = ObjectAnimator.ofFloat(background, "alpha", 0f, 1);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void release() {
    }

    @Override
    public void setItemEventCallback(ItemEventCallback event) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 belongs to the storage request in consultWithPermission. If the first
        // result is granted, the check runs again and this time opens the chat; otherwise the chat
        // SDK's no-permission message is shown and the popup stays open.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                consultWithPermission();
            } else {
                MQUtils.show(getContext(), R.string.mq_sdcard_no_permission);
            }
        }
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.share_bg_view;
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.pop_custom_service, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // Phone builds the CALL_PHONE request, chat goes through the storage check, and cancel or
        // any other value, including 0, closes the host.
        switch (clickedId) {
            case R.id.pop_custom_service_dialog:
                // 电话客服
                ((PopupWindowActivity) getActivity()).permissionRequest = new PermissionHelper.PermissionRequestBuilder(getActivity())
                        .addPermission(Manifest.permission.CALL_PHONE)
                        .setCallback(permissionCallback)
                        .build();
                break;
            case R.id.pop_custom_service_meiqia:
                MobclickAgent.onEvent(getActivity(), "consult_customservice");
                consultWithPermission();
                break;
            default:
                finishHostActivity();
                break;
        }
        clickedId = 0;
    }

    private void consultWithPermission() {
        // Without storage permission it asks with request code 1 and keeps the host open for the
        // answer; with permission, the chat opens and the host closes right after.
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        } else {
            openMeiqia();
            finishHostActivity();
        }
    }

    private void openMeiqia() {
        Intent intent;
        MQIntentBuilder customizedIdConfig = new MQIntentBuilder(getContext());

        // Client info sent to the chat: a logged-in user's stored profile fields, otherwise a
        // blank name and avatar. Source and comment are added in both cases.
        HashMap info = new HashMap<>();
        if (isLoggedIn()) {
            User user = loadCurrentUser();
            info.put("name", user.getNickName());
            info.put("avatar", user.getAvatarUrl());
            info.put("gender", user.getSex());
            info.put("", user.getPhone());
            info.put("email", user.getAccount());
            info.put("address", user.getCityId() + "");
            info.put("weixin", "");
            info.put("weibo", "");
        } else {
            info.put("name", "");
            info.put("avatar", "");
        }
        info.put("source", "来自好家园装修Android版");
        info.put("comment", "用户来自好家园装修Android版");

        // Builds the chat intent from the client info with the redirect-group scheduling rule.
        intent = customizedIdConfig
                .setClientInfo(info)
                .setCustomizedId("")
                .setScheduledGroup("")
                .setScheduleRule(MQScheduleRule.REDIRECT_GROUP)
                .build();
        startActivity(intent);
    }

    public boolean isLoggedIn() {
        prefs.init(getActivity());
        // A user counts as logged in when the stored sessionId_login value is non-empty.
        return !TextUtils.isEmpty(prefs.get("sessionId_login", ""));
    }

    public User loadCurrentUser() {
        // Built from stored preferences alone, with 0 or empty defaults. Only id, nickname,
        // avatar, sex and city are set here.
        User user = new User();
        prefs.init(getActivity());
        user.setId(prefs.get("user_id", 0L));
        user.setNickName(prefs.get("user_nick_name", ""));
        user.setAvatarUrl(prefs.get("user_avatar_url", ""));
        user.setSex(prefs.get("", ""));
        user.setCityId(prefs.get("user_city_id", 0));
        return user;
    }

    @Override
    public void onClick(View v) {
        clickedId = v.getId();
        // All three options start the same fade-out, and the stored id decides what happens when
        // it ends. Taps on other views record their id but start nothing.
        switch (clickedId) {
            case R.id.pop_custom_service_dialog:
            case R.id.pop_custom_service_cancel:
            case R.id.pop_custom_service_meiqia:
                onDismiss();
                break;
        }
    }
}
