/*
 * Shows the text of a single message. initView inflates the layout, sets the title and finds the
 * views. initData copies the "content" string extra from the launching intent into the details
 * text view. The back image just finishes the activity, and each resume and pause is passed to the
 * mobstat calls.
 */
package com.teltedor.brasavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;

/**
 * Description: 系统消息-消息详情Activity
 */
public class MessageDetailsActivity extends BaseActivity {

    private ImageView backImg;
    private TextView titleTv;
    private TextView detailsTv;
    private String content;

    @Override
    protected void initExtra(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent!=null) {
            // The text is set right after the "content" extra is read, so initView must already
            // have assigned detailsTv before initData runs.
            content = intent.getExtras().getString("content");
            detailsTv.setText(content);
        }

    }

    @Override
    protected void initView() {
        // The title text is set here, so each time this screen opens it shows the same fixed
        // heading.
        setContentView(R.layout.activity_messagedetails);
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTv = (TextView) findViewById(R.id.titletv);
        titleTv.setText("消息详情");
        detailsTv = (TextView) findViewById(R.id.msg_details);
    }

    @Override
    protected void initListener() {
        backImg.setOnClickListener(backClickListener);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.e.a(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.e.b(this);
    }

    /**
     * Created when the activity is constructed, so it already exists when initListener attaches it
     * to backImg.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
