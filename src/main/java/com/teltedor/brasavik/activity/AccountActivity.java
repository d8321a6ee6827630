/*
 * Manages the user's account settings. AccountPresenter supplies the rows shown through
 * SettingAdapter, and three popups built once in initPopups collect a new avatar source, sex or
 * nickname. Row clicks go to AccountItemListener, and popup clicks come back to onClick, which
 * passes the edits to the presenter. The avatar path runs openCamera or openGallery, then
 * onActivityResult, then cropImage, and finally presenter.uploadAvatar, with imageUri and cropPath
 * carrying the files between those steps. Saves end in onSaveComplete or showError, both of which
 * clear the loading indicator.
 */
package com.teltedor.brasavik.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.AccountView;
import com.teltedor.brasavik.adapter.SettingAdapter;
import com.teltedor.brasavik.adapter.callback.ItemClickListener;
import com.teltedor.brasavik.model.City;
import com.teltedor.brasavik.model.SettingItem;
import com.teltedor.brasavik.presenter.AccountPresenter;
import com.teltedor.brasavik.presenter.decoration.DividerDecoration;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.util.FileUtil;
import com.teltedor.brasavik.util.LogUtils;
import com.teltedor.brasavik.util.UriUtil;
import com.teltedor.brasavik.view.ClearEditText;

import java.io.File;
import java.util.List;

/**
 * <p>账号管理界面</p>
 */

public class AccountActivity extends BaseActivity implements View.OnClickListener, AccountView {
    /**
     * Anchor view that every popup is centred over with showAtLocation.
     */
    private View layoutContainer;
    private RecyclerView recyclerView;
    private SettingAdapter adapter;
    /**
     * Built once in initPopups and reused; the show methods only open one that is not already
     * showing.
     */
    private PopupWindow picturePopup, sexPopup, nicknamePopup;
    private TextView[] pictureOptions;
    RelativeLayout[] sexOptions;
    TextView nicknameTitle;
    ClearEditText nicknameInput;
    private TextView nicknameConfirm, nicknameCancel;
    AccountPresenter presenter;
    /**
     * Path of the file the crop screen writes into; set in cropImage and read when the requestCrop
     * result arrives to upload the avatar.
     */
    private String cropPath;
    /**
     * Camera output or picked image, kept in a field because the result arrives in a later
     * callback where cropImage needs it.
     */
    private Uri imageUri;
    /**
     * These final fields have constant initializers, so they are constant variables and
     * onActivityResult can use them as switch case labels; each value must stay distinct.
     */
    public final int requestCamera = 10001;//请求相机
    public final int requestPickLegacy = 10002;//请求选择图片
    public final int requestPickKitkat = 10003;//请求选择图片
    public final int requestCrop = 10004;//请求裁剪
    public final int requestCity = 10005;//请求城市
    /**
     * Built with this activity; attached to the adapter only when showUserList first creates it.
     */
    private ItemClickListener<SettingItem> itemClickListener = new AccountItemListener(this);

    @Override
    protected void initView() {
        setContentView(R.layout.activity_account);
        layoutContainer = findViewById(R.id.account_layout_ll);
        recyclerView = (RecyclerView) findViewById(R.id.account_recycler_rv);
        initPopups();
    }

