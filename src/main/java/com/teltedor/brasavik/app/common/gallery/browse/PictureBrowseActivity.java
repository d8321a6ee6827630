/*
 * Shows one image from a file path in a zoomable view that closes on tap. The path arrives as the
 * "path" extra and is exposed through getPath. The activity passes itself to PictureBrowseHelper
 * as its view, then shows a loading dialog that only onLoadComplete or showError dismisses.
 * showBitmap puts the result on screen, and onDestroy releases the helper.
 */
package com.teltedor.brasavik.app.common.gallery.browse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.ZoomImageView;

/**
 * 单张大图只需要依赖路径即可
 */
public class PictureBrowseActivity extends BaseActivity
  implements PictureBrowseView {

  private ZoomImageView imageView;

  private String path;
  private PictureBrowseHelper helper;

  public static void launch(Context context, String path) {
    Intent intent = new Intent(context, PictureBrowseActivity.class);
    intent.putExtra("path", path);
    context.startActivity(intent);
  }

  /**
   * Sets the content view and looks up the image view that setupListeners and showBitmap use.
   */
  @Override
  protected void setupHeader() {
    setContentView(R.layout.activity_picture_browse);
    imageView = (ZoomImageView) findViewById(R.id.picture_browse_image);
  }

  @Override
  protected void setupListeners() {
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  protected void setupViews() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    Bundle bundle = getIntent().getExtras();
    if(bundle != null) {
      path = bundle.getString("path");
    }
    helper = new PictureBrowseHelper(this, this);
    showLoadingDialog();
  }

  @Override
  protected void saveState(Bundle outState) {

  }

  @Override
  public String getPath() {
    return path;
  }

  @Override
  public void showBitmap(Bitmap bitmap) {
    // Null or recycled bitmaps are ignored and the view keeps what it showed before; drawing a
    // recycled bitmap would throw.
    if(bitmap == null || bitmap.isRecycled()) {
      return;
    }
    imageView.setImageBitmap(bitmap);
  }

  @Override
  public void onLoadComplete() {
    hideLoadingDialog();
  }

  @Override
  public void showError(String msg) {
    // The dialog is hidden before the toast, so a failed load does not leave the loading dialog on
    // screen.
    hideLoadingDialog();
    showToast(msg);
  }

  public void showToast(String msg) {
    ToastUtil.show(this, msg);
  }

  @Override
  protected void onResume() {
    super.onResume();
    com.baidu.mobstat.StatService.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    com.baidu.mobstat.StatService.onPause(this);
  }

  @Override
  protected void onDestroy() {
    // The helper is released before the base class teardown runs.
    helper.release();
    super.onDestroy();
  }
}
