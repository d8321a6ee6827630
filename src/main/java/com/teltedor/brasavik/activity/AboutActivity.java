/*
 * Displays the about screen. After the two text views are bound from the layout, it takes the text
 * each already holds, runs it through HtmlUtil.parse and then HtmlUtil.format, and writes the
 * result back. It also reports resume and pause to Baidu statistics.
 */
package com.teltedor.brasavik.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.util.HtmlUtil;

public class AboutActivity extends BaseActivity {
    private TextView aboutText1, aboutText2;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about);
        aboutText1 = (TextView) findViewById(R.id.about_text_1);
        aboutText2 = (TextView) findViewById(R.id.about_text_2);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle("关于我们");
        String text;
        // The source text comes from the layout itself, so initView must have bound both views
        // before this runs.
        text = HtmlUtil.format(HtmlUtil.parse(aboutText1.getText().toString()));
        aboutText1.setText(text);
        text = HtmlUtil.format(HtmlUtil.parse(aboutText2.getText().toString()));
        aboutText2.setText(text);
    }

    @Override
    protected void initSavedState(Bundle savedState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
