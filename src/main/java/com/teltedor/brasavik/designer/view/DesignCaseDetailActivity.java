/*
 * Shows one interior-design case: cover, designer, house facts, similar cases, comments, room
 * panels and like, favorite and comment counters. onCreate binds views in initViews, then initData
 * reads the case id and optional flag from the intent and asks DesignerPresenter2 for counts, the
 * user's like, favorite and comment state, and the case detail. Results come back through the
 * DesignerContract.DesignerActionView callbacks, which fill the views and keep caseStats in step
 * with each successful action. Clicks go through onClick to toggles that read the icons' selected
 * state to choose which presenter call to make. The scroll listener fades the title bar in as the
 * page scrolls.
 */
package com.teltedor.brasavik.designer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baofeng.soulrelay.utils.imageloader.ImageLoaderManager;
import com.bumptech.glide.Glide;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.contract.DesignerContract;
import com.teltedor.brasavik.designer.data.model.CaseDisplayItem;
import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.designer.data.model.DesignStatsModel;
import com.teltedor.brasavik.designer.presenter.DesignerPresenter2;
import com.teltedor.brasavik.designer.widget.DesignCaseDisplayView;
import com.teltedor.brasavik.network.SharePopup;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.RoundedBitmapTransform;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.view.RoundImageView;
import com.brasavik.common.view.dialog.LoadingDialog;

import java.util.List;
import java.util.Locale;

public class DesignCaseDetailActivity extends AppCompatActivity implements View.OnClickListener, DesignerContract.DesignerActionView {

    /**
     * Created in initData; every click handler and toggle that uses it runs after onCreate has
     * finished.
     */
    private DesignerContract.DesignerPresenter presenter;
    /**
     * Read from the "id" extra and defaulting to 0 when it is absent; it is used by every
     * presenter call, the share URL and the comments screen.
     */
    private int caseId;
    /**
     * Only the value "order" changes behaviour: initData then loads design info instead of the
     * full detail and hides the social sections.
     */
    private String flag;

    private ImageView likeIcon;
    private ImageView favoriteIcon;
    private ImageView messageIcon;
    private TextView likeCountText;
    private TextView favoriteCountText;
    private TextView commentCountText;
    private TextView similarAreaText1;
    private TextView similarAreaText2;
    private TextView commentEmptyText;
    private TextView showMoreText;
    private TextView descText;
    private ImageView designerHeaderImage;
    private TextView designerNameText;
    private TextView companyNameText;
    private ImageView coverImage;
    private TextView styleDescText;
    private TextView houseTypeText;
    private TextView cityText;
    private TextView addressText;
    private TextView areaText;
    private TextView titleText;
    private ImageView similarImage1;
    private ImageView similarImage2;
    private ImageView backIcon;
    private ImageView shareIcon;
    private TextView similarStyleText1;
    private TextView similarStyleText2;
    private LinearLayout similarLayout1;
    private LinearLayout similarLayout2;
    private LinearLayout commentLayout;
    private LinearLayout caseContainer;
    /**
     * Set by showDesignDetail; stays null until a detail arrives, which is why the header click
     * checks it first.
     */
    private DesignCaseModel caseInfo;
    /**
     * Stay 0 unless showDesignDetail receives exactly two similar cases; openSimilarCase treats 0
     * as invalid.
     */
    private int similarCaseId1;
    private int similarCaseId2;
    private LoadingDialog loadingDialog;
    /**
     * Counter model shared by the like, favorite and comment callbacks; it is assigned either by
     * showDesignStats or, when the server has none, by onDesignStatsEmpty with a fresh model.
     */
    private DesignStatsModel caseStats;
    private SharePopup shareHelper;
    /**
     * Runs after the share popup is shown, so shareHelper has been built by initData by then; it
     * builds a case page address from caseId, shares it with the default icon and fixed title and
     * text, then closes the popup.
     */
    private SharePopup.OnShareListener shareListener = new SharePopup.OnShareListener() {
        @Override
        public void onClick(View view) {
            String url = String.format(Locale.getDefault(), "http://designer.homedesign.example/share/case.html?id=%d", caseId);
            shareHelper.shareWithIcon(url, R.mipmap.icon_share_default, "居家乐好设计", "这个设计很不错，分享给你");
            shareHelper.hidePopup();
        }
    };
    private ScrollView scrollView;
    private RelativeLayout titleLayout;
    private RelativeLayout statusLayout;
    private RelativeLayout lookForLayout;

