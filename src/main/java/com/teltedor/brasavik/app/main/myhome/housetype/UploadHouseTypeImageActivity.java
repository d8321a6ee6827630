/*
 * Lets the user find a house type by city and keyword, then attach a cropped photo to it. Two
 * fragments share one container: a list shown while the keyword is empty, and a search view.
 * switchFragment swaps them when text is cleared or a search starts. The camera button opens a
 * popup offering album or camera; the camera path first asks for storage and camera permissions.
 * Every picked or taken image goes through cropImage, which writes to a new file at imagePath.
 * When the crop returns, presenter compresses that file and answers through UploadResultListener,
 * whose onUploadFinished broadcasts and closes the screen.
 */
package com.teltedor.brasavik.app.main.myhome.housetype;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.common.city.SelectCityActivity;
import com.teltedor.brasavik.app.main.myhome.housetype.list.HouseTypeListFragment;
import com.teltedor.brasavik.app.main.myhome.housetype.list.HouseTypePresenter;
import com.teltedor.brasavik.app.main.myhome.housetype.list.SearchHouseTypeFragment;
import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ImageFileUtils;
import com.teltedor.brasavik.util.UriUtils;
import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.utils.permission.PermissionHelper;

import java.io.File;

/**
 * Acts as click handler for its own views and popup, as the presenter's result listener, and as
 * the permission callback.
 */
public class UploadHouseTypeImageActivity extends BaseActivity implements View.OnClickListener, UploadResultListener, PermissionHelper.PermissionCallback {
    private TextView cityTextView;
    private EditText searchEditText;

    /**
     * Whichever fragment switchFragment last made current; doSearch and switchFragment compare
     * against it.
     */
    private Fragment currentFragment;
    /**
     * Index 0 is the list fragment and index 1 the search fragment; doSearch and the text watcher
     * rely on these fixed positions.
     */
    private Fragment[] fragments;
    /**
     * Holds the camera output URI handed to the camera app, or the URI returned by the album
     * picker; the camera result reads it back instead of the returned data.
     */
    private Uri photoUri;

    /**
     * Stays 0 until a city is chosen in the city picker.
     */
    private int cityId;
    private String keyword;
    /**
     * Path of the crop output file; set in cropImage before the crop starts and read when
     * requestCodeCrop returns.
     */
    private String imagePath;

    public static void start(Context context) {
        Intent intent = new Intent(context, UploadHouseTypeImageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new HouseTypePresenter(this, this);
        fragments = new Fragment[2];

        fragments[0] = new HouseTypeListFragment();
        ((HouseTypeListFragment) fragments[0]).setUploadClickListener(this);
        fragments[1] = new SearchHouseTypeFragment();
        ((SearchHouseTypeFragment) fragments[1]).setUploadClickListener(this);
        // currentFragment is still null here, so the guard passes and the list fragment becomes
        // the first one shown.
        switchFragment(fragments[1], fragments[0]);
    }

    /**
     * Clears the loading dialog started before compression and shows the message as a toast.
     */
    @Override
    public void showMessage(String msg) {
        hideLoadingDialog();
        showError(msg);
    }

    @Override
    public void onUploadFinished() {
        Intent intent = new Intent();
        // Broadcasts a fixed action so other components can react to the upload before this screen
        // closes.
        intent.setAction("com.teltedor.brasavik.myhome.upload.housetype.image");
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    public void showError(String msg) {
        hideLoadingDialog();
        showToast(msg);
    }

    @Override
    protected void setupHeader() {

        setContentView(R.layout.activity_upload_housetype_image);
        cityTextView = (TextView) findViewById(R.id.upload_housetype_city_tv);
        searchEditText = (EditText) findViewById(R.id.upload_housetype_edt);
        cameraButton = (ImageView) findViewById(R.id.upload_housetype_camera);

        hostContext = this;

        // The popup views must exist before setupViews registers click listeners on them.
        initPopup();
    }

    @Override
    protected void setupViews() {
        searchEditText.setOnEditorActionListener(editorActionListener);
        searchEditText.addTextChangedListener(textWatcher);
        cityTextView.setOnClickListener(this);

        cameraAlbumText.setOnClickListener(this);
        cameraPictureText.setOnClickListener(this);
        cameraCancelText.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the city picker launched from onClick; choosing a city immediately
            // runs doSearch with the current keyword.
            case 1:
                // City picked
                if (data != null && resultCode == Activity.RESULT_OK) {
                    City city = data.getParcelableExtra("city");
                    if (city != null) {
                        cityId = city.getId();
                        cityTextView.setText(city.getName());
                        doSearch();
                    }
                }
                break;
            // The camera wrote into photoUri via EXTRA_OUTPUT, so the returned intent is not
            // needed; cancelling stops the flow here.
            case requestCodeCamera:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                cropImage(photoUri);
                break;
            // Pre-KitKat album results get a toast, then follow the same path as the newer album
            // code.
            case requestCodeAlbumLegacy:
                showToast("4.4以下系统待测");
                if (resultCode == Activity.RESULT_OK && data != null) {
                    photoUri = data.getData();
                    cropImage(photoUri);
                }
                break;
            case requestCodeAlbum:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    photoUri = data.getData();
                    cropImage(photoUri);
                }
                break;
            case requestCodeCrop:
                // Compression reads the file that cropImage created; the loading dialog stays up
                // until the presenter reports back.
                if (resultCode == Activity.RESULT_OK) {
                    showLoadingDialog();
                    presenter.compressImage(imagePath);
                }
                break;
        }
    }

