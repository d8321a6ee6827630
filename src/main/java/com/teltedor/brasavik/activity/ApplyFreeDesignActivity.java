/*
 * Screen for applying for a free design, with a count label, name and phone fields and a submit
 * button. initData asks ApplyDesignApi for the apply number, and the outcome goes to
 * ApplyNumListener or ApplyNumErrorListener, both built on this activity. The back and submit
 * clicks go to one shared ApplyFreeDesignClickListener. The views and context left package-private
 * can be reached from those helper classes in the same package.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.e;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.api.ApplyDesignApi;

    public class ApplyFreeDesignActivity extends BaseActivity {

        private ImageView backImageView;
        private TextView titleView;
        TextView applyNumView;
        EditText userNameEdit;
        EditText userPhoneEdit;
        private Button freeDesignButton;

        Context context;

        @Override
        protected void initView() {
            setContentView(R.layout.activity_apply_freeddesign);
            // Set before any listener is created, so helpers holding this activity can read it.
            context = this;
            backImageView = (ImageView) findViewById(R.id.back_img);
            titleView = (TextView) findViewById(R.id.titletv);
            applyNumView = (TextView) findViewById(R.id.apply_num);
            userNameEdit = (EditText) findViewById(R.id.username);
            userPhoneEdit = (EditText) findViewById(R.id.user_phone);
            freeDesignButton = (Button) findViewById(R.id.free_design_btn);
            titleView.setText("申请免费设计");
        }

        @Override
        protected void initData(Bundle bundle) {
            // One request per initData call; nothing here shows the result directly.
            ApplyDesignApi.getInstance().fetchApplyNum(new ApplyNumListener(this), new ApplyNumErrorListener(this));
        }

        @Override
        protected void restoreState(Bundle bundle) {

        }

        @Override
        protected void initListener() {
            backImageView.setOnClickListener(clickListener);
            freeDesignButton.setOnClickListener(clickListener);
        }

        @Override
        protected void loadData() {

        }

        /**
         * Created during construction, so it already exists when initListener attaches it to both
         * views.
         */
        View.OnClickListener clickListener = new ApplyFreeDesignClickListener(this);

        @Override
        protected void onPause() {
            super.onPause();
            // Runs after super.onPause and mirrors e.a in onResume.
            e.b(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            e.a(this);
        }
    }