    /**
     * Converts dp to pixels with round-half-up: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
     * cast to 28.
     */
    public static int dpToPx(Context context, float f) {
        float f2 = context.getResources().getDisplayMetrics().density;
        return (int) ((f * f2) + 0.5f);
    }

    /**
     * Opens another instance of this screen for a similar case; an id of 0 or less, the value left
     * when no similar cases were loaded, only shows a toast.
     */
    private void openSimilarCase(int caseId) {
        if (caseId > 0) {
            DesignCaseDetailActivity.launch(this, caseId);
        } else {
            ToastUtil.show(this, "数据异常,无法查看");
        }
    }

    /**
     * Starts this screen with just the "id" extra, so flag is null and the full detail is loaded.
     */
    public static final void launch(Context context, int caseId) {
        Intent intent = new Intent(context, DesignCaseDetailActivity.class);
        intent.putExtra("id", caseId);
        context.startActivity(intent);
    }

    /**
     * Passing "order" as flag selects the reduced design-info view in initData; any other value
     * behaves like launch.
     */
    public static final void launchWithFlag(Context context, int caseId, String flag) {
        Intent intent = new Intent(context, DesignCaseDetailActivity.class);
        intent.putExtra("id", caseId);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    /**
     * Inverse of dpToPx with the same rounding: 28 px at density 2.75 gives about 10.18 + 0.5,
     * cast to 10.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls have to stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_design_case_detail);
        // Views are bound before initData because the presenter callbacks that initData triggers
        // write into them.
        initViews();
        initData();
    }

    /**
     * Builds a bottom-anchored comment dialog as wide as the screen, with an input box whose send
     * action posts the comment.
     */
    private void showCommentDialog() {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_comment_case, null);
        final EditText editText = (EditText) contentView.findViewById(R.id.et_content);
        dialog.setContentView(contentView);
        // The inflated view has layout params only after setContentView, so the width can be set
        // only at this point.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // Requests the keyboard 200 ms after show so the dialog is on screen and the input box can
        // take focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DensityUtils.showKeyboard(DesignCaseDetailActivity.this, editText);
            }
        }, 200);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden on any editor action, including the rejected empty-send
                // case below.
                DensityUtils.hideKeyboard(DesignCaseDetailActivity.this, editText);
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = editText.getText().toString();
                    // Returning false here leaves the dialog open so the user can type something
                    // and send again.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.show(DesignCaseDetailActivity.this, "评论内容不可以为空");
                        return false;
                    }
                    submitComment(content);
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Uses the icon's selected state as the current favorite state; that state comes from
     * setFavorited and the favorite callbacks.
     */
    private void toggleFavorite() {
        if (favoriteIcon.isSelected()) {
            presenter.unfavoriteCase(caseId);
        } else {
            presenter.favoriteCase(caseId);
        }
    }

    /**
     * Same pattern as toggleFavorite: a selected like icon means the next tap un-likes.
     */
    private void toggleLike() {
        if (likeIcon.isSelected()) {
            presenter.unlikeCase(caseId);
        } else {
            presenter.likeCase(caseId);
        }
    }

    @Override
    public void showLoading() {
        // Dismisses any dialog still showing so at most one loading dialog exists at a time.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }

    /**
     * Bumps the stored count, then shows it, so later increments and decrements start from the
     * updated value.
     */
    @Override
    public void onCaseLiked() {
        likeIcon.setSelected(true);
        caseStats.setLikeCount(caseStats.getLikeCount() + 1);
        likeCountText.setText(caseStats.getLikeCount() + "");
    }

    @Override
    public void showDesignStats(final DesignStatsModel stats) {
        // Keeps the model so the like, favorite and comment callbacks can adjust these counts
        // without reloading them.
        caseStats = stats;
        likeCountText.setText(caseStats.getLikeCount() + "");
        favoriteCountText.setText(caseStats.getFavoriteCount() + "");
        commentCountText.setText(caseStats.getCommentCount() + "");
    }

    @Override
    public void showDesignDetail(final DesignCaseModel caseModel) {
        caseInfo = caseModel;
        // Image paths from the model are relative and are joined onto a fixed image host; the
        // avatar gets a rounded transform and falls back to the default image on load or error.
        Glide.with(this).load("http://img.homedesign.example/" + caseModel.getDesignerHeader())
                .placeholder(R.mipmap.icon_default_img)
                .error(R.mipmap.icon_default_img)
                .transform(new RoundedBitmapTransform(this))
                .into(designerHeaderImage);
        ImageLoaderManager.getInstance().display("http://img.homedesign.example/" + caseModel.getCoverImage(),
                R.mipmap.bg_default_loading, coverImage);
        // Concatenating with "" turns each value into text; a null field shows as the word "null".
        designerNameText.setText(caseModel.getDesignerName() + "");
        // Puts the city and the model's getSortOrder value side by side, followed by a fixed
        // suffix.
        companyNameText.setText(caseModel.getCity() + "  " + caseModel.getSortOrder() + "年工作经验");
        styleDescText.setText(caseModel.getStyleDesc() + "");
        // Combined summary, e.g. area 89, style "X" and house style "Y" give "89平米XY".
        descText.setText(caseModel.getArea() + "平米" + caseModel.getStyleDesc() + caseModel.getHouseStyle());
        houseTypeText.setText(caseModel.getHouseStyle() + "");
        cityText.setText(caseModel.getCity() + "");
        addressText.setText(caseModel.getAddress() + "");
        areaText.setText(caseModel.getArea() + "㎡");
        areaText.setVisibility(View.GONE);

        List<DesignCaseModel> cases = caseModel.getSimilarCaseList();
        // The similar-case block is filled only when exactly two cases arrive; with any other
        // count the click listeners are not attached here and both ids stay 0.
        if (null != cases && cases.size() == 2) {
            DesignCaseModel case1 = cases.get(0);
            DesignCaseModel case2 = cases.get(1);

            ImageLoaderManager.getInstance().display("http://img.homedesign.example/" + case1.getDesignCaseImageUrl(), similarImage1);
            ImageLoaderManager.getInstance().display("http://img.homedesign.example/" + case2.getDesignCaseImageUrl(), similarImage2);
            similarStyleText1.setText(case1.getStyleDesc());
            similarStyleText2.setText(case2.getStyleDesc());
            similarAreaText1.setText(case1.getArea() + "㎡");
            similarAreaText2.setText(case2.getArea() + "㎡");
            similarLayout1.setOnClickListener(this);
            similarLayout2.setOnClickListener(this);
            // The ids are kept so onClick can open the matching case later.
            similarCaseId1 = case1.getId();
            similarCaseId2 = case2.getId();

        }
        List<CommentModel> commentModelList = caseModel.getCommentModelList();
        // A non-empty list hides the empty-state text and inflates one row per comment in list
        // order; a null or empty list shows the empty-state text instead.
        if (null != commentModelList && commentModelList.size() > 0) {
            commentEmptyText.setVisibility(View.GONE);
            commentLayout.setVisibility(View.VISIBLE);
            for (int i = 0, l = commentModelList.size(); i < l; i++) {
                RelativeLayout layout = (RelativeLayout) View.inflate(this, R.layout.item_design_detail_comment, null);
                TextView commentText = (TextView) layout.findViewById(R.id.tv_comment_content);
                TextView nameText = (TextView) layout.findViewById(R.id.tv_comment_user_name);
                TextView cTimeText = (TextView) layout.findViewById(R.id.tv_comment_create_time);
                RoundImageView userHeaderImg = (RoundImageView) layout.findViewById(R.id.round_img_header);
                CommentModel commentModel = commentModelList.get(i);
                commentText.setText(commentModel.getContent() + "");
                nameText.setText(commentModel.getUserName() + "");
                cTimeText.setText(commentModel.getCreateTime() + "");
                // Unlike the designer and cover images, the commenter's avatar URL is passed
                // through as received, without the image host prefix.
                ImageLoaderManager.getInstance().display(commentModel.getUserHeadImage(), R.mipmap.icon_default_img, userHeaderImg);
                commentLayout.addView(layout);
            }
        } else {
            commentEmptyText.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.GONE);
        }

        List<CaseDisplayItem> displayItems = caseModel.getRoomList();
        // One DesignCaseDisplayView is inflated and filled per room item and appended to
        // caseContainer in list order; a null or empty list adds nothing.
        if (null != displayItems && displayItems.size() > 0) {
            for (CaseDisplayItem displayItem : displayItems) {
                DesignCaseDisplayView designCaseDisplayView = (DesignCaseDisplayView) View.inflate(this, R.layout.view_design_case_display, null);
                designCaseDisplayView.setData(displayItem);
                caseContainer.addView(designCaseDisplayView);
            }
        }
    }

    @Override
    public void onPostCommentFailed(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onCaseUnliked() {
        likeIcon.setSelected(false);
        // Only the displayed number is clamped at 0; the stored count can drop below it, e.g. 0
        // becomes -1 in the model while the text shows 0.
        caseStats.setLikeCount(caseStats.getLikeCount() - 1);
        int likeCount = Math.max(caseStats.getLikeCount(), 0);
        likeCountText.setText(likeCount + "");
    }

    @Override
    public void onLikeFailed(String errMsg) {
        ToastUtil.show(this, errMsg);
        // A failed like attempt leaves the case not liked, so the icon goes back to unselected.
        likeIcon.setSelected(false);
    }

    @Override
    public void setFavorited(boolean state) {
        if (state) {
            favoriteIcon.setSelected(true);
        } else {
            favoriteIcon.setSelected(false);
        }
    }

    @Override
    public void onCaseFavorited() {
        favoriteIcon.setSelected(true);
        caseStats.setFavoriteCount(caseStats.getFavoriteCount() + 1);
        favoriteCountText.setText(caseStats.getFavoriteCount() + "");
    }

    /**
     * A failed un-like leaves the case still liked, so the icon is reselected.
     */
    @Override
    public void onUnlikeFailed(String errMsg) {
        ToastUtil.show(this, errMsg);
        likeIcon.setSelected(true);
    }

    @Override
    public void setCommented(boolean state) {
        if (state) {
            messageIcon.setSelected(true);
        } else {
            messageIcon.setSelected(false);
        }
    }

    @Override
    public void setLiked(boolean state) {
        if (state) {
            likeIcon.setSelected(true);
        } else {
            likeIcon.setSelected(false);
        }
    }

    @Override
    public void onCaseUnfavorited() {
        favoriteIcon.setSelected(false);
        // Same clamping as onCaseUnliked: the model value is decremented and only the shown text
        // is floored at 0.
        caseStats.setFavoriteCount(caseStats.getFavoriteCount() - 1);
        int favoriteCount = Math.max(caseStats.getFavoriteCount(), 0);
        favoriteCountText.setText(favoriteCount + "");
    }

    @Override
    public void onFavoriteFailed(String errMsg) {
        ToastUtil.show(this, errMsg);
        // A failed favorite leaves the case unfavorited, so the icon is cleared.
        favoriteIcon.setSelected(false);
    }

    @Override
    public void onCommentPosted() {
        messageIcon.setSelected(true);
        ToastUtil.show(this, "评论成功");
        // The count is only updated here; the comment rows already shown are left as they are.
        caseStats.setCommentCount(caseStats.getCommentCount() + 1);
        commentCountText.setText(caseStats.getCommentCount() + "");
    }

    @Override
    public void onUnfavoriteFailed(String errMsg) {
        ToastUtil.show(this, errMsg);
        // A failed unfavorite means the case is still a favorite, so the icon is reselected.
        favoriteIcon.setSelected(true);
    }

    @Override
    public void onDesignStatsEmpty() {
        // A fresh model gives the later increment and decrement callbacks an object to work on
        // when the server returned no stats; it also resets both toggles and shows zeros.
        caseStats = new DesignStatsModel();
        likeIcon.setSelected(false);
        favoriteIcon.setSelected(false);
        likeCountText.setText("0");
        commentCountText.setText("0");
        favoriteCountText.setText("0");
    }

    @Override
    public void onLoginRequired() {
        // Uses the application context for the toast before handing off to the login screen.
        Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
        LoginActivity.launch(DesignCaseDetailActivity.this);

    }

    @Override
    public void showDesignDetailError(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void hideLoading() {
        // Dismisses the current dialog but keeps the reference; showLoading dismisses it again
        // before creating a new one.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Checks for empty content again, so the method also guards direct callers, not just the
     * dialog.
     */
    public void submitComment(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "评论内容不可以为空");
        } else {
            presenter.postComment(caseId, content);
        }
    }

    /**
     * Binds every view and registers click targets; it must run after setContentView, since all
     * lookups go through the inflated layout.
     */
    public void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_rr);
        backIcon = (ImageView) findViewById(R.id.back_image);
        shareIcon = (ImageView) findViewById(R.id.share_iamge);
        titleText = (TextView) findViewById(R.id.title_text);
        coverImage = (ImageView) findViewById(R.id.cover_image);
        statusLayout = (RelativeLayout) findViewById(R.id.zhuangtailan_rr);
        //scrollview
        scrollView = (ScrollView) findViewById(R.id.sc_view);
        //设计师
        designerHeaderImage = (ImageView) findViewById(R.id.round_img_header);
        designerNameText = (TextView) findViewById(R.id.tv_designer_name);
        companyNameText = (TextView) findViewById(R.id.tv_company_name);
        //设计图的说明
        descText = (TextView) findViewById(R.id.tv_desc);
        styleDescText = (TextView) findViewById(R.id.tv_style_desc);
        houseTypeText = (TextView) findViewById(R.id.tv_house_type);
        cityText = (TextView) findViewById(R.id.tv_city);
        addressText = (TextView) findViewById(R.id.tv_address);
        areaText = (TextView) findViewById(R.id.tv_area);
        //相似案例
        similarImage1 = (ImageView) findViewById(R.id.img_similar_1);
        similarImage2 = (ImageView) findViewById(R.id.img_similar_2);
        similarStyleText1 = (TextView) findViewById(R.id.tv_similar_style_1);
        similarStyleText2 = (TextView) findViewById(R.id.tv_similar_style_2);
        similarAreaText1 = (TextView) findViewById(R.id.tv_similar_area_1);
        similarAreaText2 = (TextView) findViewById(R.id.tv_similar_area_2);
        similarLayout1 = (LinearLayout) findViewById(R.id.ll_similar_1);
        similarLayout2 = (LinearLayout) findViewById(R.id.ll_similar_2);
        //按钮
        likeCountText = (TextView) findViewById(R.id.tv_like_num);
        favoriteCountText = (TextView) findViewById(R.id.tv_favorite_num);
        commentCountText = (TextView) findViewById(R.id.tv_comment_num);
        showMoreText = (TextView) findViewById(R.id.tv_show_more_comment);
        // Tapping "show more" opens the separate comments screen, handled in onClick.
        showMoreText.setOnClickListener(this);
        commentEmptyText = (TextView) findViewById(R.id.tv_comment_not_data);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        caseContainer = (LinearLayout) findViewById(R.id.ll_design_case_container);
        likeIcon = (ImageView) findViewById(R.id.img_zan_case);
        favoriteIcon = (ImageView) findViewById(R.id.img_favorite_case);
        messageIcon = (ImageView) findViewById(R.id.img_message_case);
        // The like and favorite taps are caught on the surrounding layouts, while their icons only
        // show state.
        findViewById(R.id.ll_zan).setOnClickListener(this);
        findViewById(R.id.ll_fav).setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        //头像点击进入设计师页面
        findViewById(R.id.rl_designer).setOnClickListener(this);
        findViewById(R.id.round_img_header).setOnClickListener(this);
        findViewById(R.id.ll_mes).setOnClickListener(this);
        lookForLayout = (RelativeLayout) findViewById(R.id.lookfor_rr);
        // Switches the title bar between transparent, half-transparent and opaque white as the
        // page scrolls.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Converting to dp and back rounds to roughly scrollY again: at density 3, scrollY
                // 100 gives 300 px, then 300 / 3 + 0.5 = 100.5, cast to 100.
                int dp = dpToPx(getApplicationContext(), scrollY);
                int dp2 = pxToDp(getApplicationContext(), dp);
                Log.e("onScrollChange", "onScrollChange: " + dp2);
                // Between 41 and 199 the bar is partly transparent white with dark icons and the
                // title shown.
                if (dp2 > 40 && dp2 < 200) {
                    titleLayout.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
                    statusLayout.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
                    backIcon.setBackgroundResource(R.mipmap.icon_back_black);
                    shareIcon.setBackgroundResource(R.mipmap.icon_sharetag);
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    // Below 40 the bar is fully transparent with white icons and no title; exactly
                    // 40 and 200 or more fall to the opaque white branch.
                    if (dp2 < 40) {
                        titleLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                        statusLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                        titleText.setVisibility(View.GONE);
                        backIcon.setBackgroundResource(R.mipmap.icon_back_white);
                        shareIcon.setBackgroundResource(R.mipmap.icon_share_white);
                    } else {
                        titleLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                        statusLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                        backIcon.setBackgroundResource(R.mipmap.icon_back_black);
                        shareIcon.setBackgroundResource(R.mipmap.icon_sharetag);
                        titleText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 初始化拿出来的参数
     */
    public void initData() {
        // A missing "id" extra gives 0, which is still sent to the presenter calls below.
        caseId = getIntent().getIntExtra("id", 0);
        flag = getIntent().getStringExtra("flag");
        // The activity is passed twice to the presenter.
        presenter = new DesignerPresenter2(this, this);

        // These four requests go out before the detail load; their answers arrive through
        // showDesignStats or onDesignStatsEmpty and the setCommented, setFavorited and setLiked
        // callbacks.
        presenter.loadCaseCounts(caseId);
        presenter.checkCommented(caseId);
        presenter.checkFavorited(caseId);
        presenter.checkLiked(caseId);

        // In "order" mode the design info is loaded and the comment, similar-case and user-action
        // sections are hidden, so only the case content is shown.
        if ("order".equals(flag)) {
            presenter.loadDesignInfo(caseId);
            findViewById(R.id.case_comments).setVisibility(View.GONE);
            findViewById(R.id.case_similar).setVisibility(View.GONE);
            findViewById(R.id.case_user_operation).setVisibility(View.GONE);
            findViewById(R.id.divider_user_operation).setVisibility(View.GONE);
        } else {
            presenter.loadDesignDetail(caseId);
        }
        // Built after the presenter calls; the share listener uses it only once the popup has been
        // shown from onClick.
        shareHelper = new SharePopup(this);
        shareHelper.setOnShareListener(shareListener);
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id: the header opens the designer page, the like and favorite
        // layouts toggle state, the message icon opens the comment dialog, and the similar-case
        // layouts open another case.
        switch (v.getId()) {
            case R.id.round_img_header://点击头像进入设计师页面
                // The header can be tapped before the detail has loaded, so the designer id is
                // read only once caseInfo exists.
                if (null != caseInfo) {
                    DesignerDetailActivity.start(this, caseInfo.getDesignerId());
                }
                break;
            case R.id.back_rr:
                finish();
                break;
            case R.id.ll_fav:
                toggleFavorite();
                break;
            case R.id.tv_show_more_comment://点击显示更多（进入评论）
                DesignCaseCommentsActivity.open(this, caseId);
                break;
            case R.id.share_rr://点击分享
                shareHelper.showPopup();
                break;
            case R.id.img_message_case://点击评论
                showCommentDialog();
                break;
            case R.id.ll_zan://点击喜欢（点赞）
                toggleLike();
                break;
            case R.id.ll_similar_1:
                // similarCaseId1 and similarCaseId2 hold 0 until showDesignDetail has received two
                // similar cases, and openSimilarCase then only shows a toast.
                openSimilarCase(similarCaseId1);
                break;
            case R.id.ll_similar_2:
                openSimilarCase(similarCaseId2);
                break;
            case R.id.lookfor_rr:
                //预约设计师
                AppointmentDesignerActivity.launch(DesignCaseDetailActivity.this, caseInfo.getDesignerId());
                break;
            default:
                break;
        }
    }
}
