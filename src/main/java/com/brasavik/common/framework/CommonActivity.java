/*
 * Base activity that routes every way of going back through goBack: the system back key, back(),
 * and the title-bar hooks onTopLeftClick, onTitleBackClick, onTitleBack and onBack. goBack closes
 * the page only when isBackAllowed and then handleBack both return true, so subclasses override
 * those two to veto or intercept a back press. initWindow runs right after the parent's onCreate.
 * Destruction flows from onDestroy to onPageDestroy to onRelease for cleanup. closePage hides the
 * soft keyboard before removing the page from ActivityStack and finishing it.
 */
package com.brasavik.common.framework;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brasavik.common.utils.ActivityStack;
import com.brasavik.common.utils.KeyboardUtils;

/**
 * 页面基类：统一处理返回键、标题栏左上角返回和关闭页面
 */
public abstract class CommonActivity extends ThemedActivity {

    /**
     * 窗口设置，在 setContentView 之前调用
     */
    public void initWindow() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
    }

    /**
     * 返回前的处理，返回 true 表示可以关闭页面
     */
    protected boolean handleBack() {
        return true;
    }

    /**
     * 当前是否允许返回
     */
    protected boolean isBackAllowed() {
        return true;
    }

    /**
     * 页面还在前台、可以执行返回
     */
    public boolean canGoBack() {
        // Returns false once finish has been requested.
        return !isFinishing();
    }

    /**
     * 同 canGoBack()
     */
    public boolean isLoggedIn() {
        return canGoBack();
    }

    public void goBack() {
        // Short-circuit: handleBack runs only while isBackAllowed is true, so its side effects are
        // skipped while back is blocked. super.onBackPressed is called directly because this
        // class's onBackPressed routes back to goBack and would recurse.
        if (isBackAllowed() && handleBack()) {
            super.onBackPressed();
        }
    }

    public void back() {
        goBack();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 标题栏左上角按钮
     */
    protected void onTopLeftClick() {
        goBack();
    }

    protected void onTitleBackClick() {
        goBack();
    }

    protected void onTitleBack() {
        goBack();
    }

    protected void onBack() {
        goBack();
    }

    public void finishPage() {
        // Going through ActivityStack drops the page from the stack as well as finishing it;
        // finish is skipped if it is already finishing.
        ActivityStack.finishActivity(this);
    }

    public void closePage() {
        KeyboardUtils.hideKeyboard(this);
        finishPage();
    }

    public FragmentManager getDialogFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPageDestroy runs after the parent's destroy work has completed.
        onPageDestroy();
    }

    /**
     * 页面销毁时调用
     */
    protected void onPageDestroy() {
        onRelease();
    }

    /**
     * 释放页面持有的资源
     */
    protected void onRelease() {
    }

    protected void releaseResources() {
    }
}
