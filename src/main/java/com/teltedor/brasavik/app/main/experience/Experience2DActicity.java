/*
 * Shows an Experience3DFragment inside the framelayout container, under a title bar with the 2D
 * title text and a back icon. Tapping the back icon finishes the activity with the shared-element
 * exit transition when canGoBack allows it.
 */
package com.teltedor.brasavik.app.main.experience;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.experience.view.Experience3DFragment;
import com.brasavik.common.framework.TitleActivity;

public class Experience2DActicity extends TitleActivity implements View.OnClickListener {


    private FrameLayout frameLayout;

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_design_case;
    }

    @Override
    protected void initViews() {
        super.initViews();
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        Experience3DFragment fragment = new Experience3DFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // When the activity is recreated, the fragment manager restores the earlier fragment into
        // this container, so adding only when the container is empty avoids stacking a second
        // copy.
        if (getSupportFragmentManager().findFragmentById(R.id.framelayout) == null) {
            transaction.add(R.id.framelayout, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void initData() {
        addTitleText(R.string.designer_2d_title);
        addTitleIcon(R.mipmap.icon_back_black, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topl_img:
                // The activity closes only when canGoBack returns true; otherwise the tap does
                // nothing.
                if (canGoBack()) supportFinishAfterTransition();
        }
    }
}
