/*
 * Refresh-list activity with a title bar. It builds the same title and body structure as
 * TitleActivity, with the refresh layout as the default body, then lets RefreshActivity bind the
 * list views inside it.
 */
package com.brasavik.common.framework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.brasavik.common.Resources2.Id;
import com.brasavik.common.Resources2.Layout;
import com.brasavik.common.utils.WindowUtils;

public abstract class TitleRefreshActivity extends RefreshActivity {
    protected ViewGroup titleContainer;

    protected void addTitleAction(int menuRes, View.OnClickListener listener) {
        // titleContainer is null until initViews runs, so both helpers are meant to be called
        // after onCreate.
        TitleBarViews.addLeftImageButton(this, titleContainer, menuRes, listener);
    }

    protected void addTitleView(int titleRes) {
        TitleBarViews.setTitleRes(this, titleContainer, titleRes);
    }

    @Override
    protected final int getLayoutId() {
        return Layout.fm_gen_tilte;
    }

    protected int getTitleLayoutId() {
        return 0;
    }

    protected int getTitleBackgroundColor() {
        return 0;
    }

    @Override
    protected void initViews() {
        int titleLayoutId = getTitleLayoutId();

        if (titleLayoutId == 0) {
            titleLayoutId = Layout.gp_title_shadow;
        }

        LayoutInflater.from(this).inflate(titleLayoutId, ((ViewGroup) findViewById(Id.gp_title_body)), true);
        titleContainer = (ViewGroup) findViewById(Id.gp_titleview);
        int bodyLayout = getBodyLayoutId();
        if (bodyLayout != 0) {
            LayoutInflater.from(this).inflate(bodyLayout, ((ViewGroup) findViewById(Id.gp_body)), true);
        }

        // This call must come after the body is inflated, because RefreshActivity's initViews
        // looks up the refresh layout, list and empty container, which by default come from the
        // body layout.
        super.initViews();

        // Leaves room for the translucent status bar
        if (BaseApplication.statusBarTranslucent) {
            final ViewGroup root = (ViewGroup) this.findViewById(Id.gp_root);
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // The default 0 is a fully transparent color, so the root shows no background
                    // unless a subclass returns one.
                    root.setBackgroundColor(getTitleBackgroundColor());
                    root.setPadding(0, WindowUtils.getStatusBarHeight(TitleRefreshActivity.this), 0, 0);
                }
            });
        }
    }

    protected int getBodyLayoutId() {
        return Layout.act_refresh_layout;
    }
}
