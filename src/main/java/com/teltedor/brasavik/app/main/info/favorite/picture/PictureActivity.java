/*
 * Shows a title bar and one picture fragment whose kind is chosen by launch extras: type 1 gives
 * PhotoCaseFragment and any other type gives PhotoSingleFragment, while the favorite flag adds the
 * "收藏的" prefix to the title. start and startWithText pack these values into the Intent. initData
 * reads them back, builds the title and calls addContentFragment. That method forwards the flag
 * and both texts to the fragment as arguments, unless the fragment manager already holds a
 * fragment in photo_layout from before a recreation, in which case that one is reused.
 */
package com.teltedor.brasavik.app.main.info.favorite.picture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.picture.photocase.PhotoCaseFragment;
import com.teltedor.brasavik.app.main.picture.picturesingle.PhotoSingleFragment;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;

/**
 * 收藏的套图和单图的界面
 */

public class PictureActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Launch mode from the extras: 1 selects the set fragment, and every other value selects the
     * single-image fragment.
     */
    private int type;
    private boolean isFavorite;
    private String typeText;
    private String detailText;

    /**
     * Built in initData, but replaced by the restored instance when the activity is recreated with
     * a fragment already in photo_layout.
     */
    private Fragment contentFragment;

    /**
     * Puts no text extras, so the fragment's arguments carry null for type_text and detail_text.
     */
    public static void start(Context context, int type, boolean favorite){
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isFavorite", favorite);
        context.startActivity(intent);
    }

    /**
     * Same extras as start plus two texts, which addContentFragment copies unchanged into the
     * fragment's arguments.
     */
    public static void startWithText(Context context, int type, boolean favorite, String typeText, String detailText){
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isFavorite", favorite);
        intent.putExtra("type_text", typeText);
        intent.putExtra("detail_text", detailText);
        context.startActivity(intent);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void initData() {
        // If there are no extras, the fields keep Java defaults, so type is 0 and selects the
        // single-image fragment, unlike the default of 1 used by getInt.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt("type", 1);
            isFavorite = extras.getBoolean("isFavorite", false);
            typeText = extras.getString("type_text");
            detailText = extras.getString("detail_text");
        }

        // Example: isFavorite true with type 1 gives "收藏的套图", and isFavorite false with type 2
        // gives "单图".
        StringBuilder sb = new StringBuilder();
        if (isFavorite) {
            sb.append("收藏的");
        }
        if (type == 1) {
            sb.append("套图");
            contentFragment = new PhotoCaseFragment();
        } else {
            sb.append("单图");
            contentFragment = new PhotoSingleFragment();
        }
        TitleBarViews.setTitleText(titleContainer, sb.toString());
        addTitleIcon(R.mipmap.icon_back_black, this);

        addContentFragment();
    }

    private void addContentFragment() {
        // After a configuration change, the manager already holds the earlier fragment; reusing it
        // avoids stacking a second one in the same container, and the instance built in initData
        // is dropped.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.photo_layout);
        if (restored != null) {
            contentFragment = restored;
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFavorite", isFavorite);
        bundle.putString("type_text", typeText);
        bundle.putString("detail_text", detailText);
        // Set before the transaction so the fragment has its arguments when it is created.
        contentFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!contentFragment.isAdded()) {
            transaction.add(R.id.photo_layout, contentFragment);
        }
        transaction.show(contentFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topl_img:
                // Finishes the screen, running a shared-element return transition if one was set
                // up.
                supportFinishAfterTransition();
                break;
            default:
                break;
        }
    }

}
