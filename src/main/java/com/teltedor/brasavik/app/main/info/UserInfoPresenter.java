/*
 * Keeps a user's profile in the app preferences, shows it, and sends profile edits to the server.
 * The constructor taking an AccountView reads the saved stage and style and shows editable detail
 * rows. The one taking an InfoView shows menu buttons plus avatar and nickname. Only one of the
 * two views is set, so the update, fetch and upload methods, which call accountView, need the
 * AccountView constructor. A successful change calls reloadUserInfo, and a fetch saves the
 * returned user to preferences, reads it back into the shared user field and updates the rows in
 * place.
 */
package com.teltedor.brasavik.app.main.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.app.main.info.account.AccountView;
import com.teltedor.brasavik.data.picture.SearchRequests;
import com.teltedor.brasavik.entity.ButtonInfo;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.Text;
import com.teltedor.brasavik.entity.User;
import com.teltedor.brasavik.network2.NoticeRequests;
import com.teltedor.brasavik.util.ApkDownloader;
import com.teltedor.brasavik.util.AppInitializer;
import com.teltedor.brasavik.util.BitmapUtils;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户信息表现类
 */
public class UserInfoPresenter extends BaseRequestManager {
    /**
     * Holds a NoticeRequests set by createApi. Every server request here (profile change, detail
     * fetch, avatar upload) is built through it.
     */
    private SearchRequests api;
    /**
     * Built once by the first buildInfoButtons call and then edited in place. The view keeps the
     * same list object, so refreshButtons shows the new hints.
     */
    private List<ButtonInfo> buttonList; //按钮列表

    //装修阶段
    private String leadStage;

    // 装修风格
    private String leadStyle;

    /**
     * Filled from preferences by loadUser. The same object is reused and overwritten on each
     * reload.
     */
    private User user;

    private InfoView callback;
    private AccountView accountView;

    /**
     * createApi runs here, so api is ready before either of the other constructors uses it.
     */
    public UserInfoPresenter(Context context) {
        super(context);
        createApi();
    }

    /**
     * 构造方法
     *
     * @param context     上下文
     * @param accountView 回调接口
     */
    public UserInfoPresenter(Context context, AccountView accountView) {
        this(context);
        this.accountView = accountView;
        // The order matters. The stage and style must be loaded before refreshView, because
        // building the rows copies leadStage and leadStyle into their hints.
        preferences.open(context);
        loadLeadStage();
        loadLeadStyle();
        refreshView();
    }

    public UserInfoPresenter(Context context, InfoView callback) {
        this(context);
        this.callback = callback;
        // The fixed menu is shown first, and refreshView then fills in the avatar and title.
        this.callback.showButtons(createMenuButtons());
        refreshView();
    }

    /**
     * 创建按钮
     *
     * @param resId     图标
     * @param text      文本
     * @param marginTop 上边距
     */
    private ButtonInfo createButton(int resId, String text, int marginTop) {
        // Every menu button gets an empty hint, no url and a height of 50dp converted to pixels.
        // Only the icon, text and top margin vary.
        return new ButtonInfo(resId, true, text, "", null,
                marginTop, DensityUtils.dp2px(50.0F),
                4);
    }

    /**
     * 保存用户信息
     *
     * @param user 用户信息
     */
    private void saveUser(User user) {
        // A null user writes nothing, so the previously stored values stay.
        if (user == null) return;
        preferences.edit(context);
        // These keys are the ones loadUser reads. "user_id" is not written here, so the stored id
        // stays as it was.
        preferences.put("user_avatar_url", user.getAvatarUrl());
        preferences.put("user_nick_name", user.getNickName());
        preferences.put("user_sex", user.getSex());
        preferences.put("user_city_id", user.getCityId());
        preferences.commit();
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo(String userName, int cityId, String sex) {
        // Returns silently, with no loading shown, when the name or sex is empty or the city id is
        // negative. A city id of 0 still passes.
        if (TextUtils.isEmpty(userName) || cityId < 0 || TextUtils.isEmpty(sex)) {
            return;
        }
        accountView.showLoading();
        final Request<String> request = api.changeUserInfo(userName, cityId,
                sex, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String rawData) {
                        // When the activity is finishing, the response is dropped without touching
                        // the view.
                        if (isActivityFinishing()) return;
                        HttpResponse response = ResponseParser.parseRaw(rawData);
                        if (response != null) {
                            // On success the view is asked to reload, and the loading indicator is
                            // not hidden here. On any other code it is hidden before the login
                            // jump or the message toast.
                            if ("10000".equals(response.getCode())) {
                                accountView.reloadUserInfo();
                            } else if ("11004".equals(response.getCode())) { //未登录
                                accountView.hideLoading();
                                gotoLogin();
                            } else {
                                accountView.hideLoading();
                                accountView.showToast(response.getMsg());
                            }
                        } else {
                            // parseRaw returned null, so the body could not be read as a response.
                            accountView.hideLoading();
                            accountView.showToast("数据异常");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        accountView.hideLoading();
                        accountView.showError("网络异常");
                    }
                });
        // The request is queued only when a queue exists.
        if (requestQueue != null) requestQueue.add(request);
    }

