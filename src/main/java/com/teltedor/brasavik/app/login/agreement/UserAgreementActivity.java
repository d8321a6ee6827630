/*
 * Shows the user agreement as a titled screen whose WebView loads an HTML page bundled in the
 * app's assets. initViews fills the WebView, and initData sets the title and adds a back icon that
 * reports clicks to onClick.
 */
package com.teltedor.brasavik.app.login.agreement;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.teltedor.brasavik.R;
import com.brasavik.common.framework.TitleActivity;

/**
 * 用户协议界面
 */
public class UserAgreementActivity extends TitleActivity implements View.OnClickListener {
    // 网页视图
    private WebView webView;

    public static void start(Context context) {
        // No flags are added, so a Context that is not an Activity may need FLAG_ACTIVITY_NEW_TASK
        // for this start to work.
        Intent intent = new Intent(context, UserAgreementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initViews() {
        // The super call must run first so that the body layout is in place before wb_agreement is
        // looked up.
        super.initViews();
        webView = (WebView)findViewById(R.id.wb_agreement);
        // 加载用户协议
        webView.loadUrl("file:///android_asset/brasavik.html");
    }

    @Override
    protected void initData() {
        setTitle("用户协议");
        addTitleIcon(R.mipmap.icon_back_black, this);
    }

    @Override
    public void onClick(View view) {
        // Only the btn_topl_img id is handled, and it closes the screen; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_topl_img:
                supportFinishAfterTransition();
                break;
        }
    }
}
