/*
 * Shows the collection menu. initView titles the screen with R.string.my_collection and finds six
 * entry rows, each paired with a count text view. initListener attaches one
 * MyCollectionClickListener, built with this activity, to the back image and all six rows, so what
 * each tap does is decided in that class. Resume and pause are passed to the mobstat calls.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;

/**
 * Description:  我的收藏Activity
 */
public class MyCollectionActivity extends BaseActivity {

    private TextView titleTv;
    private ImageView backImg;

    private View singlePicView;
    private TextView singleNumTv;
    private View saraView;
    private TextView saraNumTv;
    private View designerView;
    private TextView designerNumTv;
    private View threeDimenView;
    private TextView threeDimenNumTv;
    private View topicView;
    private TextView topicNumTv;
    private View decorationView;
    private TextView decorationNumTv;
    /**
     * Holds this activity, assigned in initView.
     */
    Context context;

    @Override
    protected void initExtra(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_collection);
        context = this;
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTv = (TextView) findViewById(R.id.titletv);
        titleTv.setText(R.string.my_collection);
        singlePicView = findViewById(R.id.single_pic_view);
        singleNumTv = (TextView) findViewById(R.id.single_num);
        saraView = findViewById(R.id.sara_view);
        saraNumTv = (TextView) findViewById(R.id.sara_num);
        designerView = findViewById(R.id.designer_view);
        designerNumTv = (TextView) findViewById(R.id.designer_num);
        threeDimenView = findViewById(R.id.three_dimensional_view);
        threeDimenNumTv = (TextView) findViewById(R.id.three_dimensional_num);
        topicView = findViewById(R.id.topic_view);
        topicNumTv = (TextView) findViewById(R.id.topic_num);
        decorationView = findViewById(R.id.decoration_view);
        decorationNumTv = (TextView) findViewById(R.id.decoration_num);

    }

    @Override
    protected void initListener() {
        // The one listener instance is shared by seven views, so handling for a new row would go
        // into MyCollectionClickListener as well as here.
        backImg.setOnClickListener(clickListener);
        singlePicView.setOnClickListener(clickListener);
        saraView.setOnClickListener(clickListener);
        designerView.setOnClickListener(clickListener);
        threeDimenView.setOnClickListener(clickListener);
        topicView.setOnClickListener(clickListener);
        decorationView.setOnClickListener(clickListener);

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
     * Created when the activity is constructed, before initListener attaches it.
     */
    View.OnClickListener clickListener = new MyCollectionClickListener(this);
}