    /**
     * Acts only on code "10000" with non-null data. Any other result leaves the view unchanged,
     * since fetchUserInfo has already hidden the loading indicator.
     */
    private void handleUserInfoResponse(String rawData) {
        if (isActivityFinishing()) return;

        HttpResponse<User> response = ResponseParser.parseUser(rawData);
        if (response != null && "10000".equals(response.getCode())) {
            User user = response.getData();
            if (user != null) {
                // Saving first and then reloading keeps the user field equal to what is stored.
                // The rows are then updated in place and redrawn, and the broadcast tells other
                // receivers that the profile changed.
                saveUser(user);
                loadUser();
                buildInfoButtons();
                accountView.refreshButtons();

                context.sendBroadcast(new Intent("brasavik.update.user.info"));
            }
        }
    }

    private void createApi() {
        this.api = new NoticeRequests();
    }

    private List<ButtonInfo> createMenuButtons() {
        // Arrays.asList gives a fixed-size list. Top margins alternate 0 and 20, so the second,
        // fourth and sixth buttons are spaced from the one above. These margins are passed raw,
        // not through dp2px.
        List<ButtonInfo> buttonList = Arrays.asList(
                createButton(R.mipmap.icon_order, "我的订单", 0),
                createButton(R.mipmap.icon_collection, "我的收藏", 20),
                createButton(R.mipmap.icon_attention, "我关注的", 0),
                createButton(R.mipmap.icon_home, "我的家", 20),
                createButton(R.mipmap.icon_yunsheji, "我的云设计", 0),
                createButton(R.mipmap.icon_tool, "装修小工具", 20)
        );

        return buttonList;
    }

    /**
     * 创建按钮
     */
    private List<ButtonInfo> buildInfoButtons() {
        // "F" shows 女 and "M" shows 男. Any other value, including the empty default from loadUser,
        // shows 保密.
        final String sex = user.getSex();
        String hint;
        if ("F".equals(sex)) {
            hint = "女";
        } else if ("M".equals(sex)) {
            hint = "男";
        } else {
            hint = "保密";
        }
        // The first call creates six rows. Later calls find each row by its label and overwrite
        // its hint, so the labels in both branches must stay identical. For example, after a
        // rename the "昵称" row's hint becomes the new nickname.
        if (buttonList == null) {
            buttonList = new ArrayList<>();
            // The avatar row carries its image in the url field instead of the hint and is 72dp
            // tall. The other rows are 56dp.
            buttonList.add(new ButtonInfo(0, false, "头像", "", user.getAvatarUrl(),
                    0, DensityUtils.dp2px(72.0F), 6));
            buttonList.add(new ButtonInfo(0, false, "昵称", user.getNickName(), null,
                    DensityUtils.dp2px(8.0F), DensityUtils.dp2px(56.0F), 5));
            buttonList.add(new ButtonInfo(0, false, "性别", hint, null, 0,
                    DensityUtils.dp2px(56.0F), 5));
            buttonList.add(new ButtonInfo(0, false, "城市", AppInitializer.getCityName(user.getCityId()),
                    null, 0, DensityUtils.dp2px(56.0F), 5));
            buttonList.add(new ButtonInfo(0, false, "装修阶段",
                    TextUtils.isEmpty(leadStage) ? "" : leadStage,
                    null, 20, DensityUtils.dp2px(56.0F), 5));
            buttonList.add(new ButtonInfo(0, false, "喜欢的风格",
                    TextUtils.isEmpty(leadStyle) ? "" : leadStyle,
                    null, 0, DensityUtils.dp2px(56.0F), 5));
        } else {
            for (ButtonInfo button : buttonList) {
                String value = "";
                String text = button.getText();
                // The avatar row only gets a new url, and continue skips setHint.
                if ("头像".equals(text)) {
                    button.setUrl(user.getAvatarUrl());
                    continue;
                } else if ("昵称".equals(text)) {
                    value = user.getNickName();
                } else if ("性别".equals(text)) {
                    value = hint;
                } else if ("城市".equals(text)) {
                    value = AppInitializer.getCityName(user.getCityId());
                } else if ("装修阶段".equals(text)) {
                    // An empty stage leaves value as "", which clears any earlier hint on that
                    // row.
                    if (!TextUtils.isEmpty(leadStage)) {
                        value = leadStage;
                    }
                } else if ("喜欢的风格".equals(text)) {
                    if (!TextUtils.isEmpty(leadStyle)) {
                        value = leadStyle;
                    }
                } else continue;

                button.setHint(value);
            }
        }
        return buttonList;
    }

