/*
 * Activity base that colors the status bar on KitKat and later and records the activity in
 * ActivityStack for its lifetime. When back finds no fragment to pop, it finishes through
 * ActivityStack.
 */
package com.brasavik.common.framework;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brasavik.common.Resources2.Color;
import com.brasavik.common.utils.ActivityStack;
import com.brasavik.common.utils.StatusBarUtils;

public abstract class ThemedActivity extends AppCompatActivity {
    protected short getStatusBarStyle() {
        return 2;
    }

    @Override
    public void onBackPressed() {
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            ActivityStack.finishActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This static flag is shared by all activities. TitleActivity and TitleRefreshActivity
            // read it to pad their root below the status bar.
            BaseApplication.statusBarTranslucent = true;
            short style = getStatusBarStyle();

            if (style == 2) {
                // With the default style 2, the primary dark color is applied only when the
                // current status bar color is 0.
                if (StatusBarUtils.getStatusBarColor(this) == 0) {
                    StatusBarUtils.setStatusBarColor(this, Color.color_custom_primary_dark);
                }
            } else {
                StatusBarUtils.getStatusBarColor(this);
            }
        }

        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.finishActivity(this);
    }
}