    /**
     * Each popup is as wide as the screen minus 40 and as tall as its content. The transparent
     * background drawable, together with focusable and outside-touchable, lets a tap outside close
     * the popup, which then runs its DismissListener.
     */
    private void initPopups() {
        /*拍照或从相册选择界面*/
        View popupView = getLayoutInflater().inflate(R.layout.pop_picture, null);
        pictureOptions = new TextView[]{(TextView) popupView.findViewById(R.id.picture_camera_tv), (TextView) popupView.findViewById(R.id.picture_photo_tv)};
        picturePopup = new PopupWindow(popupView, DisplayUtil.getScreenWidth() - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
        picturePopup.setOnDismissListener(new DismissListener());
        picturePopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
        picturePopup.setFocusable(true);
        picturePopup.setOutsideTouchable(true);
        picturePopup.setAnimationStyle(R.style.PopCenter);
        picturePopup.update();
        /*性别选择界面*/
        View sexView = getLayoutInflater().inflate(R.layout.pop_sex, null);
        // Order matches onClick: secret sends "N", man "M" and woman "F".
        sexOptions = new RelativeLayout[]{(RelativeLayout) sexView.findViewById(R.id.sex_secret_rl), (RelativeLayout) sexView.findViewById(R.id.sex_man_rl), (RelativeLayout) sexView.findViewById(R.id.sex_woman_rl)};
        sexPopup = new PopupWindow(sexView, DisplayUtil.getScreenWidth() - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
        sexPopup.setOnDismissListener(new DismissListener());
        sexPopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
        sexPopup.setFocusable(true);
        sexPopup.setOutsideTouchable(true);
        sexPopup.update();
        /*修改昵称界面*/
        View nickNameView = getLayoutInflater().inflate(R.layout.pop_nickname, null);
        nicknameTitle = (TextView) nickNameView.findViewById(R.id.nick_name_title_tv);
        nicknameInput = (ClearEditText) nickNameView.findViewById(R.id.nick_name_et);
        nicknameConfirm = (TextView) nickNameView.findViewById(R.id.nick_name_confirm_tv);
        nicknameCancel = (TextView) nickNameView.findViewById(R.id.nick_name_cancel_tv);
        nicknamePopup = new PopupWindow(nickNameView, DisplayUtil.getScreenWidth() - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
        nicknamePopup.setOnDismissListener(new DismissListener());
        nicknamePopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
        nicknamePopup.setFocusable(true);
        nicknamePopup.setOutsideTouchable(true);
        nicknamePopup.setAnimationStyle(R.style.PopCenter);
        nicknamePopup.update();
    }

    @Override
    protected void initListener() {
        // Needs initPopups to have filled these arrays and views first; this activity is the click
        // handler for every popup option.
        for (TextView view : pictureOptions) {
            view.setOnClickListener(this);
        }
        for (RelativeLayout view : sexOptions) {
            view.setOnClickListener(this);
        }
        nicknameConfirm.setOnClickListener(this);
        nicknameCancel.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter is created only after the recycler has its layout manager and divider.
        // onStart and onStop both call it, so this must run before onStart.
        setToolbarTitle("账号管理");
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL, DisplayUtil.dpToPx(1.0f), R.color.colorDivider));
        presenter = new AccountPresenter(this, this);
    }

    @Override
    protected void initSavedState(Bundle savedState) {

    }

    @Override
    public void onClick(View v) {
        // The nickname confirm shows loading before the save, and onSaveComplete or showError
        // hides it; sex choices save without a loading indicator. Camera and gallery choices close
        // the popup first and then launch the picker.
        switch (v.getId()) {
            case R.id.nick_name_confirm_tv:
                dismissPopups();
                showLoading();
                // The text goes to the presenter exactly as typed, including an empty string.
                String input = nicknameInput.getText().toString();
                presenter.updateField(input);
                break;
            case R.id.nick_name_cancel_tv:
                dismissPopups();
                break;
            case R.id.picture_camera_tv:
                dismissPopups();
                openCamera();
                break;
            case R.id.picture_photo_tv:
                dismissPopups();
                openGallery();
                break;
            case R.id.sex_secret_rl:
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
        }
    }

    /**
     * Dims the window behind to half opacity, then centres the popup over the layout; a call while
     * it is already showing does nothing.
     */
    final void showPicturePopup() {
        if (picturePopup != null && !picturePopup.isShowing()) {
            setBackgroundAlpha(0.5f);
            picturePopup.showAtLocation(layoutContainer, Gravity.CENTER, 0, 0);
        }
    }

    final void showNicknamePopup() {
        if (nicknamePopup != null && !nicknamePopup.isShowing()) {
            setBackgroundAlpha(0.5f);
            nicknamePopup.showAtLocation(layoutContainer, Gravity.CENTER, 0, 0);
        }
    }

    final void showSexPopup() {
        if (sexPopup != null && !sexPopup.isShowing()) {
            setBackgroundAlpha(0.5f);
            sexPopup.showAtLocation(layoutContainer, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Closes whichever popups are open and skips the rest, so any option handler can call it
     * without knowing which popup the click came from.
     */
    private void dismissPopups() {
        if (picturePopup != null && picturePopup.isShowing()) {
            picturePopup.dismiss();
        }
        if (nicknamePopup != null && nicknamePopup.isShowing()) {
            nicknamePopup.dismiss();
        }
        if (sexPopup != null && sexPopup.isShowing()) {
            sexPopup.dismiss();
        }
    }

    /**
     * Deselects all three sex options.
     */
    final void clearSexSelection() {
        for (RelativeLayout relativeLayout : sexOptions) {
            relativeLayout.setSelected(false);
        }
    }

    private void openCamera() {
        LogUtils.log("1", "调用相机.");
        // Without a target file the camera is never started, and the user is not told.
        File imageFile = FileUtil.createImageFile(this);

        if (imageFile != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Because EXTRA_OUTPUT is set, the capture is written to this file, so the camera
            // result is read from imageUri rather than from the returned intent.
            imageUri = Uri.fromFile(imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, requestCamera);

        }
    }


    /**
     * 打开相册
     */
    private void openGallery() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        openAlbumIntent.setType("image/*");
        // Separate request codes let onActivityResult tell pickers on KitKat and newer from older
        // ones; cropImage branches on the same version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            startActivityForResult(openAlbumIntent, requestPickKitkat);
        } else {
            startActivityForResult(openAlbumIntent, requestPickLegacy);
        }
    }

    /**
     * 裁剪图像
     */
    private void cropImage(Uri uri) {
        // A null uri, a KitKat-or-newer uri whose file path UriUtil cannot resolve, or a failure
        // to create the output file all end without starting the crop or telling the user.
        if (uri == null) {
            return;
        }

        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and newer, the picked uri is turned into a real file path and handed to
            // the crop screen as a file uri.
            String imagePath = UriUtil.getRealPath(this, uri);
            if (imagePath == null) {
                return;
            }
            cropIntent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
        } else {
            cropIntent.setDataAndType(uri, "image/*");
        }
        cropIntent.putExtra("crop", "true");
        // Asks for a square crop scaled to 200 by 200, so a selection of, for example, 1200 by
        // 1200 comes back as a 200 by 200 image.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 200); //修改后的图片尺寸
        cropIntent.putExtra("outputY", 200);
        File image = FileUtil.createImageFile(this);
        if (image != null) {
            // Stored before launching so that the requestCrop result can find the written file.
            cropPath = image.getPath();
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
            startActivityForResult(cropIntent, requestCrop);
        }

    }

    @Override
    public void showUserList(List<SettingItem> settingList, ImageLoader imageLoader) {
        // The first call creates the adapter with the image loader and wires the row listener;
        // later calls only hand it the new list.
        if (adapter == null) {
            adapter = new SettingAdapter(settingList, imageLoader);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.setData(settingList);
        }
    }

    @Override
    public void refreshList() {
        // Assumes showUserList has already created the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveComplete() {
        // Clears the loading shown before the save, then reloads the user so the rows show the new
        // value.
        hideLoading();
        presenter.refreshUser();
    }

    @Override
    public void showError(String message) {
        hideLoading();
        makeToast(message);
    }

    @Override
    public void showToast(String message) {
        makeToast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code pass through the switch untouched.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCamera:
                // The camera case ignores the returned data, since the photo was written to
                // imageUri.
                LogUtils.log("1", "result=" + resultCode + ",data=" + (data == null));
                if (resultCode != RESULT_OK) {
                    break;
                }
                cropImage(imageUri);
                break;
            case requestPickLegacy:
                LogUtils.log("1", "result=" + resultCode + ",data=" + (data == null));
                // This toast appears on every result from the older picker, before the result is
                // checked, so a cancelled pick shows it too.
                showToast("4.4以下系统待测");
                if (resultCode != RESULT_OK || data == null) {
                    break;
                }
                imageUri = data.getData();
                cropImage(imageUri);
                break;
            case requestPickKitkat:
                LogUtils.log("1", "result=" + resultCode + ",data=" + (data == null));
                if (resultCode != RESULT_OK || data == null) {
                    break;
                }
                imageUri = data.getData();
                cropImage(imageUri);
                break;
            case requestCrop:
                // A cancelled crop leaves cropPath set but uploads nothing.
                if (resultCode != RESULT_OK) {
                    break;
                }
                LogUtils.log("1", "开始上传");
                //上传图像
                showLoading();
                // Loading stays up until the presenter calls onSaveComplete or showError.
                presenter.uploadAvatar(cropPath);
                break;
            case requestCity://请求城市
                if (resultCode != RESULT_OK || data == null) {
                    break;
                }
                // The city must arrive as a Parcelable under "city". Only its name is sent,
                // through the same updateField call the nickname uses.
                City city = data.getParcelableExtra("city");
                if (city == null) {
                    break;
                }
                showLoading();
                presenter.updateField(city.getName());
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter runs between onStart and onStop, so it is started again each time the
        // screen becomes visible.
        presenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
