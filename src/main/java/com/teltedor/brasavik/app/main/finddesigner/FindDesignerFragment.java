/*
 * Hosts the find-designer screen. It inflates the page layout, sets the header title and places a
 * DesignerListFragment into fm_container as a child fragment. When the status bar is translucent,
 * the root view gets top padding equal to the status bar height so that the content starts below
 * it.
 */
package com.teltedor.brasavik.app.main.finddesigner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseFragment;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.WindowUtils;

/**
 * 找设计师首页
 */
public class FindDesignerFragment extends BaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fm_find_designer, container, false);
        final ViewGroup fm_container = (ViewGroup) view.findViewById(R.id.fm_container);
        if (BaseApplication.statusBarTranslucent) {
            final ViewGroup root = (ViewGroup) view.findViewById(R.id.gp_root);
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first means the padding is applied only once, on the
                    // first layout pass. setPadding triggers another layout, which would otherwise
                    // call this method again.
                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    root.setPadding(0, WindowUtils.getStatusBarHeight(getContext()),0,0);
                }
            });

        }
        return view;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
        setHeaderTitle("找设计师");
        getChildFragmentManager().beginTransaction().replace(R.id.fm_container, new DesignerListFragment()).commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void saveState(Bundle outState) {
    }

}
