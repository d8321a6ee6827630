package com.brasavik.common.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.brasavik.common.page.PageContent;
import com.brasavik.common.utils.ActivityStack;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements PageContent{
    protected View rootView;

    protected abstract int getLayoutId();

    @Override
    public boolean handleBack() {
        return true;
    }

    protected void finishHostActivity() {
        if (this.l() != null) {
            ActivityStack.finishActivity(this.l());
        }
    }

    @Override
    public final void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            rootView = inflater.inflate(layoutId, container, false);
        }
        return rootView;
    }

    @Override
    public void v() {
        super.v();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this.l());
    }

    @Override
    public void w() {
        super.w();
        if (l() != null) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
            MobclickAgent.onPause(this.l());

            StatService.onPause(this.l());		/* 百度统计 */
        }

    }
}
