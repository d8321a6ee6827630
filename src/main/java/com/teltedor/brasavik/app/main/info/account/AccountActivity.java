/*
 * Account management screen: a presenter supplies the row list through showButtons, and tapping a
 * row either opens one of three popups (avatar source, sex, nickname) or starts another activity
 * for a result. Popup choices and activity results become presenter calls, and the presenter
 * answers through the AccountView methods, such as reloadUserInfo after an update or showError on
 * failure. The avatar path runs camera (after a permission request) or gallery, then a square crop
 * to 200x200, then upload of the cropped file. imageUri and cropFilePath carry state between these
 * steps.
 */
package com.teltedor.brasavik.app.main.info.account;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.common.city.SelectCityActivity;
import com.teltedor.brasavik.app.main.info.ButtonInfoAdapter;
import com.teltedor.brasavik.app.main.info.UserInfoPresenter;
import com.teltedor.brasavik.app.main.info.account.bind.AccountBindActivity;
import com.teltedor.brasavik.app.main.info.account.like.LikeStageActivity;
import com.teltedor.brasavik.app.main.info.account.like.LikeStyleActivity;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.entity.ButtonInfo;
import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ImageFileUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.util.UriUtils;
import com.teltedor.brasavik.view.ClearEditText;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.utils.permission.PermissionHelper;
import com.brasavik.common.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * 账号管理界面
 */