    /**
     * 从缓存中读取用户信息
     */
    private void loadUser() {
        // Missing keys fall back to id 0, empty strings and city 0.
        if (user == null) {
            user = new User();
        }
        preferences.open(context);
        user.setId(preferences.get("user_id", 0L));
        user.setNickName(preferences.get("user_nick_name", ""));
        user.setAvatarUrl(preferences.get("user_avatar_url", ""));
        user.setSex(preferences.get("user_sex", ""));
        user.setCityId(preferences.get("user_city_id", 0));
    }

    /**
     * 读取装修阶段信息
     */
    private void loadLeadStage() {
        preferences.open(context);
        // -1 is the default when no stage is saved. The first entry with a matching id gives the
        // name, and with no match the stage becomes "".
        int stageId = preferences.get("lead_stage_id", -1);
        String name = "";
        List<Text> stageList = ApkDownloader.getStageList();
        for (int i = 0; i < stageList.size(); i++) {
            Text stage = stageList.get(i);
            if (stageId == stage.getId()) {
                name = stage.getText();
                break;
            }
        }
        leadStage = name;
    }

    /**
     * 读取装修风格信息
     */
    private void loadLeadStyle() {
        // Cleared first, so a saved value with no ids leaves the style empty.
        leadStyle = "";
        preferences.open(context);
        String hitRes = preferences.get("lead_style", "");

        List<Integer> ids = ApkDownloader.parseIds(hitRes);
        if (ids != null && ids.size() > 0) {
            List<Text> styleList = ApkDownloader.getStyleList();
            StringBuffer buffer = new StringBuffer();
            int count = 0;
            // Names follow the order of the style list, not the saved id order. A separator is
            // appended until count reaches the number of ids. For example, with ids [3,7] both
            // present, the result is "A、B".
            for (int i = 0; i < styleList.size(); i++) {
                Text style = styleList.get(i);
                if (ids.contains(style.getId())) {
                    count++;
                    buffer.append(count == ids.size() ? style.getText() : style.getText() + "、");
                }
            }
            leadStyle = buffer.toString();
        }
    }

    /**
     * 更新所在城市
     *
     * @param cityId 城市id
     */
    public void updateCity(int cityId) {
        // Keeps the current nickname and sex and changes only the city.
        if (this.user != null) {
            updateUserInfo(user.getNickName(), cityId, user.getSex());
        }
    }

    /**
     * 更新昵称
     *
     * @param nickName 昵称
     */
    public void updateNickName(String nickName) {
        if (this.user == null) return;
        // A blank or whitespace-only name shows an error. Otherwise the untrimmed name is sent.
        if (TextUtils.isEmpty(nickName.trim())) {
            accountView.showError("昵称不能为空");
        } else {
            updateUserInfo(nickName, user.getCityId(), user.getSex());
        }
    }

