/*
 * Base fragment that inflates its layout from getLayoutId and calls initViews once the host
 * activity is created. It reports page start and end to the Umeng and Baidu analytics services on
 * resume and pause. Subclasses override the empty initData, onResumeData and setEventCallback
 * hooks as needed.
 */
package com.brasavik.common.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.brasavik.common.callback.ItemEventCallback;
import com.brasavik.common.page.PageContent;
import com.brasavik.common.utils.ActivityStack;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements PageContent{
    protected View rootView;

    protected abstract int getLayoutId();

    @Override
    public boolean handleBack() {
        // SingleFragmentActivity returns this value as its own handleBack result for the fragment
        // it hosts.
        return true;
    }

    public void setEventCallback(ItemEventCallback callback) {
    }

    public void initData() {
    }

    public void onResumeData() {
    }

    protected void finishHostActivity() {
        if (this.getActivity() != null) {
            ActivityStack.finishActivity(this.getActivity());
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A layout id of 0 skips inflation, so rootView is returned as it stands, which is null
        // unless it was set earlier.
        if (layoutId != 0) {
            rootView = inflater.inflate(layoutId, container, false);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this.getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics pause calls need the host activity, so they are skipped once the fragment
        // is detached.
        if (getActivity() != null) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
            MobclickAgent.onPause(this.getActivity());

            StatService.onPause(this.getActivity());		/* 百度统计 */
        }

    }
}
