/*
 * Shows the decoration-stage guide, a titled page of eighteen stages, each laid out as an image
 * with a caption. initView sets the layout and looks up every image and text pair by id.
 * bindListeners then attaches one shared click listener to every image, so it depends on initView
 * having run first or the images are still null. The Baidu statistics service is notified on each
 * resume and pause.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;

public class DecorateStageActivity extends BaseActivity{

    /**
     * The eighteen stage images, which are the views registered for taps.
     */
    private ImageView fangchanImage,shoufangImage,xuangongsiImage,shejiImage,yusuanImage,fengshuiImage,cailiaoImage
            ,kaigongImage,chaigaiImage,shuidianImage,niwaImage,mugongImage,youqiImage,anzhuangImage,yanshouImage
            ,baojieImage,ruzhuangImage,ruzhuImage;

    /**
     * Caption views that match the images one to one through the shared stage name in their ids.
     */
    private TextView fangchanText,shoufangText,xuangongsiText,shejiText,yusuanText,fengshuiText,cailiaoText
            ,kaigongText,chaigaiText,shuidianText,niwaText,mugongText,youqiText,anzhuangText,yanshouText
            ,baojieText,ruzhuangText,ruzhuText;

    Context context;

    /**
     * One listener instance, built at field initialisation with this activity, serves all eighteen
     * images and gets the tapped view on each click.
     */
    View.OnClickListener clickListener = new StageClickListener(this);

    @Override
    protected void initView() {

        context = this;
        // Every lookup below relies on this layout, so it must stay before them. An id missing
        // from it would leave that field null and fail when bindListeners sets its listener.
        setContentView(R.layout.activity_decorate_stage);


        // Each stage takes two lookups under the prefix decorate_stage_: the image with the suffix
        // _img and the caption with the suffix _tv.
        fangchanImage = (ImageView)findViewById(R.id.decorate_stage_fangchan_img);
        fangchanText = (TextView)findViewById(R.id.decorate_stage_fangchan_tv);

        shoufangImage = (ImageView)findViewById(R.id.decorate_stage_shoufang_img);
        shoufangText = (TextView)findViewById(R.id.decorate_stage_shoufang_tv);

        xuangongsiImage = (ImageView)findViewById(R.id.decorate_stage_xuangongsi_img);
        xuangongsiText = (TextView)findViewById(R.id.decorate_stage_xuangongsi_tv);

        shejiImage = (ImageView)findViewById(R.id.decorate_stage_sheji_img);
        shejiText = (TextView)findViewById(R.id.decorate_stage_sheji_tv);

        yusuanImage = (ImageView)findViewById(R.id.decorate_stage_yusuan_img);
        yusuanText = (TextView)findViewById(R.id.decorate_stage_yusuan_tv);

        fengshuiImage = (ImageView)findViewById(R.id.decorate_stage_fengshui_img);
        fengshuiText = (TextView)findViewById(R.id.decorate_stage_fengshui_tv);

        cailiaoImage = (ImageView)findViewById(R.id.decorate_stage_cailiao_img);
        cailiaoText = (TextView)findViewById(R.id.decorate_stage_cailiao_tv);

        kaigongImage = (ImageView)findViewById(R.id.decorate_stage_kaigong_img);
        kaigongText = (TextView)findViewById(R.id.decorate_stage_kaigong_tv);

        chaigaiImage = (ImageView)findViewById(R.id.decorate_stage_chaigai_img);
        chaigaiText = (TextView)findViewById(R.id.decorate_stage_chaigai_tv);

        shuidianImage = (ImageView)findViewById(R.id.decorate_stage_shuidian_img);
        shuidianText = (TextView)findViewById(R.id.decorate_stage_shuidian_tv);

        niwaImage = (ImageView)findViewById(R.id.decorate_stage_niwa_img);
        niwaText = (TextView)findViewById(R.id.decorate_stage_niwa_tv);

        mugongImage = (ImageView)findViewById(R.id.decorate_stage_mugong_img);
        mugongText = (TextView)findViewById(R.id.decorate_stage_mugong_tv);

        youqiImage = (ImageView)findViewById(R.id.decorate_stage_youqi_img);
        youqiText = (TextView)findViewById(R.id.decorate_stage_youqi_tv);

        anzhuangImage = (ImageView)findViewById(R.id.decorate_stage_anzhuang_img);
        anzhuangText = (TextView)findViewById(R.id.decorate_stage_anzhuang_tv);

        yanshouImage = (ImageView)findViewById(R.id.decorate_stage_yanshou_img);
        yanshouText = (TextView)findViewById(R.id.decorate_stage_yanshou_tv);

        baojieImage = (ImageView)findViewById(R.id.decorate_stage_baojie_img);
        baojieText = (TextView)findViewById(R.id.decorate_stage_baojie_tv);

        ruzhuangImage = (ImageView)findViewById(R.id.decorate_stage_ruzhuang_img);
        ruzhuangText = (TextView)findViewById(R.id.decorate_stage_ruzhuang_tv);

        ruzhuImage = (ImageView)findViewById(R.id.decorate_stage_ruzhu_img);
        ruzhuText = (TextView)findViewById(R.id.decorate_stage_ruzhu_tv);

    }

    @Override
    protected void bindListeners() {

        // Registration follows the same order as the lookups in initView, with nine stages here
        // and nine below.
        fangchanImage.setOnClickListener(clickListener);
        shoufangImage.setOnClickListener(clickListener);
        xuangongsiImage.setOnClickListener(clickListener);
        shejiImage.setOnClickListener(clickListener);
        yusuanImage.setOnClickListener(clickListener);
        fengshuiImage.setOnClickListener(clickListener);
        cailiaoImage.setOnClickListener(clickListener);
        kaigongImage.setOnClickListener(clickListener);
        chaigaiImage.setOnClickListener(clickListener);

        // The second half of the stages, from shuidian through ruzhu. Adding a stage means a
        // field, a lookup in initView and a line here.
        shuidianImage.setOnClickListener(clickListener);
        niwaImage.setOnClickListener(clickListener);
        mugongImage.setOnClickListener(clickListener);
        youqiImage.setOnClickListener(clickListener);
        anzhuangImage.setOnClickListener(clickListener);
        yanshouImage.setOnClickListener(clickListener);
        baojieImage.setOnClickListener(clickListener);
        ruzhuangImage.setOnClickListener(clickListener);
        ruzhuImage.setOnClickListener(clickListener);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        // Only the title is set, because the stages come from the layout itself rather than from
        // loaded data, which is why loadData is empty.
        setTitleText("装修学堂");
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Matches the StatService.onPause call below so the service sees the span during which
        // this page is visible.
        StatService.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
