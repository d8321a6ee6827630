/*
 * Shows eighteen images, each paired with a text view, and opens LearnDecorationActivity for
 * whichever image is tapped. setupHeader inflates the layout and looks up every view. setupViews
 * gives all eighteen images one shared click listener. That listener turns the tapped view's id
 * into a pair of integers for LearnDecorationActivity.start. Beyond these view references and the
 * context used to start the next screen, the activity keeps no state, and it reports pause and
 * resume to StatService.
 */
package com.teltedor.brasavik.app.main.home.decorate.stage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.main.home.decorate.learn.LearnDecorationActivity;

public class DecorateStageActivity extends BaseActivity{

    /**
     * Set to this activity in setupHeader; the click listener passes it to
     * LearnDecorationActivity.start on every tap.
     */
    private Context context;
    /**
     * Image and text view pairs, declared in the same sequence as the integer pairs the click
     * listener sends; only the images get a listener.
     */
    private ImageView fangchanImg;
    private TextView fangchanTv;
    private ImageView shoufangImg;
    private TextView shoufangTv;
    private ImageView xuangongsiImg;
    private TextView xuangongsiTv;
    private ImageView shejiImg;
    private TextView shejiTv;
    private ImageView yusuanImg;
    private TextView yusuanTv;
    private ImageView fengshuiImg;
    private TextView fengshuiTv;
    private ImageView cailiaoImg;
    private TextView cailiaoTv;
    private ImageView kaigongImg;
    private TextView kaigongTv;
    private ImageView chaigaiImg;
    private TextView chaigaiTv;
    private ImageView shuidianImg;
    private TextView shuidianTv;
    private ImageView niwaImg;
    private TextView niwaTv;
    private ImageView mugongImg;
    private TextView mugongTv;
    private ImageView youqiImg;
    private TextView youqiTv;
    private ImageView anzhuangImg;
    private TextView anzhuangTv;
    private ImageView yanshouImg;
    private TextView yanshouTv;
    private ImageView baojieImg;
    private TextView baojieTv;
    private ImageView ruzhuangImg;
    private TextView ruzhuangTv;
    private ImageView ruzhuImg;
    private TextView ruzhuTv;

    /**
     * Nothing is written to the bundle, and initData below does not read its bundle either.
     */
    @Override
    protected void saveState(Bundle bundle) {

    }

    /**
     * Only sets the header title; everything else on the screen comes from the layout and the
     * fixed id-to-pair table in itemClickListener.
     */
    @Override
    protected void initData(Bundle bundle) {
        setHeaderTitle("装修学堂");
    }

    @Override
    protected void setupHeader() {
        // itemClickListener reads this field on every click, so it has to be set before the images
        // receive the listener.
        context = this;
        // The layout must be set before the findViewById calls below, which search it; an id
        // missing from activity_decorate_stage leaves its field null.
        setContentView(R.layout.activity_decorate_stage);
        fangchanImg = (ImageView)findViewById(R.id.decorate_stage_fangchan_img);
        fangchanTv = (TextView)findViewById(R.id.decorate_stage_fangchan_tv);
        shoufangImg = (ImageView)findViewById(R.id.decorate_stage_shoufang_img);
        shoufangTv = (TextView)findViewById(R.id.decorate_stage_shoufang_tv);
        xuangongsiImg = (ImageView)findViewById(R.id.decorate_stage_xuangongsi_img);
        xuangongsiTv = (TextView)findViewById(R.id.decorate_stage_xuangongsi_tv);
        shejiImg = (ImageView)findViewById(R.id.decorate_stage_sheji_img);
        shejiTv = (TextView)findViewById(R.id.decorate_stage_sheji_tv);
        yusuanImg = (ImageView)findViewById(R.id.decorate_stage_yusuan_img);
        yusuanTv = (TextView)findViewById(R.id.decorate_stage_yusuan_tv);
        fengshuiImg = (ImageView)findViewById(R.id.decorate_stage_fengshui_img);
        fengshuiTv = (TextView)findViewById(R.id.decorate_stage_fengshui_tv);
        cailiaoImg = (ImageView)findViewById(R.id.decorate_stage_cailiao_img);
        cailiaoTv = (TextView)findViewById(R.id.decorate_stage_cailiao_tv);
        kaigongImg = (ImageView)findViewById(R.id.decorate_stage_kaigong_img);
        kaigongTv = (TextView)findViewById(R.id.decorate_stage_kaigong_tv);
        chaigaiImg = (ImageView)findViewById(R.id.decorate_stage_chaigai_img);
        chaigaiTv = (TextView)findViewById(R.id.decorate_stage_chaigai_tv);
        shuidianImg = (ImageView)findViewById(R.id.decorate_stage_shuidian_img);
        shuidianTv = (TextView)findViewById(R.id.decorate_stage_shuidian_tv);
        niwaImg = (ImageView)findViewById(R.id.decorate_stage_niwa_img);
        niwaTv = (TextView)findViewById(R.id.decorate_stage_niwa_tv);
        mugongImg = (ImageView)findViewById(R.id.decorate_stage_mugong_img);
        mugongTv = (TextView)findViewById(R.id.decorate_stage_mugong_tv);
        youqiImg = (ImageView)findViewById(R.id.decorate_stage_youqi_img);
        youqiTv = (TextView)findViewById(R.id.decorate_stage_youqi_tv);
        anzhuangImg = (ImageView)findViewById(R.id.decorate_stage_anzhuang_img);
        anzhuangTv = (TextView)findViewById(R.id.decorate_stage_anzhuang_tv);
        yanshouImg = (ImageView)findViewById(R.id.decorate_stage_yanshou_img);
        yanshouTv = (TextView)findViewById(R.id.decorate_stage_yanshou_tv);
        baojieImg = (ImageView)findViewById(R.id.decorate_stage_baojie_img);
        baojieTv = (TextView)findViewById(R.id.decorate_stage_baojie_tv);
        ruzhuangImg = (ImageView)findViewById(R.id.decorate_stage_ruzhuang_img);
        ruzhuangTv = (TextView)findViewById(R.id.decorate_stage_ruzhuang_tv);
        ruzhuImg = (ImageView)findViewById(R.id.decorate_stage_ruzhu_img);
        ruzhuTv = (TextView)findViewById(R.id.decorate_stage_ruzhu_tv);

    }

