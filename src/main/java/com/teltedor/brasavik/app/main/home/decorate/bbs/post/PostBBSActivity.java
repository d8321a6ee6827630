/*
 * Screen for writing a forum post: the user enters a title and body, picks pictures through
 * GalleryActivity and taps send, and a PostPresenter built with this activity as its PostView
 * reads those fields back and reports the outcome. initData fills the picture grid and radio
 * buttons, so it depends on the views found in initViews. The picture list lives in the
 * PictureAdapter, and a gallery result replaces it wholesale. The post type sent comes from the
 * static PostingActivity.postType; the radio buttons only mirror it.
 */
package com.teltedor.brasavik.app.main.home.decorate.bbs.post;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.common.gallery.GalleryActivity;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.main.decorate.Posting.PostingActivity;
import com.teltedor.brasavik.app.main.home.decorate.live.write.PictureAdapter;
import com.teltedor.brasavik.network.SpacingDecoration;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.utils.ResourceUtils;
import com.brasavik.common.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖页面
 */

public class PostBBSActivity extends TitleActivity implements View.OnClickListener,PostView{

    /**
     * Created in initData with this activity, which the presenter casts to PostView.
     */
    private PostPresenter presenter;
    private ArrayList<String> pictureList;
    private RecyclerView pictureRecycler;
    private RadioButton hxgzRadio;
    private RadioButton zxrjRadio;
    /**
     * Only one dialog is kept: showLoading dismisses any previous one before creating another.
     */
    private LoadingDialog loadingDialog;
    private PictureAdapter pictureAdapter;

    // 帖子添加成功
    @Override
    public void onPostSuccess() {
        // Hide the dialog first, then toast and close the page so the user returns to the previous
        // screen.
        hideLoading();
        ToastUtil.show(this,getResources().getString(R.string.posting_success));
        closePage();
    }

    // 发帖失败
    @Override
    public void onPostFailed(String msg) {
        hideLoading();
        ToastUtil.show(this,msg);
    }

    // 显示图片
    public void showPictures(List<String> pictures) {
        // The adapter is built once, on the first call from initData; later calls, such as after
        // the gallery returns, only swap its items, so the add-click listener stays attached.
        if (pictureAdapter == null) {
            // 创建并设置图片适配器
            pictureAdapter = new PictureAdapter(pictures, true);
            pictureAdapter.setOnAddClickListener(pictureAddListener);
            pictureRecycler.setAdapter(pictureAdapter);
        } else {
            pictureAdapter.setItems(pictures);
        }
    }

    // 需要登录
    @Override
    public void onNeedLogin() {
        hideLoading();
        LoginActivity.start(this);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_post;
    }

    @Override
    public String getTitleText() {
        // Read from the view each time the presenter asks, so edits made up to the send tap are
        // included.
        EditText edtTitle = (EditText) findViewById(R.id.edt_title);
        return edtTitle.getText().toString();
    }

    @Override
    public String getContentText() {
        EditText edtContent = (EditText) findViewById(R.id.edt_content);
        return edtContent.getText().toString();
    }

    @Override
    public int getPostType() {
        // Returns the shared static value; the radio buttons on this screen are not consulted.
        return PostingActivity.postType;
    }

    @Override
    public List<String> getPictures() {
        // Relies on initData having already created the adapter.
        return pictureAdapter.getItems();
    }

    @Override
    protected void initViews() {
        super.initViews();

        pictureRecycler = (RecyclerView) findViewById(R.id.diary_write_picture_recycler);
        // Three equal columns, with vertical scrolling turned off so the grid never scrolls by
        // itself.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL){

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        pictureRecycler.setLayoutManager(manager);
        // 13 dp converted to pixels for the spacing between cells.
        int px = DensityUtils.dipToPx(13.0F);
        pictureRecycler.addItemDecoration(new SpacingDecoration(px));

        hxgzRadio = (RadioButton) findViewById(R.id.rb_hxgz);
        zxrjRadio = (RadioButton) findViewById(R.id.rb_zxrj);
    }

    @Override
    protected void initData() {

        addTitleIcon(R.mipmap.icon_back_black,this);
        TitleBarViews.setTitleText(titleContainer,"发帖");
        TextView tv = (TextView) TitleBarViews.addRightText(this, titleContainer, "发送");
        tv.setTextColor(ResourceUtils.getColor(this, R.color.color_primary));
        tv.setOnClickListener(this);

        pictureList = new ArrayList<>();
        presenter = new PostPresenter(this);
        showPictures(pictureList);

        // Mirror the post type on the radio buttons: 1 checks rb_zxrj, 5 checks rb_hxgz, and any
        // other value leaves both as the layout sets them.
        if(PostingActivity.postType == 1){
            zxrjRadio.setChecked(true);
            hxgzRadio.setChecked(false);
        }else if(PostingActivity.postType == 5){
            hxgzRadio.setChecked(true);
            zxrjRadio.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used to launch GalleryActivity; the returned select_list
        // replaces the whole picture list rather than being appended to it.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> list = data.getStringArrayListExtra("select_list");
                showPictures(list);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_topr_txt:
                // The dialog shows before submit; onPostSuccess, onPostFailed and onNeedLogin each
                // hide it again.
                showLoading();
                presenter.submit();
                break;
            case R.id.btn_topl_img:
                // Closes the page without submitting.
                closePage();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter, then hides any loading dialog that is still showing.
        presenter.stop();
        hideLoading();
    }

    public void showLoading(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }

    /**
     * The field is left set; the next showLoading dismisses it again before replacing it.
     */
    public void hideLoading(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    private PictureAdapter.OnAddClickListener pictureAddListener = new PictureAdapter.OnAddClickListener() {
        @Override
        public void onAddClick(View view) {
            // Passes the current selection as select_list; the result comes back to
            // onActivityResult under request code 1.
            Intent intent = new Intent(PostBBSActivity.this, GalleryActivity.class);
            if (pictureAdapter != null) {
                intent.putStringArrayListExtra("select_list", (ArrayList<String>) pictureAdapter.getItems());
            }
            startActivityForResult(intent, 1);
        }
    };
}
