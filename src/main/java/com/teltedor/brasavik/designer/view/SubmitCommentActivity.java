/*
 * Lets the user rate an order with one to five stars, toggle anonymity and write text, then
 * submits it through the presenter. initData builds the title bar and star views and creates a
 * CommentModel keyed by the order id from the intent. Each click updates that shared model, and
 * submitComment adds the trimmed text just before sending it. On success this page closes and a
 * success page opens. On failure a fixed toast is shown.
 */
package com.teltedor.brasavik.designer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.contract.CommentContract;
import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.teltedor.brasavik.designer.presenter.CommentPresenterImpl;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;

public class SubmitCommentActivity extends TitleActivity implements View.OnClickListener, CommentContract.CommentView {

    private CommentModel comment;
    private CommentPresenterImpl commentPresenter;

    private TextView tvSubmit;
    private ImageView ivAnonymous;

    private LinearLayout starsContainer;

    private ImageView ivStar1;
    private ImageView ivStar2;
    private ImageView ivStar3;
    private ImageView ivStar4;
    private ImageView ivStar5;

    @Override
    protected int getBodyLayoutId() {
        return R.layout.act_submit_comment;
    }

    @Override
    protected void initData() {
        TitleBarViews.setTitleText(titleContainer, "发表评价");
        addTitleIcon(R.mipmap.icon_back_black, this);
        tvSubmit = (TextView) TitleBarViews.addRightText(this, titleContainer, "提交");
        tvSubmit.setOnClickListener(this);
        tvSubmit.setTextColor(Color.parseColor("#33B371"));

        ivAnonymous = findViewById(R.id.anonymous);
        ivAnonymous.setOnClickListener(this);

        starsContainer = findViewById(R.id.scores);
        ivStar1 = findViewById(R.id.iv_star1);
        ivStar1.setOnClickListener(this);
        ivStar2 = findViewById(R.id.iv_star2);
        ivStar2.setOnClickListener(this);
        ivStar3 = findViewById(R.id.iv_star3);
        ivStar3.setOnClickListener(this);
        ivStar4 = findViewById(R.id.iv_star4);
        ivStar4.setOnClickListener(this);
        ivStar5 = findViewById(R.id.iv_star5);
        ivStar5.setOnClickListener(this);

        // A missing extra gives -1, which still becomes the model's id.
        int orderId = getIntent().getIntExtra("orderId", -1);

        commentPresenter = new CommentPresenterImpl(this, this);

        comment = new CommentModel();
        comment.setId(orderId);
    }

    public static void start(Context context, int orderId) {
        Intent intent = new Intent(context, SubmitCommentActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topl_img:
                this.finishPage();
                break;
            case R.id.btn_topr_txt:
                submitComment();
                break;
            // Each star passes its zero-based index to highlightStars and stores the one-based
            // score, so star 3 gives index 2 and score 3.
            case R.id.iv_star1:
                highlightStars(0);
                comment.setScore(1);
                break;
            case R.id.iv_star2:
                highlightStars(1);
                comment.setScore(2);
                break;
            case R.id.iv_star3:
                highlightStars(2);
                comment.setScore(3);
                break;
            case R.id.iv_star4:
                highlightStars(3);
                comment.setScore(4);
                break;
            case R.id.iv_star5:
                comment.setScore(5);
                highlightStars(4);
                break;
            case R.id.anonymous:
                // The view's selected state decides the toggle. Each tap flips it, swaps the icon
                // and mirrors the new value into comment.anonymous.
                if (ivAnonymous.isSelected()) {
                    ivAnonymous.setSelected(false);
                    ivAnonymous.setImageResource(R.mipmap.ic_kong_yuan);
                    comment.anonymous = false;
                } else {
                    ivAnonymous.setSelected(true);
                    ivAnonymous.setImageResource(R.mipmap.ic_y);
                    comment.anonymous = true;
                }
                break;
        }
    }

    @Override
    public void onLoginRequired() {
    }

    @Override
    public void onCommentSuccess() {
        this.finishPage();
        // The success page is started from the same callback, after finishPage.
        startActivity(new Intent(this, CommentSuccessActivity.class));
    }

    @Override
    public void onCommentFailed(String error) {
        // The presenter's error text is not shown, and the user always sees the same message.
        showToast("评价失败，请稍后再试！");
    }

    /**
     * Lights every star up to and including the given index and dims the rest. For example, index
     * 2 lights children 0 to 2 and dims 3 and 4. It reads the first five children of the scores
     * container, so those must be the five star ImageViews in order.
     */
    private void highlightStars(int stars) {
        for (int i = 0; i < 5; i++) {
            ImageView star = (ImageView) starsContainer.getChildAt(i);

            if (i <= stars) {
                star.setImageResource(R.mipmap.ic_xing_1);
            } else {
                star.setImageResource(R.mipmap.ic_xing_3);
            }
        }
    }

    private void submitComment() {
        // Blocks submission until the score is positive. The star handlers only ever set 1 to 5.
        if (comment.getScore() <= 0) {
            showToast("请选择评分！");
            return;
        }

        // The text is read only at submit time and trimmed. Empty text is still sent once a score
        // is set.
        EditText etWords = findViewById(R.id.content);
        comment.setContent(etWords.getText().toString().trim());

        commentPresenter.submit(comment);
    }
}
