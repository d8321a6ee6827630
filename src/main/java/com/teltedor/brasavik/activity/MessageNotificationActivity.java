/*
 * Hosts a message list screen that is made up of a title bar and a MessageFragment. initView
 * inflates the layout, sets the title to "消息" and puts a new MessageFragment in the
 * fragment_message container. The back image only finishes the activity, and resume and pause are
 * passed to the mobstat calls.
 */
package com.teltedor.brasavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.fragment.MessageFragment;

/**
 * Description:  系统消息Activity
 */
public class MessageNotificationActivity extends BaseActivity {

    private TextView titleTv;
    private ImageView backImg;

    @Override
    protected void initExtra(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_message_notification);
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTv = (TextView) findViewById(R.id.titletv);
        titleTv.setText("消息");

        // Each run of initView builds a fresh MessageFragment and hands it, with the
        // R.id.fragment_message container id, to the f() call chain.
        f().a().b(R.id.fragment_message, new MessageFragment()).b();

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
     * This is a field initializer, so the listener exists before initListener attaches it to
     * backImg.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
