/*
 * Hosts the designer list: the activity supplies the body layout and a title bar with a back icon,
 * and places one DesignerListFragment into the frame container. A click on the back icon closes
 * the page.
 */
package com.teltedor.brasavik.designer.view;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.finddesigner.DesignerListFragment;
import com.brasavik.common.framework.TitleActivity;

/**
 * 查看设计师：设计师列表（风格、排序筛选）
 */
public class DesignerActivity extends TitleActivity implements View.OnClickListener {

    @Override
    protected void initViews() {
        super.initViews();
        // When the container already holds a fragment, such as one the fragment manager restored
        // after recreation, adding another would stack a duplicate list.
        if (getSupportFragmentManager().findFragmentById(R.id.framelayout) != null) {
            return;
        }
        DesignerListFragment designerListFragment = new DesignerListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.framelayout, designerListFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        addTitleText(R.string.designer_title);
        addTitleIcon(R.mipmap.icon_back_black, this);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.act_designer;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_topl_img) {
            goBack();
        }
    }
}
