/*
 * Shows the collection hub page, a titled screen of six tappable sections, each paired with a
 * count label. initView inflates the layout and looks up each section view with its label.
 * bindListeners then gives every section the same click listener, so it must run after initView or
 * the views are still null. The Baidu statistics service is told of each resume and pause.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;

public class CollectionActivity extends BaseActivity{

    private View   designerView, threeDimensionalView, topicView, decorationView, singlePicView, saraView;
    private TextView designerNum, threeDimensionalNum, topicNum, decorationNum, singleNum, saraNum;
    Context context;

    /**
     * One listener instance, built at field initialisation with a reference to this activity,
     * serves all six sections and is given the tapped view on each click.
     */
    View.OnClickListener clickListener = new CollectionClickListener(this);

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_collection);

        context = this;

        singlePicView = findViewById(R.id.single_pic_view);
        singleNum = (TextView) findViewById(R.id.single_num);
        saraView = findViewById(R.id.sara_view);
        saraNum = (TextView) findViewById(R.id.sara_num);
        designerView = findViewById(R.id.designer_view);
        designerNum = (TextView) findViewById(R.id.designer_num);
        threeDimensionalView = findViewById(R.id.three_dimensional_view);
        threeDimensionalNum = (TextView) findViewById(R.id.three_dimensional_num);
        topicView = findViewById(R.id.topic_view);
        topicNum = (TextView) findViewById(R.id.topic_num);
        decorationView = findViewById(R.id.decoration_view);
        decorationNum = (TextView) findViewById(R.id.decoration_num);
    }

    @Override
    protected void bindListeners() {

        singlePicView.setOnClickListener(clickListener);
        saraView.setOnClickListener(clickListener);
        designerView.setOnClickListener(clickListener);
        threeDimensionalView.setOnClickListener(clickListener);
        topicView.setOnClickListener(clickListener);
        decorationView.setOnClickListener(clickListener);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        setTitleText("我的收藏");
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the StatService.onPause call below so the statistics service can measure the
        // time spent on this page.
        StatService.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
