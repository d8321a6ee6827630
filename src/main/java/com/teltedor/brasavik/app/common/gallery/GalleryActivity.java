/*
 * Lets the user pick up to nine images from the device's MediaStore in a three-column grid,
 * starting from any paths passed in as select_list. initViews builds the title bar and finds the
 * grid. initData reads the incoming selection, loads every image path newest first and attaches
 * the adapter. Clicking a grid item toggles its path in the shared selected list. btn_topr_txt
 * sets that list as the select_list result with RESULT_OK and then finishes; btn_topl_img only
 * calls finishPage.
 */
package com.teltedor.brasavik.app.common.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 从手机相册选择图片，结果以 select_list 返回
 */
public class GalleryActivity extends TitleActivity implements View.OnClickListener {

    /**
     * The cap is checked only when a grid item is tapped. A longer incoming list is kept as it is.
     */
    private static final int MAX_COUNT = 9;

    private RecyclerView recyclerView;
    /**
     * Shared by the adapter's click handler and onClick. It holds the same file-path strings that
     * loadImages reads from MediaStore, so contains() matches rows.
     */
    private ArrayList<String> selected;

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initViews() {
        super.initViews();

        TitleBarViews.setTitleText(titleContainer, "选择图片");
        addTitleIcon(R.mipmap.icon_back_black, this);

        View doneView = TitleBarViews.addRightText(this, titleContainer, "完成");
        doneView.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.gallery_rv);
    }

    @Override
    protected void initData() {
        // Paths chosen earlier by the caller are reused, so those rows appear checked again.
        selected = getIntent().getStringArrayListExtra("select_list");
        if (selected == null) {
            selected = new ArrayList<>();
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new GalleryAdapter(loadImages()));
    }

    /**
     * 手机里的图片，新的在前
     */
    private List<String> loadImages() {
        List<String> paths = new ArrayList<>();
        // Requests only the DATA column, which is read as the file path, with the most recently
        // modified images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // query can return null, and the grid is then empty and a toast says no images were found.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            // Closed once every row has been copied, so the adapter holds plain strings and no
            // open cursor.
            cursor.close();
        }
        if (paths.isEmpty()) {
            ToastUtil.show(this, "没有找到图片");
        }
        return paths;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_topr_txt:
                Intent intent = new Intent();
                // There is no break after setResult: control falls into the next case, so
                // finishPage runs for both ids.
                intent.putStringArrayListExtra("select_list", selected);
                setResult(RESULT_OK, intent);
            case R.id.btn_topl_img:
                finishPage();
                break;
        }
    }

    private class GalleryAdapter extends BaseRecyclerAdapter<String> {

        private GalleryAdapter(List<String> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(createItemView(parent, R.layout.item_gallery));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageHolder imageHolder = (ImageHolder) holder;
            String path = items.get(position);
            // The check state is recomputed on every bind, because a reused holder would otherwise
            // keep the previous row's state.
            imageHolder.check.setChecked(selected.contains(path));
            ImageLoader2.getInstance().displayImage("file://" + path, R.mipmap.icon_loading_failed, imageHolder.image);
        }

        private class ImageHolder extends RecyclerView.ViewHolder {
            ImageView image;
            CheckBox check;

            private ImageHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.gallery_item_image);
                check = (CheckBox) itemView.findViewById(R.id.gallery_item_check);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so the path matches the row this
                        // holder is currently bound to.
                        String path = items.get(getAdapterPosition());
                        if (selected.contains(path)) {
                            selected.remove(path);
                        } else if (selected.size() >= MAX_COUNT) {
                            ToastUtil.show(GalleryActivity.this, "最多只能选择" + MAX_COUNT + "张图片");
                        } else {
                            selected.add(path);
                        }
                        // The check state is re-read from the list rather than toggled, so the box
                        // stays unchecked when the cap refused the tap.
                        check.setChecked(selected.contains(path));
                    }
                });
            }
        }
    }
}