    /**
     * Depends on setupHeader having filled the image fields; if it has not run yet, the first
     * setOnClickListener call throws a NullPointerException.
     */
    @Override
    protected void setupViews() {
        // All images share one listener that tells them apart by view id, so a new image needs
        // both a line here and a case in that switch.
        fangchanImg.setOnClickListener(itemClickListener);
        shoufangImg.setOnClickListener(itemClickListener);
        xuangongsiImg.setOnClickListener(itemClickListener);
        shejiImg.setOnClickListener(itemClickListener);
        yusuanImg.setOnClickListener(itemClickListener);
        fengshuiImg.setOnClickListener(itemClickListener);
        cailiaoImg.setOnClickListener(itemClickListener);
        kaigongImg.setOnClickListener(itemClickListener);
        chaigaiImg.setOnClickListener(itemClickListener);
        shuidianImg.setOnClickListener(itemClickListener);
        niwaImg.setOnClickListener(itemClickListener);
        mugongImg.setOnClickListener(itemClickListener);
        youqiImg.setOnClickListener(itemClickListener);
        anzhuangImg.setOnClickListener(itemClickListener);
        yanshouImg.setOnClickListener(itemClickListener);
        baojieImg.setOnClickListener(itemClickListener);
        ruzhuangImg.setOnClickListener(itemClickListener);
        ruzhuImg.setOnClickListener(itemClickListener);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with StatService.onResume below, so the library receives matching resume and
        // pause events for this activity.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    /**
     * A field initializer, so the listener already exists when setupViews hands it out. Read in
     * field-declaration order, the pairs run (0,0) to (0,5), then (1,0) to (1,8), then (2,0) to
     * (2,2): six, nine and three images. Adding an image therefore means choosing the next free
     * second value within its first value.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Case order does not matter because each case ends in break; a tap on yanshouImg, for
            // example, goes straight to start(context, 1, 8).
            switch (view.getId()) {
                // cailiao is the first image declared after the six under 0, so it opens the
                // series under 1 at second value 0.
                case R.id.decorate_stage_cailiao_img:
                    LearnDecorationActivity.start(context,1,0);
                    break;
                case R.id.decorate_stage_chaigai_img:
                    LearnDecorationActivity.start(context,1,2);
                    break;
                case R.id.decorate_stage_fangchan_img:
                    LearnDecorationActivity.start(context,0,0);
                    break;
                case R.id.decorate_stage_fengshui_img:
                    LearnDecorationActivity.start(context,0,5);
                    break;
                case R.id.decorate_stage_kaigong_img:
                    LearnDecorationActivity.start(context,1,1);
                    break;
                case R.id.decorate_stage_mugong_img:
                    LearnDecorationActivity.start(context,1,5);
                    break;
                case R.id.decorate_stage_niwa_img:
                    LearnDecorationActivity.start(context,1,4);
                    break;
                case R.id.decorate_stage_ruzhuang_img:
                    LearnDecorationActivity.start(context,2,1);
                    break;
                case R.id.decorate_stage_sheji_img:
                    LearnDecorationActivity.start(context,0,3);
                    break;
                case R.id.decorate_stage_shoufang_img:
                    LearnDecorationActivity.start(context,0,1);
                    break;
                case R.id.decorate_stage_xuangongsi_img:
                    LearnDecorationActivity.start(context,0,2);
                    break;
                case R.id.decorate_stage_yusuan_img:
                    LearnDecorationActivity.start(context,0,4);
                    break;
                // Although it sits mid-switch, default only catches ids that match no case, and it
                // does nothing; the cases after it still match their own ids.
                default:
                    break;
                // baojie, ruzhuang and ruzhu are the last three declared images and form the
                // series under 2, second values 0 to 2.
                case R.id.decorate_stage_baojie_img:
                    LearnDecorationActivity.start(context,2,0);
                    break;
                case R.id.decorate_stage_shuidian_img:
                    LearnDecorationActivity.start(context,1,3);
                    break;
                case R.id.decorate_stage_youqi_img:
                    LearnDecorationActivity.start(context,1,6);
                    break;
                case R.id.decorate_stage_yanshou_img:
                    LearnDecorationActivity.start(context,1,8);
                    break;
                case R.id.decorate_stage_anzhuang_img:
                    LearnDecorationActivity.start(context,1,7);
                    break;
                case R.id.decorate_stage_ruzhu_img:
                    LearnDecorationActivity.start(context,2,2);
                    break;
            }

        }
    };
}
