/*
 * Shows the user's posts under two tabs, published and replied, above a container that holds a
 * MyTopicFragment. initView finds the back image and the tab views, and initExtra attaches one
 * shared click listener to them. initData selects the publish tab and passes a new MyTopicFragment
 * with the my_topic_framlayout id to the f() call chain. selectPublishTab and selectReplayTab are
 * package-visible for switching tabs.
 */
package com.teltedor.brasavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.fragment.MyTopicFragment;

/**
 * 我的帖子界面
 */
public class MyTopicActivity extends BaseActivity {

    private ImageView backImg;
    TextView publicTopicTv, replayTopicTv;
    private TextView publishLine, replayLine;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mytopic);
        backImg = (ImageView) findViewById(R.id.topic_back_img);
        publicTopicTv = (TextView) findViewById(R.id.public_topic);
        replayTopicTv = (TextView) findViewById(R.id.replay_topic);
        publishLine = (TextView) findViewById(R.id.publish_line);
        replayLine = (TextView) findViewById(R.id.replay_line);
    }

    @Override
    protected void initExtra() {
        // Listeners are attached here, while initListener stays empty. This reads views found in
        // initView, which are null until that method has run.
        backImg.setOnClickListener(clickListener);
        publicTopicTv.setOnClickListener(clickListener);
        replayTopicTv.setOnClickListener(clickListener);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        selectPublishTab();
        // A new MyTopicFragment instance is created each time initData runs.
        f().a().b(R.id.my_topic_framlayout,new MyTopicFragment()).b();
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {

    }

    View.OnClickListener clickListener = new MyTopicClickListener(this);

    /**
     * Each tab method sets both tabs, so exactly one is selected and only its underline is
     * VISIBLE.
     */
    final void selectPublishTab() {
        publicTopicTv.setSelected(true);
        publishLine.setVisibility(View.VISIBLE);
        replayTopicTv.setSelected(false);
        replayLine.setVisibility(View.INVISIBLE);
    }

    final void selectReplayTab() {
        publicTopicTv.setSelected(false);
        publishLine.setVisibility(View.INVISIBLE);
        replayTopicTv.setSelected(true);
        replayLine.setVisibility(View.VISIBLE);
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
}
