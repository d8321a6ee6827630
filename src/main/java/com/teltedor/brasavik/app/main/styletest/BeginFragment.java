/*
 * Start screen of the style test: a tap on its begin button sends action 1 to the injected
 * ItemEventCallback, which the host treats as the move to the question step. setEventCallback has
 * to run before that tap, because the click handler uses the listener directly.
 */
package com.teltedor.brasavik.app.main.styletest;

import android.view.View;

import com.teltedor.brasavik.R;
import com.brasavik.common.callback.ItemEventCallback;
import com.brasavik.common.framework.BaseFragment;

public class BeginFragment extends BaseFragment {

    private ItemEventCallback listener;

    @Override
    public void setEventCallback(ItemEventCallback listener) {
        this.listener = listener;
    }

    @Override
    public void initViews() {
        rootView.findViewById(R.id.btn_begin_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入答题步骤
                listener.onEvent((short) 1);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_style_test_begin;
    }

}
