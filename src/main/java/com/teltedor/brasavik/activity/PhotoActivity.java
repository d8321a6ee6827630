/*
 * Hosts one photo-list fragment whose kind is picked from the launch intent: type 1 gets a
 * PhotoSetFragment, any other type a SinglePhotoFragment. The two launch helpers put type,
 * isFavorite and, optionally, the two text extras under the same keys that initData reads back.
 * initData builds the header title and chooses the fragment, then setupFragment hands the favorite
 * flag and both texts on to it in a Bundle, so the fragment field must be assigned before
 * setupFragment runs.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.fragment.PhotoSetFragment;
import com.teltedor.brasavik.fragment.SinglePhotoFragment;

/**
 * 美图界面
 */
public class PhotoActivity extends BaseActivity {

  private android.support.v4.b.q fragment;
  private String typeText;
  private String detailText;

  private int type;
  private boolean isFavorite;

  public static void launch(Context context, int type, boolean isFavorite) {
    Intent intent = new Intent(context, PhotoActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("isFavorite", isFavorite);
    context.startActivity(intent);
  }

  /**
   * Same as the three-argument launch but also passes the two texts, which reach the fragment
   * unchanged; the shorter form leaves them out, so they arrive as null.
   */
  public static void launch(Context context, int type, boolean isFavorite,
                            String typeText, String detailText) {
    Intent intent = new Intent(context, PhotoActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("isFavorite", isFavorite);
    intent.putExtra("type_text", typeText);
    intent.putExtra("detail_text", detailText);
    context.startActivity(intent);
  }

  @Override
  protected void initLayout() {
    setContentView(R.layout.activity_photo);
  }

  @Override
  protected void bindListeners() {

  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    Bundle bundle = getIntent().getExtras();
    if(bundle != null) {
      // Without a type extra the value falls back to 1, so the set fragment is chosen; if the
      // intent has no extras at all the field keeps 0 and the single-photo fragment is used.
      type = bundle.getInt("type", 1);
      isFavorite = bundle.getBoolean("isFavorite", false);
      typeText = bundle.getString("type_text");
      detailText = bundle.getString("detail_text");
    }

    // The title is built from parts: a favorite set gives "收藏的套图", and a non-favorite type 2 gives
    // "单图".
    StringBuilder builder = new StringBuilder();
    if(isFavorite) {
      builder.append("收藏的");
    }

    // 1 为套图，其余为单图
    if(type == 1) {
      builder.append("套图");
      fragment = new PhotoSetFragment();
    } else {
      builder.append("单图");
      fragment = new SinglePhotoFragment();
    }

    setHeaderTitle(builder.toString());
    setupFragment();
  }

  @Override
  protected void onRestoreState(Bundle savedInstanceState) {

  }

  private void setupFragment() {
    // These keys match the ones read in initData, so the fragment sees the values under the same
    // names the activity was launched with.
    Bundle bundle = new Bundle();
    bundle.putBoolean("isFavorite", isFavorite);
    bundle.putString("type_text", typeText);
    bundle.putString("detail_text", detailText);
    fragment.b(bundle);

    android.support.v4.b.ai transaction = f().a();
    if(!fragment.g()) {
      transaction.a(R.id.photo_layout, fragment);
    }
    transaction.b(fragment).b();
  }

  @Override
  protected void onResume() {
    super.onResume();
    com.baidu.mobstat.e.a(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    com.baidu.mobstat.e.b(this);
  }
}
