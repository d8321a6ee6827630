/*
 * Shows the design case screen: a title bar with a back icon and a DesignCaseFragment placed in
 * the framelayout container. initViews attaches the fragment only when the container is empty, so
 * when the activity is recreated the fragment the system restores is not joined by a second copy.
 */
package com.teltedor.brasavik.designer.view;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.view.home.DesignCaseFragment;
import com.brasavik.common.framework.TitleActivity;

public class DesignCaseActivity extends TitleActivity implements View.OnClickListener{

    private FrameLayout frameLayout;

    @Override
    protected void initViews() {
        super.initViews();
        frameLayout= (FrameLayout) findViewById(R.id.framelayout);
        // The fragment is always created, but it is discarded unused whenever the container
        // already holds one.
        DesignCaseFragment designCaseFragment =new DesignCaseFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(getSupportFragmentManager().findFragmentById(R.id.framelayout) == null) {
            transaction.add(R.id.framelayout, designCaseFragment);
            transaction.commit();
        }

    }

    @Override
    protected void initData() {
        addTitleText(R.string.designer_case_title);
        addTitleIcon(R.mipmap.icon_back_black, this);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_design_case;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; the canGoBack guard can veto leaving.
        if(v.getId()==R.id.btn_topl_img){
            if (!canGoBack()) return;
            goBack();
        }
    }
}
