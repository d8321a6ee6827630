/*
 * Full-screen viewer for a single picture whose address is passed through the static imageUrl
 * field. start stores the address, and initData loads it into a ZoomImageView; onRelease clears
 * the field again.
 */
package com.teltedor.brasavik.app.main.picture;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.view.ZoomImageView;
import com.brasavik.common.framework.TitleActivity;

public class CommentPictureActivity extends TitleActivity implements View.OnClickListener {

    public static String imageUrl = "";

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, CommentPictureActivity.class));
        imageUrl = url;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_picture_comment;
    }

    @Override
    protected void initData() {
        addTitleIcon(R.mipmap.icon_back, this);
        ZoomImageView imgshow = (ZoomImageView) findViewById(R.id.img_show);
        // Addresses containing ".gif" go through the GIF loader with a failure image, and all
        // others through the plain loader.
        if (imageUrl.contains(".gif")) {

            ImageLoader2.getInstance().loadGif(imageUrl,
                    R.mipmap.icon_loading_failed,
                    imgshow);
        } else {

            ImageLoader2.getInstance().load(imageUrl, imgshow);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_topl_img) {
            back();
        }
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        // Reset to empty so the static field does not keep the last picture's address.
        imageUrl = "";
    }
}
