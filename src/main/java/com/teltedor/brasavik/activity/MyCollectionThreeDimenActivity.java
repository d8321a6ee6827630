/*
 * Hosts the list of collected 3D panorama designs. initView sets the title and puts a new
 * CollectionThreeDimenFragment in the collection_threedimen_fragment container. The back image
 * only finishes the activity, and resume and pause are passed to the mobstat calls.
 */
package com.teltedor.brasavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.fragment.CollectionThreeDimenFragment;

public class MyCollectionThreeDimenActivity extends BaseActivity {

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
        setContentView(R.layout.activity_collection_threedimen);
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTv = (TextView) findViewById(R.id.titletv);
        titleTv.setText("收藏的3D全景方案");

        // A fresh fragment is built each time initView runs and handed, with the container id, to
        // the f() call chain.
        f().a().b(R.id.collection_threedimen_fragment, new CollectionThreeDimenFragment()).b();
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
     * This is a field initializer, so it already exists when initListener attaches it to backImg.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
