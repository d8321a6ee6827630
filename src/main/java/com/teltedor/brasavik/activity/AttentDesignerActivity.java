/*
 * Screen titled with the attent_designer string that hosts a new DesignerListFragment in the
 * container R.id.designerlist_fragment. Its only wiring is the back button, which goes to
 * AttentDesignerClickListener. initData, restoreState and loadData are empty.
 */
package com.teltedor.brasavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.e;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.fragment.DesignerListFragment;

    public class AttentDesignerActivity extends BaseActivity {

        private ImageView backImageView;
        private TextView titleView;

        @Override
        protected void initView() {
            setContentView(R.layout.activity_attentdesigner);
            backImageView = (ImageView) findViewById(R.id.back_img);
            titleView = (TextView) findViewById(R.id.titletv);
            titleView.setText(R.string.attent_designer);
            // A new fragment instance is created each time initView runs, and it is passed with
            // the container id through the f() call chain.
            f().a().b(R.id.designerlist_fragment, new DesignerListFragment()).b();
        }

        @Override
        protected void initData(Bundle bundle) {
        }

        @Override
        protected void restoreState(Bundle bundle) {
        }

        @Override
        protected void initListener() {
            backImageView.setOnClickListener(clickListener);
        }

        @Override
        protected void loadData() {
        }

        /**
         * Created during construction, before initListener attaches it.
         */
        View.OnClickListener clickListener = new AttentDesignerClickListener(this);

        @Override
        protected void onPause() {
            super.onPause();
            e.b(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            e.a(this);
        }
    }
