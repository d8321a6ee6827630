/*
 * About page that reformats its two body texts through TextHighlighter. A long press on the
 * company line plays a rotation animation on the whole layout.
 */
package com.teltedor.brasavik.app.main.info.setting.about;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.util.TextHighlighter;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;

public class AboutActivity extends TitleActivity implements View.OnLongClickListener {

    private LinearLayout layout;
    private TextView text1, text2, companyTextView;

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected TextView addTitleText(int color) {
        // Only delegates to the parent, so the title text behaves exactly as it does in
        // TitleActivity.
        return super.addTitleText(color);
    }

    @Override
    protected void initViews() {
        super.initViews();
        layout = (LinearLayout) findViewById(R.id.about_layout);
        text1 = (TextView) findViewById(R.id.about_text_1);
        text2 = (TextView) findViewById(R.id.about_text_2);
        companyTextView = (TextView) findViewById(R.id.about_company_tv);
    }

    @Override
    protected void initData() {
        TitleBarViews.setTitleText(titleContainer, "关于我们");
        addTitleIcon(R.mipmap.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        // Both texts come from the layout, and each is normalized first and then formatted.
        String text = TextHighlighter.normalizeText(text1.getText().toString());
        text1.setText(TextHighlighter.formatText(text));
        text = TextHighlighter.normalizeText(text2.getText().toString());
        text2.setText(TextHighlighter.formatText(text));

        companyTextView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.about_company_tv:
                // Any running rotation is cleared first, so each long press starts the animation
                // from its beginning.
                layout.clearAnimation();
                Animation rotate = AnimationUtils.loadAnimation(this, R.anim.about_rotate);
                layout.startAnimation(rotate);
                break;
        }
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
