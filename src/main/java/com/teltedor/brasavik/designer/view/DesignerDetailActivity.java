/*
 * Shows one designer's home page (profile, latest comment and follow state) and offers follow,
 * unfollow and an appointment link. The designer id arrives as an intent extra. initData builds a
 * DesignerPresenter and loads the page once, and onResume loads the follow state each time the
 * page resumes. The presenter answers through the DesignDetailView callbacks: showData fills the
 * profile and comment views, and showCollectStatus sets the follow label and the followed flag.
 * onClick reads that flag to pick follow or unfollow.
 */
package com.teltedor.brasavik.designer.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.contract.DesignDetailContract;
import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.teltedor.brasavik.designer.data.model.DesignHomeModel;
import com.teltedor.brasavik.designer.data.model.DesignOrderItem;
import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.teltedor.brasavik.designer.presenter.DesignerPresenter;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.view.RoundImageView;

/**
 * 设计师主页：资料、最新评价、关注、预约
 */
public class DesignerDetailActivity extends TitleActivity implements View.OnClickListener, DesignDetailContract.DesignDetailView {

    private RoundImageView headerImage;
    private TextView nameText;
    private TextView levelText;
    private TextView cityText;
    private TextView experienceText;
    private TextView statsText;
    private TextView followText;
    private TextView commentUserText;
    private TextView commentContentText;

    private DesignerPresenter presenter;
    private int designerId;
    /**
     * Mirrors the follow label. Only showCollectStatus sets it, so it stays false until the first
     * follow-state result arrives.
     */
    private boolean followed;

    /**
     * Opens the page for one designer; the id travels as an int extra under the key that initData
     * reads.
     */
    public static void start(Context context, int designerId) {
        Intent intent = new Intent(context, DesignerDetailActivity.class);
        intent.putExtra("designer_id", designerId);
        context.startActivity(intent);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.act_designer_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        addTitleText(R.string.designer_detail_title);
        addTitleIcon(R.mipmap.icon_back_black, this);
        headerImage = (RoundImageView) findViewById(R.id.round_img_header);
        nameText = (TextView) findViewById(R.id.tv_designer_name);
        levelText = (TextView) findViewById(R.id.tv_designer_level);
        cityText = (TextView) findViewById(R.id.tv_designer_city);
        experienceText = (TextView) findViewById(R.id.tv_designer_experience);
        statsText = (TextView) findViewById(R.id.tv_designer_stats);
        followText = (TextView) findViewById(R.id.tv_follow);
        commentUserText = (TextView) findViewById(R.id.tv_comment_user_name);
        commentContentText = (TextView) findViewById(R.id.tv_comment_content);
        followText.setOnClickListener(this);
        findViewById(R.id.tv_appointment).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra yields 0, which is still passed on to the presenter.
        designerId = getIntent().getIntExtra("designer_id", 0);
        presenter = new DesignerPresenter(this, this);
        setStopListener(presenter);
        presenter.loadPage(designerId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the follow label current after returning from other
        // pages, such as the login page opened by onLoginRequired.
        presenter.loadFollowState(designerId);
    }

    @Override
    public void showData(DesignHomeModel data) {
        DesignerModel designer = data.getDesigner();
        // A missing designer leaves the profile views as the layout defines them, while the
        // comment part below still updates.
        if (designer != null) {
            // The avatar value is a path appended to a fixed image host, and a default icon
            // resource is passed as the placeholder.
            ImageLoader2.getInstance().loadImage("http://img.home-design.example/" + designer.getAvatar(), R.mipmap.icon_default_img, headerImage);
            nameText.setText(designer.getRealName());
            // For a VIP name Gold and level 3 the label reads Gold X3; the level is turned into a
            // string before formatting.
            levelText.setText(String.format("%1$s X%2$s", designer.getVipName(), designer.getVipLevel() + ""));
            cityText.setText(designer.getCity());
            experienceText.setText(designer.getExperienceYears() + "年设计经验");
            statsText.setText(designer.getVisitCount() + "人浏览  " + designer.getDealCount() + "人成交");
        }
        CommentModel comment = data.getComment();
        if (comment != null) {
            commentUserText.setText(comment.getUserName());
            commentContentText.setText(comment.getContent());
        } else {
            commentContentText.setText("暂无评价");
        }
    }

    @Override
    public void showData(DesignOrderItem data) {
    }

    @Override
    public void showCollectStatus(String info) {
        // The flag comes from comparing the returned label with the followed wording, so any other
        // text counts as not followed.
        followed = "已关注".equals(info);
        followText.setText(info);
        followText.setSelected(followed);
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onLoginRequired() {
        ToastUtil.show(this, "请先登录");
        LoginActivity.start(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_topl_img:
                goBack();
                break;
            case R.id.tv_follow:
                // The request sent depends on the last known state, so a tap before the first
                // follow result always sends follow.
                if (followed) {
                    presenter.unfollow(designerId);
                } else {
                    presenter.follow(designerId);
                }
                break;
            case R.id.tv_appointment:
                AppointmentDesignerActivity.start(this, designerId);
                break;
        }
    }
}
