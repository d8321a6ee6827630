/*
 * Shows collected image sets by passing SetListFragment.newInstance(0, 0, 0, 0, false) and the
 * container R.id.collsara_fragment through the f() call chain in initView. The back button goes to
 * CollectionSaraClickListener. onDestroy calls g_2.a().c() and then g_2.a().b(), after
 * super.onDestroy.
 */
package com.teltedor.brasavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.g_2;
import com.baidu.mobstat.e;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.fragment.SetListFragment;

    public class CollectionSaraActivity extends BaseActivity {

        private ImageView backImageView;
        private TextView titleView;

        @Override
        protected void initView() {
            setContentView(R.layout.activity_collectionsara);
            backImageView = (ImageView) findViewById(R.id.back_img);
            titleView = (TextView) findViewById(R.id.titletv);
            titleView.setText("收藏的套图");
            // The four zeros and false go unchanged to SetListFragment.newInstance; their meaning
            // is set by that factory.
            f().a().b(R.id.collsara_fragment, SetListFragment.newInstance(0, 0, 0, 0, false)).b();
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
        View.OnClickListener clickListener = new CollectionSaraClickListener(this);

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Both calls run after super.onDestroy, in the order c then b.
            g_2.a().c();
            g_2.a().b();
        }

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
