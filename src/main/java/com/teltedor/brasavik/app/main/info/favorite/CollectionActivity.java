/*
 * Shows the "my favorites" menu and sends each entry to the screen that lists that kind of saved
 * item. initViews binds the entry views to the body layout. initData gives all of them and the
 * back icon one shared click listener. The listener switches on the clicked view's id to start the
 * matching activity.
 */
package com.teltedor.brasavik.app.main.info.favorite;

import android.content.Intent;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.info.favorite.article.CollectArticleActivity;
import com.teltedor.brasavik.app.main.info.favorite.picture.PictureActivity;
import com.teltedor.brasavik.app.main.info.favorite.topic.CollectionTopicActivity;
import com.teltedor.brasavik.app.main.picture.photocase.PhotoCaseFragment;
import com.teltedor.brasavik.app.main.picture.picturesingle.PhotoSingleActivity;
import com.teltedor.brasavik.app.main.picture.picturesingle.PhotoSingleFragment;
import com.teltedor.brasavik.designer.view.CollectDesignCasesActivity;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;

public class CollectionActivity extends TitleActivity {
    private View singlePicView; //精选图片
    private View saraView; //系列图集
    private View designerView; //设计师
    private View threeDimensionalView; //3d视图
    private View topicView; //话题
    private View decorationView; //装修学问
    private View collectDesignView; //收藏的设计案列

    @Override
    protected int getBodyLayoutId() {
        // TitleActivity supplies this body layout, and every id looked up in initViews must exist
        // in it.
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initViews() {
        super.initViews();
        singlePicView = findViewById(R.id.single_pic_view);
        saraView = findViewById(R.id.sara_view);
        designerView = findViewById(R.id.designer_view);
        threeDimensionalView = findViewById(R.id.three_dimensional_view);
        topicView = findViewById(R.id.topic_view);
        decorationView = findViewById(R.id.decoration_view);
        collectDesignView = findViewById(R.id.collect_design_view);
    }

    @Override
    protected void initData() {
        // All entries share one listener, so adding an entry needs both a setOnClickListener call
        // here and a case for its id in the switch.
        singlePicView.setOnClickListener(clickListener);
        saraView.setOnClickListener(clickListener);
        designerView.setOnClickListener(clickListener);
        threeDimensionalView.setOnClickListener(clickListener);
        topicView.setOnClickListener(clickListener);
        decorationView.setOnClickListener(clickListener);
        collectDesignView.setOnClickListener(clickListener);

        addTitleIcon(R.mipmap.icon_back_black, clickListener);
        TitleBarViews.setTitleText(titleContainer, "我的收藏");
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id =v.getId();
            switch(id){
                case R.id.single_pic_view: //精选图片
                    // A static flag, set before the activity starts so the fragment sees it when
                    // it is created. It stays false for later instances until code resets it.
                    PhotoSingleFragment.dropDownEnabled = false;
                    startActivity(new Intent(CollectionActivity.this, PhotoSingleActivity.class));
                    break;
                case R.id.sara_view: //系列图集
                    // Same pattern as above, for the series album fragment, before PictureActivity
                    // is started with the arguments shown.
                    PhotoCaseFragment.dropDownEnabled = false;
                    PictureActivity.start(CollectionActivity.this, 1, true);
                    break;
                case R.id.topic_view:
                    startActivity(new Intent(CollectionActivity.this, CollectionTopicActivity.class));
                    break;
                case R.id.decoration_view:
                    startActivity(new Intent(CollectionActivity.this,CollectArticleActivity.class));
                    break;
                case R.id.collect_design_view: //收藏的设计案列
                    CollectDesignCasesActivity.start(CollectionActivity.this);
                    break;
                // The 3D entry has a case but takes no action.
                case R.id.three_dimensional_view: //3d视图
                    break;
                case R.id.btn_topl_img:
                    // There is no break here, but the fall-through reaches default, which only
                    // breaks, so it has no effect.
                    goBack();
                default:
                    break;
            }
        }
    };
}
