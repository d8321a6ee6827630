/*
 * Hosts a StudyFragment in the framelayout container, under a title bar with a title and a back
 * icon. The fragment is added only when the container holds none, so recreating the activity with
 * an already attached fragment does not stack a second copy. The back icon returns only while
 * canGoBack allows it.
 */
package com.teltedor.brasavik.app.main.decorate.study;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.teltedor.brasavik.R;
import com.brasavik.common.framework.TitleActivity;

/**
 * 装修学堂
 */
public class StudyDecorateActivity extends TitleActivity implements View.OnClickListener {

    private FrameLayout container;

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_design_case;
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (FrameLayout) findViewById(R.id.framelayout);
        StudyFragment fragment = new StudyFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Checks whether a fragment is already attached to the container, for example one restored
        // after recreation, before adding a new one.
        if(getSupportFragmentManager().findFragmentById(R.id.framelayout) == null){
            transaction.add(R.id.framelayout,fragment);
            transaction.commit();
        }
    }

    @Override
    protected void initData() {
        addTitleText(R.string.decorate_raiders_title);
        addTitleIcon(R.mipmap.icon_back_black, this);
    }

    @Override
    public void onClick(View v) {
        // The back icon's id must match, and canGoBack must also agree, before the activity goes
        // back.
        if (v.getId()== R.id.btn_topl_img && canGoBack()) {
            goBack();
        }
    }
}
