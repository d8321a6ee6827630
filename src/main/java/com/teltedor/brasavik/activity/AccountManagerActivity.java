/*
 * Shows the user's account settings as a vertical list and lets the user change the avatar, sex
 * and nickname through three popup windows centred on the screen. Nickname and city changes also
 * arrive as results from other screens. AccountPresenter loads and updates the data and calls back
 * into the view methods below; showAccountItems creates the adapter on its first call and only
 * swaps data after that. An avatar change is a chain of activity results: a camera or gallery
 * result leads to cropImage, and the crop result uploads the file at cropImagePath. imageUri and
 * cropImagePath carry state between those results, and every popup option shares
 * pictureClickListener.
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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.e;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.view.AccountManagerView;
import com.teltedor.brasavik.adapter.UserAccountAdapter;
import com.teltedor.brasavik.adapter.UserAccountItemListener;
import com.teltedor.brasavik.model.CityInfo;
import com.teltedor.brasavik.presenter.AccountPresenter;
import com.teltedor.brasavik.util.ImageFileUtil;
import com.teltedor.brasavik.util.LogUtil;
import com.teltedor.brasavik.util.UriPathUtil;

import java.io.File;
import java.util.List;

    public class AccountManagerActivity extends BaseActivity implements AccountManagerView {

        /**
         * Anchor view that every popup is shown over, centred with zero offset.
         */
        private View rootView;
        private PopupWindow pictureSelectPopup;

        private RecyclerView recyclerView;
        private PopupWindow sexSelectPopup;
        private PopupWindow nickNamePopup;
        /**
         * Index 0 is the camera option and index 1 the gallery option; initPopupWindows fills
         * both.
         */
        private TextView[] pictureOptionViews;
        /**
         * Three options in the order secret, man, woman; clearSexSelection deselects all of them.
         */
        RelativeLayout[] sexOptionViews;
        EditText nickNameEdit;
        /**
         * Stays null until the first showAccountItems call, and getAccountItems returns null until
         * then.
         */
        private UserAccountAdapter adapter;

        AccountPresenter presenter;

        private TextView nickNameConfirmView;
        private TextView nickNameCancelView;

        //定义相机请求码
        public final int REQUEST_CAMERA = 0x01;
        //定义图库请求码
        public final int REQUEST_GALLERY_OLD = 0x02;
        /**
         * Used on SDK 19 and above; lower versions use REQUEST_GALLERY_OLD so onActivityResult can
         * tell the two gallery paths apart.
         */
        public final int REQUEST_GALLERY = 0x03;
        //定义昵称修改请求码
        public final int REQUEST_NICK_NAME = 0x04;
        //定义城市修改请求码
        public final int REQUEST_CITY = 0x05;
        //定义裁剪图片请求码
        public final int REQUEST_CROP = 0x06;

        //拍照时设置图片存储路径的URI
        private Uri imageUri;
        //保存裁剪后图片的路径
        private String cropImagePath;

        @Override
        protected void initView() {
            setContentView(R.layout.activity_account_manager);
            rootView = findViewById(R.id.user_manager_layout);
            recyclerView = (RecyclerView) findViewById(R.id.user_manager_recycler);
            // Popups are built here, so the option views exist before initListener attaches
            // listeners to them.
            initPopupWindows();
        }

        @Override
        protected void initData(Bundle bundle) {
            setTitleText("账号管理");
            // The RecyclerView's own size does not depend on the adapter's contents, so it can
            // skip relayout of itself when items change.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // The presenter receives this activity for both constructor arguments; it must exist
            // before any activity result arrives, because onActivityResult calls it.
            presenter = new AccountPresenter(this, this);
            presenter.loadAccountInfo();
        }

        @Override
        protected void restoreState(Bundle bundle) {

        }

        @Override
        protected void initListener() {
            //设置弹出窗口选择项目监听器
            for (TextView textView : pictureOptionViews) {
                textView.setOnClickListener(pictureClickListener);
            }
            for (RelativeLayout relativeLayout : sexOptionViews) {
                // Sex options and the nickname buttons share the picture listener, so that
                // listener has to tell clicks apart by view.
                relativeLayout.setOnClickListener(pictureClickListener);
            }
            nickNameConfirmView.setOnClickListener(pictureClickListener);
            nickNameCancelView.setOnClickListener(pictureClickListener);
        }

        @Override
        protected void loadData() {

        }

        /**
         * Builds the three popups the same way: width screenWidth - 40 (1080 gives 1040),
         * content-wrapped height, transparent background, and focusable and outside-touchable so a
         * touch outside or the back key closes them. Each popup gets its own PopupDismissListener
         * for this activity.
         */
        private void initPopupWindows() {
            //初始化图片選擇窗口
            View pictureSelectView = getLayoutInflater().inflate(R.layout.pop_picture, null);
            pictureOptionViews = new TextView[2];
            pictureOptionViews[0] = (TextView) pictureSelectView.findViewById(R.id.picture_camera_tv);
            pictureOptionViews[1] = (TextView) pictureSelectView.findViewById(R.id.picture_photo_tv);
            pictureSelectPopup = new PopupWindow(pictureSelectView, screenWidth - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
            pictureSelectPopup.setOnDismissListener(new PopupDismissListener(this));
            pictureSelectPopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparency));
            pictureSelectPopup.setFocusable(true);
            pictureSelectPopup.setOutsideTouchable(true);
            pictureSelectPopup.update();
            //初始化性別選擇窗口
            View sexSelectView = getLayoutInflater().inflate(R.layout.pop_sex, null);
            sexOptionViews = new RelativeLayout[3];
            sexOptionViews[0] = (RelativeLayout) sexSelectView.findViewById(R.id.sex_secret_rl);
            sexOptionViews[1] = (RelativeLayout) sexSelectView.findViewById(R.id.sex_man_rl);
            sexOptionViews[2] = (RelativeLayout) sexSelectView.findViewById(R.id.sex_woman_rl);
            sexSelectPopup = new PopupWindow(sexSelectView, screenWidth - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
            sexSelectPopup.setOnDismissListener(new PopupDismissListener(this));
            sexSelectPopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparency));
            sexSelectPopup.setFocusable(true);
            sexSelectPopup.setOutsideTouchable(true);
            sexSelectPopup.update();
            //初始化昵稱修改窗口
            View nickNameView = getLayoutInflater().inflate(R.layout.pop_nickname, null);
            nickNameEdit = (EditText) nickNameView.findViewById(R.id.nick_name_et);
            nickNameConfirmView = (TextView) nickNameView.findViewById(R.id.nick_name_confirm_tv);
            nickNameCancelView = (TextView) nickNameView.findViewById(R.id.nick_name_cancel_tv);
            nickNamePopup = new PopupWindow(nickNameView, screenWidth - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
            nickNamePopup.setOnDismissListener(new PopupDismissListener(this));
            nickNamePopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparency));
            nickNamePopup.setFocusable(true);
            nickNamePopup.setOutsideTouchable(true);
            nickNamePopup.update();

        }

        /**
         * Dims the background to 0.5 alpha before showing. The isShowing check stops a second tap
         * from dimming and showing again, and the null check covers calls made before
         * initPopupWindows.
         */
        final void showPictureWindow() {
            if (pictureSelectPopup != null) {
                if (!pictureSelectPopup.isShowing()) {
                    setBackgroundAlpha(0.5f);
                    pictureSelectPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
            }
        }

        final void showSexWindow() {
            if (sexSelectPopup != null) {
                if (!sexSelectPopup.isShowing()) {
                    setBackgroundAlpha(0.5f);
                    sexSelectPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
            }
        }

        final void showNickNameWindow() {
            if (nickNamePopup != null) {
                if (!nickNamePopup.isShowing()) {
                    setBackgroundAlpha(0.5f);
                    nickNamePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
            }
        }

        //选择项目监听器：相机，图库等
        private View.OnClickListener pictureClickListener = new AccountManagerClickListener(this);

        /**
         * Checks each popup before closing it, so it can be called when none or several are open.
         */
        final void dismissPopupWindows() {
            if (pictureSelectPopup != null && pictureSelectPopup.isShowing()) {
                pictureSelectPopup.dismiss();
            }
            if (sexSelectPopup != null && sexSelectPopup.isShowing()) {
                sexSelectPopup.dismiss();
            }
            if (nickNamePopup != null && nickNamePopup.isShowing()) {
                nickNamePopup.dismiss();
            }
        }

        /**
         * If createImageFile returns null, no intent is launched. imageUri is kept because the
         * camera writes to EXTRA_OUTPUT and the REQUEST_CAMERA branch crops that stored Uri rather
         * than reading the result intent.
         */
        final void openCamera() {
            LogUtil.log("1", "调用相机.");
            File sdcardTempFile = ImageFileUtil.createImageFile();
            if (sdcardTempFile != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //设置拍照图像保存位置
                imageUri = Uri.fromFile(sdcardTempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        }

        /**
         * Asks for any openable image. The request code depends on the SDK level, so the result
         * lands in a different case of onActivityResult.
         */
        final void openGallery() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= 19) {
                startActivityForResult(intent, REQUEST_GALLERY);
            } else {
                startActivityForResult(intent, REQUEST_GALLERY_OLD);
            }
        }

        /**
         * On SDK 19 and above, UriPathUtil first tries to turn the Uri into a file path and sends
         * a file Uri. If that gives null, the original Uri goes out with read permission granted.
         * Below 19 the Uri is sent unchanged. Crop output is 1:1 at 200x200, written to a fresh
         * temp file. A null uri, or a temp file that cannot be created, launches nothing.
         */
        private void cropImage(Uri uri) {
            if (uri != null) {
                Intent intent = new Intent("com.android.camera.action.CROP");
                if (Build.VERSION.SDK_INT >= 19) {
                    String realPath = UriPathUtil.getPath(this, uri);
                    if (null != realPath) {
                        File imageFile = new File(realPath);
                        intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
                    } else {
                        intent.setDataAndType(uri, "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                } else {
                    intent.setDataAndType(uri, "image/*");
                }
                intent.putExtra("crop", "true");
                //设置宽高比例
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 200);
                intent.putExtra("outputY", 200);
                File sdcardTempFile = ImageFileUtil.createImageFile();
                if (sdcardTempFile != null) {
                    // Saved so the REQUEST_CROP result knows which file to upload.
                    cropImagePath = sdcardTempFile.getPath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
                    startActivityForResult(intent, REQUEST_CROP);
                }
            }
        }

        //清除性別設置選項
        final void clearSexSelection() {
            for (RelativeLayout relativeLayout : sexOptionViews) {
                relativeLayout.setSelected(false);
            }
        }

        /**
         * Attached to the adapter only when showAccountItems first creates it.
         */
        private UserAccountItemListener adapterItemListener = new AccountManagerItemListener(this);

        @Override
        public void refreshList() {
            // Must only run after showAccountItems has created the adapter.
            adapter.refresh();
        }

        @Override
        public List getAccountItems() {
            return adapter != null ? adapter.getData() : null;
        }

        @Override
        public void onUpdateSuccess() {
            showMessage("修改成功");
            // Reloads the account info so the list shows the change, coming back through
            // showAccountItems.
            presenter.loadAccountInfo();
        }

        @Override
        public void showAccountItems(List accountItemList) {
            // The first call creates and attaches the adapter with its item listener. Later calls
            // replace the data in the same adapter instance.
            if (adapter == null) {
                adapter = new UserAccountAdapter(accountItemList);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemListener(adapterItemListener);
            } else {
                adapter.setData(accountItemList);
            }
        }

        @Override
        public void showError(String msg) {
            showToast((CharSequence) msg);
        }

        @Override
        public void showMessage(String msg) {
            showToast((CharSequence) msg);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case REQUEST_CAMERA:
                    LogUtil.log("1", "result=" + resultCode + ",data=" + (data == null));
                    if (resultCode == RESULT_OK) {
                        cropImage(imageUri);
                    }
                    break;
                case REQUEST_GALLERY_OLD:
                    LogUtil.log("1", "result=" + resultCode + ",data=" + (data == null));
                    showMessage("4.4以下系统待测");
                    if (resultCode == RESULT_OK && data != null) {
                        imageUri = data.getData();
                        cropImage(imageUri);
                    }
                    break;
                case REQUEST_GALLERY:
                    LogUtil.log("1", "result=" + resultCode + ",data=" + (data == null));
                    if (resultCode == RESULT_OK && data != null) {
                        imageUri = data.getData();
                        cropImage(imageUri);
                    }
                    break;
                case REQUEST_NICK_NAME:
                    if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                        String nickName = data.getExtras().getString("nick_name");
                        presenter.updateNickName(nickName);
                    }
                    break;
                case REQUEST_CITY:
                    if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                        CityInfo city = (CityInfo) data.getExtras().getParcelable("city");
                        // A missing city parcelable sends id 0 to the presenter.
                        presenter.updateCity(city != null ? city.getId() : 0);
                    }
                    break;
                case REQUEST_CROP:
                    if (resultCode == RESULT_OK) {
                        LogUtil.log("1", "开始上传");
                        presenter.uploadAvatar(cropImagePath);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPause() {
            super.onPause();
            // Runs after super.onPause and pairs with e.a in onResume.
            e.b(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            e.a(this);
        }
    }
