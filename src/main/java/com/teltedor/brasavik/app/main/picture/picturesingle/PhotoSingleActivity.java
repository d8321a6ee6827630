/*
 * A titled screen that hosts a PhotoSingleFragment in the framelayout container, with a title and
 * an icon whose click can finish the activity.
 */
package com.teltedor.brasavik.app.main.picture.picturesingle;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.teltedor.brasavik.R;
import com.brasavik.common.framework.TitleActivity;

public class PhotoSingleActivity extends TitleActivity implements View.OnClickListener {

    private FrameLayout frameLayout;
    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_design_case;
    }

    @Override
    protected void initViews() {
        super.initViews();
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        PhotoSingleFragment blankFragment = new PhotoSingleFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adding only when the container is empty stops a fragment the fragment manager has
        // already restored, for example after a configuration change, from getting a second copy
        // on top of it.
        boolean isAdded = getSupportFragmentManager().findFragmentById(R.id.framelayout) != null;

        if (!isAdded){
            //没有添加
            //添加
            transaction.add(R.id.framelayout,blankFragment);
            transaction.commit();
        }
    }

    @Override
    protected void initData() {
        addTitleText(R.string.single_title);
        addTitleIcon(R.mipmap.icon_back_black,this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_topl_img){
            // The activity finishes with supportFinishAfterTransition, so any exit transition
            // plays. Nothing happens when canGoBack returns false.
            if (canGoBack()){
                supportFinishAfterTransition();
            }
        }
    }
}
