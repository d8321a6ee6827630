/*
 * Shows the outcome of the style test from the StyleTestResult passed in its intent: the
 * decoration style selects a pair of HTML strings and a picture, and a button opens a free-design
 * web page. start stores the result under the key "result", which initData reads back.
 */
package com.teltedor.brasavik.app.main.styletest;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.common.web.WebViewActivity;
import com.teltedor.brasavik.entity.StyleTestResult;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.utils.ResourceUtils;

public class StyleTestResultActivity extends TitleActivity {

    private ImageView styleImage;
    private TextView descText;
    private TextView tipsText;
    private Button designButton;
    private StyleTestResult result;

    /**
     * The result goes in as a Serializable extra, so StyleTestResult must be serializable for
     * getSerializableExtra to restore it.
     */
    public static void start(Context context, StyleTestResult result) {
        Intent intent = new Intent(context, StyleTestResultActivity.class);
        intent.putExtra("result", result);
        context.startActivity(intent);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.fm_style_test_result;
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.gp_title;
    }

    @Override
    protected void initViews() {
        super.initViews();
        descText = (TextView) findViewById(R.id.tv_style_desc);
        tipsText = (TextView) findViewById(R.id.tv_style_tips);
        designButton = (Button) findViewById(R.id.btn_get_design);
        styleImage = (ImageView) findViewById(R.id.iv_style);
    }

    @Override
    protected void initData() {
        TitleBarViews.setTitleText(titleContainer, getString(R.string.style_test_result));
        addTitleIcon(R.mipmap.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        if (getIntent() != null) {
            result = (StyleTestResult) getIntent().getSerializableExtra("result");
        }
        String[] desc = null;
        // The intent has to carry a result with a non-null decoration style, since switching on a
        // null String throws NullPointerException. Each known style name selects its own string
        // array and picture; any other name falls back to the 简欧风格 set, so an unrecognised style
        // still shows the jianou text and image.
        switch (result.getDecorationStyle()) {
            case "简欧风格":
                desc = getResources().getStringArray(R.array.style_jianou);
                styleImage.setImageResource(R.mipmap.pic_jianou);
                break;
            case "北欧风格":
                desc = getResources().getStringArray(R.array.style_beiou);
                styleImage.setImageResource(R.mipmap.pic_beiou);
                break;
            case "现代简约":
                desc = getResources().getStringArray(R.array.style_xiandaijianyue);
                styleImage.setImageResource(R.mipmap.pic_xiandaijianyue);
                break;
            case "新中式":
                desc = getResources().getStringArray(R.array.style_xinzhongshi);
                styleImage.setImageResource(R.mipmap.pic_xinzhongshi);
                break;
            case "日式风格":
                desc = getResources().getStringArray(R.array.style_rishifengge);
                styleImage.setImageResource(R.mipmap.pic_rishi);
                break;
            case "美式风格":
                desc = getResources().getStringArray(R.array.style_meishifengge);
                styleImage.setImageResource(R.mipmap.pic_meishi);
                break;
            default:
                desc = getResources().getStringArray(R.array.style_jianou);
                styleImage.setImageResource(R.mipmap.pic_jianou);
                break;
        }
        // Each style array needs at least two entries: index 0 is the description and index 1 the
        // tips, both parsed as HTML so markup in the resources is rendered.
        descText.setText(Html.fromHtml(desc[0]));
        tipsText.setText(Html.fromHtml(desc[1]));
        // The design button opens a fixed web page in WebViewActivity, titled from the
        // free_design_title string, whatever style was chosen.
        designButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://m.homedesign.example/sheji/huxing/?page_id=100801";
                String title = ResourceUtils.getString(StyleTestResultActivity.this, R.string.free_design_title);
                WebViewActivity.start(StyleTestResultActivity.this, title, url);
            }
        });
    }
}
