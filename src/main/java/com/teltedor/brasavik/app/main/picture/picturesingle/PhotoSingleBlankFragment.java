/*
 * A fragment whose lifecycle hooks are all empty and whose createView returns null, so it has no
 * view of its own. Its static flag is shared by every instance.
 */
package com.teltedor.brasavik.app.main.picture.picturesingle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.brasavik.app.BaseFragment;

public class PhotoSingleBlankFragment extends BaseFragment {

    public static boolean dropDownEnabled = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void saveState(Bundle outState) {

    }
}