public class AccountActivity extends TitleActivity implements View.OnClickListener,
        AccountView, PermissionHelper.PermissionCallback {

    private View rootLayout;
    private RecyclerView recyclerView;

    // 图片选择
    private String cropFilePath;    //  裁剪后的头像文件
    /**
     * Source image for cropping. It is set to the camera output uri in openCamera or to the picked
     * uri from the gallery result, then read back in onActivityResult.
     */
    private Uri imageUri;
    /**
     * Path of the file created for the camera to write into, set in openCamera.
     */
    private String cameraFilePath;
    /**
     * Camera and album rows of the avatar popup, in that order. Each gets this activity as click
     * listener in initData.
     */
    private TextView[] pictureOptions;

    // 性别选择弹窗
    private RelativeLayout[] sexOptions;

    // 昵称修改弹窗
    private TextView nicknameTitle;
    private ClearEditText nicknameEdit;
    private TextView nicknameConfirm;
    private TextView nicknameCancel;


    // 弹窗组件
    private PopupWindow picturePopup;       //  选择头像
    private PopupWindow sexPopup;           //  选择性别
    private PopupWindow nicknamePopup;      //  选择昵称

    /**
     * Created on each camera tap and kept so that permission results and onDestroy can be
     * forwarded to it.
     */
    private PermissionHelper permissionHelper;
    /**
     * Created in initData, so any click or result handler that uses it depends on initData having
     * run.
     */
    private UserInfoPresenter presenter;
    /**
     * Created on the first showButtons call; refreshButtons depends on that call having happened.
     */
    private ButtonInfoAdapter adapter;

    /**
     * At most one dialog is live, because showLoading dismisses any previous one before creating a
     * new one.
     */
    private LoadingDialog loadingDialog;

    /**
     * Request codes that onActivityResult tells apart, so each must differ from the others.
     */
    public final int requestCamera = 10001;  //  相机
    /**
     * Used instead of requestPick when the gallery is opened below API level 19.
     */
    public final int requestPickOld = 10002;
    public final int requestPick = 10003;    //  相册
    public final int requestCrop = 10004;    //  裁剪
    public final int requestCity = 10005;
    public final int requestStage = 1006;
    public final int requestStyle = 1007;

    /**
     * 重置性别选择
     */
    private void clearSexSelection() {
        // Deselects every option so that only the one chosen afterwards shows as current.
        for (RelativeLayout option : sexOptions) {
            option.setSelected(false);
        }
    }


    /**
     * 打开相机
     */
    private void openCamera() {
        // If no file can be created, no capture starts and the tap does nothing.
        File cameraFile = ImageFileUtils.createImageFile(this);
        Intent captureIntent;
        if (cameraFile != null) {
            this.cameraFilePath = cameraFile.getAbsolutePath();
            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = null;
            // Below API 24 a plain file uri is passed. From 24 on, file uris may not be shared
            // with other apps, so the path is registered in MediaStore and its content uri is
            // passed instead.
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(cameraFile);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            // Saved because the camera writes to this uri; onActivityResult crops from imageUri,
            // not from the result intent.
            this.imageUri = uri;
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(captureIntent, requestCamera);
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("image/*");
        // API 19 and up uses requestPick; older systems use requestPickOld, which also shows a
        // toast on return.
        startActivityForResult(pickIntent, Build.VERSION.SDK_INT >= 19 ? requestPick : requestPickOld);
    }

    /**
     * 裁剪图片
     */
    private void cropImage(Uri sourceUri) {
        // Both the camera and gallery paths may hand in null; then nothing happens.
        if (sourceUri == null) return;
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        Uri uri = sourceUri;
        // From API 19 the uri is resolved to a file path. Below 24, a file uri built from that
        // path replaces the original; otherwise the original uri is kept.
        if (Build.VERSION.SDK_INT >= 19) {
            String imagePath = UriUtils.getPath(this, sourceUri);
            if (imagePath != null && Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(new File(imagePath));
            }
            if (uri == null) {
                return;
            }
        }

        cropIntent.setDataAndType(uri, "image/*");
        // Asks the crop activity for a 1:1 aspect and a 200x200 output.
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 200);
        cropIntent.putExtra("outputY", 200);
        // Crop output goes to a new file whose path is kept for the upload. If no file can be
        // created, the crop is skipped.
        File cropFile = ImageFileUtils.createImageFile(this);
        if (cropFile != null) {
            cropFilePath = cropFile.getPath();
            Uri cropUri = null;
            // Same API 24 split as in openCamera.
            if (Build.VERSION.SDK_INT < 24) {
                cropUri = Uri.fromFile(cropFile);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, cropFile.getAbsolutePath());
                cropUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            startActivityForResult(cropIntent, requestCrop);
        }
    }

    /**
     * 初始化弹窗组件
     */
    private void initPopups() {

        // 照片选择
        View pictureView = getLayoutInflater().inflate(R.layout.pop_picture, null);
        pictureOptions = new TextView[]{
                (TextView) pictureView.findViewById(R.id.picture_camera_tv),
                (TextView) pictureView.findViewById(R.id.picture_photo_tv)
        };
        // Each popup is 40 less than the screen width wide and wraps its content height.
        picturePopup = new PopupWindow(pictureView, DensityUtils.getScreenWidth() - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Undoes the 0.5 dimming set by the show methods, however the popup closes.
        picturePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(AccountActivity.this, 1f);
            }
        });
        // The background drawable, together with focusable and outside-touchable, lets a tap
        // outside or the back key close the popup.
        picturePopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
        picturePopup.setFocusable(true);
        picturePopup.setOutsideTouchable(true);
        picturePopup.setAnimationStyle(R.style.PopCenter);
        picturePopup.update();

        // 性别选择
        View sexView = getLayoutInflater().inflate(R.layout.pop_sex, null);
        // Order matters: index 0 is secret, 1 is man and 2 is woman, matching the lookup in
        // itemClickListener.
        sexOptions = new RelativeLayout[]{
                (RelativeLayout) sexView.findViewById(R.id.sex_secret_rl),
                (RelativeLayout) sexView.findViewById(R.id.sex_man_rl),
                (RelativeLayout) sexView.findViewById(R.id.sex_woman_rl)
        };
        sexPopup = new PopupWindow(sexView, DensityUtils.getScreenWidth() - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
        sexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(AccountActivity.this, 1f);
            }
        });
        sexPopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
        sexPopup.setFocusable(true);
        sexPopup.setOutsideTouchable(true);
        // Unlike the other two popups, this one gets no animation style.
        sexPopup.update();

        // 昵称修改
        View nicknameView = getLayoutInflater().inflate(R.layout.pop_nickname, null);
        nicknameTitle = (TextView) nicknameView.findViewById(R.id.nick_name_title_tv);
        nicknameEdit = (ClearEditText) nicknameView.findViewById(R.id.nick_name_et);
        nicknameConfirm = (TextView) nicknameView.findViewById(R.id.nick_name_confirm_tv);
        nicknameCancel = (TextView) nicknameView.findViewById(R.id.nick_name_cancel_tv);
        nicknamePopup = new PopupWindow(nicknameView, DensityUtils.getScreenWidth() - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
        nicknamePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(AccountActivity.this, 1f);
            }
        });
        nicknamePopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
        nicknamePopup.setFocusable(true);
        nicknamePopup.setOutsideTouchable(true);
        nicknamePopup.setAnimationStyle(R.style.PopCenter);
        nicknamePopup.update();
    }

    /**
     * Dims the window to half alpha and centres the popup over rootLayout. A popup already showing
     * is left as it is.
     */
    private void showPicturePopup() {
        if (picturePopup != null && !picturePopup.isShowing()) {
            WindowUtils.setBackgroundAlpha(this, 0.5f);
            picturePopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        }
    }

    private void showNicknamePopup() {
        if (nicknamePopup != null && !nicknamePopup.isShowing()) {
            WindowUtils.setBackgroundAlpha(this, 0.5f);
            nicknamePopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        }
    }

    private void showSexPopup() {
        if (sexPopup != null && !sexPopup.isShowing()) {
            WindowUtils.setBackgroundAlpha(this, 0.5f);
            sexPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Closes whichever popups are open; their dismiss listeners restore full alpha.
     */
    private void dismissPopups() {
        if (picturePopup != null && picturePopup.isShowing()) picturePopup.dismiss();
        if (nicknamePopup != null && nicknamePopup.isShowing()) nicknamePopup.dismiss();
        if (sexPopup != null && sexPopup.isShowing()) sexPopup.dismiss();
    }

    /**
     * Dispatches on the row's display text, so these strings must match the row texts the
     * presenter supplies. An unmatched text does nothing.
     */
    private BaseListAdapter.OnItemClickListener<ButtonInfo> itemClickListener = new BaseListAdapter.OnItemClickListener<ButtonInfo>() {
        @Override
        public void onItemClick(View view, int position, ButtonInfo entity) {
            String text = entity.getText();
            String event = null;
            if ("头像".equals(text)) {
                showPicturePopup();
                event = "setting_head_portrait";    //  设置头像
            } else if ("昵称".equals(text)) {
                nicknameTitle.setText("昵称");
                nicknameEdit.setText(presenter.getNickName());
                showNicknamePopup();
                event = "setting_nickname";         //  设置昵称
            } else if ("性别".equals(text)) {
                clearSexSelection();
                String sex = presenter.getSex();
                RelativeLayout selectedOption;
                // Maps the stored sex to an option: "M" to man, "F" to woman, and anything else,
                // null included, to secret.
                if ("M".equals(sex)) {
                    selectedOption = sexOptions[1];
                } else if ("F".equals(sex)) {
                    selectedOption = sexOptions[2];
                } else {
                    selectedOption = sexOptions[0];
                }
                selectedOption.setSelected(true);
                showSexPopup();
                event = "setting_sex";              //  设置性别
            } else if ("城市".equals(text)) {
                // Passes the current city id to the picker; the chosen City comes back under
                // requestCity.
                Intent city = new Intent(AccountActivity.this, SelectCityActivity.class);
                city.putExtra("city_id", presenter.getUser().getCityId());
                startActivityForResult(city, requestCity);
            } else if ("账号绑定".equals(text)) {
                Intent bind = new Intent(AccountActivity.this, AccountBindActivity.class);
                bind.putExtra("user", presenter.getUser());
                startActivity(bind);
                event = "setting_bind_account";     //  绑定账号
            } else if ("装修阶段".equals(text)) {
                LikeStageActivity.start(AccountActivity.this, requestStage);
            } else if ("喜欢的风格".equals(text)) {
                LikeStyleActivity.start(AccountActivity.this, requestStyle);
            }
            // Only avatar, nickname, sex and account binding send an analytics event; city, stage
            // and style send none.
            if (event != null) {
                MobclickAgent.onEvent(AccountActivity.this, event);
            }
        }
    };

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void onPermissionGranted() {
        // Only the camera path asks for permissions here, so a grant means opening the camera.
        openCamera();
    }

    @Override
    public void onPermissionDenied() {
        // Denial closes the whole screen, not just the popup.
        goBack();
    }

    @Override
    protected void initViews() {
        // Popups are built here so that initData can attach listeners to their views.
        super.initViews();
        rootLayout = findViewById(R.id.account_layout_ll);
        recyclerView = (RecyclerView) findViewById(R.id.account_recycler_rv);
        initPopups();
    }

    @Override
    protected void initData() {
        TitleBarViews.setTitleText(titleContainer, "账号管理");
        addTitleIcon(R.mipmap.icon_back_black, this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Rows are laid out vertically with a 1dp divider between them.
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL, DensityUtils.dp2px(1.0F), R.color.colorDivider));

        // Gets this activity for both arguments; it is released in onDestroy.
        presenter = new UserInfoPresenter(this, this);
        // Every popup control routes to onClick below.
        for (TextView option : pictureOptions) option.setOnClickListener(this);
        for (RelativeLayout option : sexOptions) option.setOnClickListener(this);
        nicknameConfirm.setOnClickListener(this);
        nicknameCancel.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCamera:
                // Crops from the saved imageUri; data is not read here.
                if (resultCode != RESULT_OK) break;
                cropImage(imageUri);
                break;
            case requestPickOld:
                showToast("4.4以下系统待测");
                // The gallery returns the chosen image in data.getData(), which becomes imageUri
                // for cropping.
                if (resultCode != RESULT_OK || data == null) break;
                imageUri = data.getData();
                cropImage(imageUri);
                break;
            case requestPick:
                if (resultCode != RESULT_OK || data == null) break;
                imageUri = data.getData();
                cropImage(imageUri);
                break;
            case requestCrop:
                if (resultCode != RESULT_OK) break;
                // Loading shows before the upload; reloadUserInfo or showError hides it later.
                showLoading();
                presenter.uploadAvatar(cropFilePath);
                break;
            case requestCity:
                if (resultCode != RESULT_OK || data == null) break;
                // A result without a City extra is ignored.
                City city = data.getParcelableExtra("city");
                if (city != null) {
                    showLoading();
                    presenter.updateCity(city.getId());
                }
                break;
            case requestStage:      //  阶段修改成功
                // Only a successful result from the stage or style page is passed to the
                // presenter.
                if (resultCode == RESULT_OK) {
                    presenter.onLeadStageChanged();
                }
                break;
            case requestStyle:      //  风格修改成功
                if (resultCode == RESULT_OK) {
                    presenter.onLeadStyleChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Camera, album, sex, nickname and back-icon clicks all arrive here.
        switch (v.getId()) {
            case R.id.picture_camera_tv:     //  拍照
                dismissPopups();
                // The helper gets this activity as its callback, so the outcome arrives at
                // onPermissionGranted, onPermissionDenied or onPermissionRationale.
                permissionHelper = new PermissionHelper.PermissionRequestBuilder(this)
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .callback(this)
                        .build();
                break;
            case R.id.picture_photo_tv:   //  从相册选择
                dismissPopups();
                openGallery();
                break;
            case R.id.sex_secret_rl:
                // The values sent are "N", "M" and "F". Sex changes show no loading dialog.
                presenter.updateSex("N");
                dismissPopups();
                break;
            case R.id.sex_man_rl:
                presenter.updateSex("M");
                dismissPopups();
                break;
            case R.id.sex_woman_rl:
                presenter.updateSex("F");
                dismissPopups();
                break;
            case R.id.nick_name_confirm_tv:
                dismissPopups();
                showLoading();
                // The text is sent as typed, empty included.
                String nickName = nicknameEdit.getText().toString();
                presenter.updateNickName(nickName);
                break;
            case R.id.nick_name_cancel_tv:
                dismissPopups();
                break;
            case R.id.btn_topl_img:
                goBack();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before teardown, then releases the presenter and any
        // permission helper.
        hideLoading();
        super.onDestroy();
        presenter.release();
        if (permissionHelper != null) permissionHelper.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the helper can call back on this activity.
        if (permissionHelper != null) permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionRationale() {
        // Treated like a denial: the screen closes.
        goBack();
    }

    @Override
    public void refreshButtons() {
        // Needs the adapter, so showButtons must have run first.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showButtons(List<ButtonInfo> data) {
        // The first call builds the adapter and hooks up the click listener; later calls only swap
        // the items.
        if (adapter == null) {
            adapter = new ButtonInfoAdapter(data);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.setItems(data);
        }
    }

    @Override
    public void reloadUserInfo() {
        // Hides the dialog shown for an update, then fetches the user again so the rows reflect
        // the change.
        hideLoading();
        presenter.fetchUserInfo();
    }

    @Override
    public void showToast(String text) {
        ToastUtil.show(this, text);
    }

    @Override
    public void showError(String text) {
        // Closes any loading dialog first so the error is not left behind a spinner.
        hideLoading();
        showToast(text);
    }

    @Override
    public void showLoading() {
        // Replaces any open dialog so that two never stack.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }

    @Override
    public void hideLoading() {
        // The reference is kept; showLoading dismisses it again before replacing it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
