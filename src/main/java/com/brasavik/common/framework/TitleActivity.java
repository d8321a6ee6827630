/*
 * Activity base whose fixed layout holds a title area and a body area. initViews inflates the
 * subclass's title layout, or a default one when getTitleLayoutId returns 0, into the title area.
 * It then finds the title container used by the addTitle helpers and inflates the body layout when
 * its id is not 0. When the status bar is translucent, the root gets top padding equal to the
 * status bar height after its first layout.
 */
package com.brasavik.common.framework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasavik.common.Resources2.Id;
import com.brasavik.common.Resources2.Layout;
import com.brasavik.common.utils.WindowUtils;

public abstract class TitleActivity extends BaseActivity {
    protected ViewGroup titleContainer;

    @Override
    protected boolean isForceReload() {
        return super.isForceReload();
    }

    protected abstract int getBodyLayoutId();

    /**
     * Puts an image button on the left of the title container through TitleBarViews and returns
     * it; addTitleAction does the same on the right.
     */
    protected ImageView addTitleIcon(int icon, View.OnClickListener listener) {
        return TitleBarViews.addLeftImageButton(this, titleContainer, icon, listener);
    }

    protected ImageView addTitleAction(int icon, View.OnClickListener listener) {
        return TitleBarViews.addRightImageButton(this, titleContainer, icon, listener);
    }

    protected TextView addTitleText(int text) {
        return TitleBarViews.setTitleRes(this, titleContainer, text);
    }

    @Override
    protected final int getLayoutId() {
        return Layout.fm_gen_tilte;
    }

    protected int getTitleLayoutId() {
        return 0;
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initViews() {
        int titleLayoutId = getTitleLayoutId();

        if (titleLayoutId == 0) {
            titleLayoutId = Layout.gp_title_shadow;
        }

        LayoutInflater.from(this).inflate(titleLayoutId, ((ViewGroup) findViewById(Id.gp_title_body)), true);
        // Looked up after inflation, since the title view comes from the layout just added to the
        // title area.
        titleContainer = (ViewGroup) findViewById(Id.gp_titleview);
        int bodyLayout = getBodyLayoutId();

        if (bodyLayout != 0) {
            LayoutInflater.from(this).inflate(bodyLayout, ((ViewGroup) findViewById(Id.gp_body)), true);
        }

        // Leaves room for the translucent status bar
        if (BaseApplication.statusBarTranslucent) {
            final ViewGroup root = (ViewGroup) this.findViewById(Id.gp_root);
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed on its first call, so the padding is applied once.
                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    root.setPadding(0, WindowUtils.getStatusBarHeight(TitleActivity.this), 0, 0);
                }
            });
        }
    }

    @Override
    protected boolean handleBack() {
        return super.handleBack();
    }
}