    /**
     * Request codes for the image flow, kept distinct from the city picker's code 1.
     */
    public final int requestCodeCamera = 10002;
    public final int requestCodeAlbumLegacy = 10003;
    public final int requestCodeAlbum = 10004;
    public final int requestCodeCrop = 10005;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Either the camera icon or the btn_update_pic view opens the same image-source popup.
            case R.id.upload_housetype_camera:
            case R.id.btn_update_pic:
                showPopup();
                break;
            case R.id.upload_housetype_city_tv:
                SelectCityActivity.start(this, 1);
                break;
            case R.id.pop_camera_album:
                hidePopup();
                pickImage();
                break;
            case R.id.pop_camera_cancle:
                hidePopup();
                break;
            case R.id.pop_camera_picture:
                hidePopup();
                // Stored so onRequestPermissionsResult can forward results to it and onDestroy can
                // release it; granting leads to takePhoto, denying closes the screen.
                permissionRequest = new PermissionHelper.PermissionRequestBuilder(this).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).callback(this).build();
                break;
        }
    }

    private void takePhoto() {
        File file = ImageFileUtils.createImageFile(this);
        // If no image file can be created, nothing is launched and the user sees no feedback.
        if (file != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            photoUri = uri;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, requestCodeCamera);
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // KitKat and later return document URIs, so the two versions use separate request codes.
        startActivityForResult(intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                requestCodeAlbum : requestCodeAlbumLegacy);
    }

    private void cropImage(Uri uri) {
        // A null URI, such as one from a failed MediaStore insert, ends the flow silently.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String path = UriUtils.getPathFromUri(this, uri);
            File targetFile = path != null ? new File(path) : null;
            uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N && targetFile != null ?
                    Uri.fromFile(targetFile) :
                    uri;
            if (uri == null) {
                return;
            }
        }
        intent.setDataAndType(uri, "image/*");
        //是否可裁剪
        intent.putExtra("crop", "true");
        //裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出图片大小
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        // Each crop writes to a fresh file. imagePath is recorded before launching, so the crop
        // result compresses this exact file; without a file, the crop is not started.
        File file = ImageFileUtils.createImageFile(this);
        if (file != null) {
            imagePath = file.getPath();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, requestCodeCrop);
        }
    }

    private Context hostContext;
    private PopupWindow cameraPopup;
    private ImageView cameraButton;
    private TextView cameraAlbumText;
    private TextView cameraPictureText;
    private TextView cameraCancelText;

    private void initPopup() {
        View view = getLayoutInflater().inflate(R.layout.pop_camera, null);

        cameraPictureText = (TextView) view.findViewById(R.id.pop_camera_picture);
        cameraAlbumText = (TextView) view.findViewById(R.id.pop_camera_album);
        cameraCancelText = (TextView) view.findViewById(R.id.pop_camera_cancle);

        // The popup is 40 narrower than the screen width reported by DensityUtils.getScreenWidth,
        // with height fitted to its content.
        cameraPopup = new PopupWindow(view, DensityUtils.getScreenWidth() - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
        cameraPopup.setOnDismissListener(new DismissListener());
        // The transparent background, together with focusable and outside-touchable, lets a touch
        // outside or the back key dismiss the popup.
        cameraPopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
        cameraPopup.setFocusable(true);
        cameraPopup.setOutsideTouchable(true);
        cameraPopup.setAnimationStyle(R.style.PopCenter);
        cameraPopup.update();
    }

    private void showPopup() {
        // The guard prevents a second showAtLocation while the popup is already visible; the
        // window behind is dimmed to half alpha.
        if (cameraPopup != null && !cameraPopup.isShowing()) {
            WindowUtils.setWindowAlpha(this, 0.5f);
            cameraPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void hidePopup() {
        if (cameraPopup != null && cameraPopup.isShowing()) {
            cameraPopup.dismiss();
        }
    }

    private HouseTypePresenter presenter;

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The search action is always consumed, but a search runs only for non-empty text;
            // other IME actions return false to default handling.
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    keyword = searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        doSearch();
                    }
                    return true;
            }
            return false;
        }
    };

    /**
     * If the search fragment is already current, it gets the new city and keyword directly.
     * Otherwise it is only swapped in, and no arguments are pushed; the current values remain
     * available through getCityId and getKeyword. Picking a city with an empty keyword also
     * switches to search.
     */
    private void doSearch() {
        if (currentFragment instanceof SearchHouseTypeFragment) {
            SearchHouseTypeFragment fragment = (SearchHouseTypeFragment) fragments[1];
            fragment.setSearchArgs(cityId, keyword);
        } else {
            switchFragment(fragments[0], fragments[1]);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // keyword follows every edit. Clearing the field returns to the list fragment, which
            // is a no-op if the list is already current.
            keyword = s.toString();
            if (TextUtils.isEmpty(keyword)) {
                switchFragment(fragments[1], fragments[0]);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * The outgoing fragment is removed, not hidden, so its state is dropped. For example, list to
     * search to list re-adds the list fragment, because after removal isAdded is false again.
     * currentFragment is updated before the commit.
     */
    private void switchFragment(Fragment from, Fragment to) {
        // Null arguments, or switching to the fragment that is already current, do nothing; this
        // prevents adding the same fragment twice.
        if (from == null || to == null || currentFragment == to) {
            return;
        }
        currentFragment = to;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (!to.isAdded()) {
            transaction.remove(from)
                    .add(R.id.upload_housetype_view, to)
                    .show(to)
                    .commit();
        } else {
            transaction.remove(from)
                    .show(to)
                    .commit();
        }
    }

    private PermissionHelper permissionRequest;

    @Override
    public void onPermissionGranted() {
        takePhoto();
    }

    @Override
    public void onPermissionDenied() {
        // Refusing camera or storage permission closes the whole screen, not just the photo
        // option.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permissionRequest != null) {
            permissionRequest.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the system's answer on to the pending request, if one was built.
        if (permissionRequest != null) {
            permissionRequest.handleRequestResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Exposes the selected city id and the current keyword, both shared with the search flow.
     */
    public int getCityId() {
        return cityId;
    }

    public void close() {
        finish();
    }

    public String getKeyword() {
        return keyword;
    }
}