    /**
     * 更新性别
     *
     * @param sex 性别
     */
    public void updateSex(String sex) {
        // Keeps the nickname and city and changes only the sex.
        if (this.user != null) {
            updateUserInfo(user.getNickName(), user.getCityId(), sex);
        }
    }

    /**
     * 更新头像信息
     *
     * @param filePath 图片路径路径
     */
    public void uploadAvatar(String filePath) {
        // The thread pool executor lets this run alongside other AsyncTasks instead of waiting on
        // the default serial executor.
        new AvatarUploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filePath);
    }

    /**
     * 刷新界面
     */
    public void refreshView() {
        loadUser(); // 加载用户信息

        // 如果存在用户信息，更新界面
        if (user != null) {
            // The AccountView gets the detail rows. Only when it is absent does the InfoView get
            // the avatar and title.
            if (accountView != null) {
                accountView.showButtons(buildInfoButtons());
            } else if (callback != null) {
                callback.showAvatar(user.getAvatarUrl());
                callback.showTitle(user.getNickName());
            }
        }
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo() {
        long userId = getUserId();
        // A missing or non-positive user id shows an error and sends no request.
        if (userId <= 0) {
            accountView.showError("信息不存在");
        } else {
            final Request<String> request = api.getUserDetail(userId,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // The loading indicator is hidden before handling in both callbacks,
                            // so it is cleared whatever the response holds.
                            accountView.hideLoading();
                            handleUserInfoResponse(s);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            accountView.hideLoading();
                            accountView.showError("网络异常");
                        }
                    });
            if (request != null) requestQueue.add(request);
        }
    }

    public String getNickName() {
        return user != null ? user.getNickName() : "";
    }

    public String getSex() {
        return user != null ? user.getSex() : "";
    }

    public User getUser() {
        return user;
    }

    /**
     * Being logged in means a non-empty "sessionId_login" value is stored.
     */
    public boolean isLoggedIn() {
        preferences.open(context);
        return !TextUtils.isEmpty(preferences.get("sessionId_login", ""));
    }

    /**
     * 上传用户头像的异步任务
     */
    private class AvatarUploadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // 将照片压缩为200x200尺寸
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(params[0], 200, 200);
            String filePath = null;
            // The bitmap is recycled after it is written to free its memory. If decoding fails,
            // the path stays null and nothing is uploaded.
            if (bitmap != null && !bitmap.isRecycled()) {
                // 将压缩后的bitmap对象保存到程序缓存目录中
                filePath = BitmapUtils.saveToCache(context, bitmap);
                bitmap.recycle();
            }

            return filePath;
        }

        @Override
        protected void onPostExecute(String filePath) {
            // onPostExecute runs on the main thread, so the upload request is built and queued
            // there.
            super.onPostExecute(filePath);
            // 如果图片路径存在，上传用户信息
            if (!TextUtils.isEmpty(filePath)) {
                final Request<String> request = api.uploadAvatar(filePath,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String rawData) {
                                // Unlike updateUserInfo, this flow shows no loading indicator.
                                // Failures are reported through showError only.
                                if (isActivityFinishing()) return;
                                HttpResponse response = ResponseParser.parseAvatarUrl(rawData);
                                if (response != null) {
                                    if ("10000".equals(response.getCode())) {
                                        accountView.reloadUserInfo();
                                    } else if ("11004".equals(response.getCode())) { //未登录
                                        gotoLogin();
                                    } else {
                                        accountView.showError(response.getMsg());
                                    }
                                } else {
                                    accountView.showError("数据解析错误");
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                accountView.showError("网络异常");
                            }
                        });
                if (request != null) requestQueue.add(request);
            }
        }
    }

    /**
     * 装修阶段被修改
     */
    public void onLeadStageChanged() {
        // The stage must be reloaded before buildInfoButtons, because the rows copy leadStage at
        // build time.
        loadLeadStage(); //重新加载装修阶段
        buildInfoButtons(); //创建按钮信息
        accountView.refreshButtons(); //刷新按钮
    }

    /**
     * 装修风格被修改
     */
    public void onLeadStyleChanged() {
        // The same order applies here, since the rows copy leadStyle.
        loadLeadStyle(); //重新加载装修风格
        buildInfoButtons(); //创建按钮信息
        accountView.refreshButtons(); //刷新按钮
    }
}
