/*
 * Hosts the style test as numbered steps in one container: step 0 shows BeginFragment, step 1 a
 * fresh StyleTestFragment, and step 2 submits the answers. Both fragments report back through
 * onEvent, which calls showStep, while the question fragment fills result through onResult. Step 2
 * checks every field of result, posts it, and on success opens StyleTestResultActivity with the
 * same object. Back navigation walks the question pages down before returning to step 0, and the
 * close button offers a confirmed reset.
 */
package com.teltedor.brasavik.app.main.styletest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.StyleTestApi;
import com.teltedor.brasavik.entity.StyleTestResult;
import com.teltedor.brasavik.share.area.AreaPicker;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.callback.ItemEventCallback;
import com.brasavik.common.framework.BaseActivity;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.view.dialog.ConfirmDialog;
import com.brasavik.common.view.dialog.LoadingDialog;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

public class StyleTestActivity extends BaseActivity implements View.OnClickListener, ResultListener, ItemEventCallback {

    protected ViewGroup titleBar;                           //标题栏
    protected ViewGroup rootView;
    private BeginFragment beginFragment;
    private StyleTestFragment questionFragment;
    private StyleTestResult result;
    private AreaPicker presenter;
    /**
     * Step now shown: 0 start, 1 questions, 2 submit; goBack reads it to decide between paging
     * back and leaving the activity.
     */
    private int currentStep = 0;
    private LoadingDialog loadingDialog;
    private ImageView closeButton;
    private final CompositeDisposable disposable = new CompositeDisposable();

    /**
     * currentStep is set before the switch, so step 2 records itself even when the form is
     * incomplete and no fragment changes; goBack handles steps 1 and 2 the same way.
     */
    private void showStep(int nextStep) {
        currentStep = nextStep;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Forward steps slide in from the right and step 0 slides in from the left, so returning
        // to the start looks like a backward move.
        if (nextStep > 0) {
            transaction.setCustomAnimations(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
        } else {
            transaction.setCustomAnimations(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
        }
        switch (nextStep) {
            case 0:
                beginFragment.setEventCallback((ItemEventCallback) this);
                transaction.replace(R.id.gp_body, beginFragment);
                transaction.commit();
                TitleBarViews.setTitleRes(this, titleBar, R.string.style_test_title);
                if (closeButton != null)
                    closeButton.setVisibility(View.GONE);
                break;
            case 1:
                questionFragment = new StyleTestFragment();
                questionFragment.setEventCallback((ItemEventCallback) this);
                questionFragment.setCallback((ResultListener) this);
                transaction.replace(R.id.gp_body, questionFragment);
                transaction.commit();
                TitleBarViews.setTitleRes(this, titleBar, R.string.empty);
                // The close button is added to the title bar once and afterwards only shown or
                // hidden, so repeated visits to step 1 do not stack buttons.
                if (closeButton == null)
                    closeButton = TitleBarViews.addRightImageButton(this, titleBar, R.mipmap.icon_close, closeClickListener);
                closeButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Nothing is fetched until isFormComplete passes; otherwise it has already shown a
                // toast and the current fragment stays.
                if (isFormComplete()) {
                    fetchResult();
                }
                break;
        }

    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, StyleTestActivity.class));
    }

    /**
     * Posts result on an IO thread and handles the reply on the main thread; the subscription is
     * kept in disposable so onDestroy can dispose it.
     */
    private void fetchResult() {
        showLoading();
        StyleTestApi api = ApiClientFactory.createRxService(this, "http://m.homedesign.example/", StyleTestApi.class);
        disposable.add(api.postStyleTest(result).map(new Function<ResponseBody, HttpResult<String>>() {
            @Override
            public HttpResult apply(ResponseBody responseBody) throws IOException {
                return new HttpResult<>(responseBody.string());
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult httpResult) {
                // The server reply is not inspected; success opens the result screen with the
                // locally collected result.
                hideLoading();
                // 进入结果页
                StyleTestResultActivity.start(StyleTestActivity.this, result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                hideLoading();
                ToastUtil.show(StyleTestActivity.this, "获取测试结果失败，请重试");
                if (throwable instanceof HttpException) {
                    ((HttpException) throwable).code();
                }
            }
        }));
    }

    /**
     * Checks fields in a fixed order and toasts only the first missing one, e.g. with area and sex
     * set but age empty it shows the age prompt; a city equal to "未选择" counts as missing. A null
     * result returns false without a toast.
     */
    private boolean isFormComplete() {
        if (result == null)
            return false;
        String errorMsg = null;
        if (TextUtils.isEmpty(result.getHouseAreaRange()))
            errorMsg = "请选择房屋面积";
        else if (TextUtils.isEmpty(result.getSex()))
            errorMsg = "请选择性别";
        else if (TextUtils.isEmpty(result.getAgeRange()))
            errorMsg = "请选择年龄";
        else if (TextUtils.isEmpty(result.getDecorationStyle()))
            errorMsg = "请选择风格";
        else if (TextUtils.isEmpty(result.getCity()) || "未选择".equals(result.getCity()))
            errorMsg = "请选择城市";

        if (errorMsg != null) {
            ToastUtil.show(this, errorMsg);
            return false;
        }
        return true;
    }

    /**
     * Any dialog still held is dismissed first, so this activity shows at most one loading dialog
     * at a time.
     */
    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }

    private void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void goBack() {
        // Maps the question page to the one before it, e.g. page 3 goes to 2 and page 1 to 0; on
        // page 0 or any other page it returns to step 0 instead. previousPage stays 0 for that
        // case and for step 0.
        int previousPage = 0;
        switch (currentStep) {
            case 1:
            case 2:
                switch (questionFragment.getCurrentPage()) {
                    case 2:
                        previousPage = 1;
                        questionFragment.getViewPager().setCurrentItem(previousPage);
                        break;
                    case 3:
                        previousPage = 2;
                        questionFragment.getViewPager().setCurrentItem(previousPage);
                        break;
                    case 4:
                        previousPage = 3;
                        questionFragment.getViewPager().setCurrentItem(previousPage);
                        break;
                    case 1:
                        questionFragment.getViewPager().setCurrentItem(previousPage);
                        break;
                    default:
                        showStep(0);
                        break;
                }
                break;
            default:
                super.goBack();
                break;
        }
        // Runs on every path, step 0 included, so questionFragment must be non-null; initData
        // creates one before the first showStep, which keeps this call valid.
        questionFragment.setCurrentPage(previousPage);
    }

    @Override
    public void onResult(StyleTestResult result) {
        this.result = result;
    }

    @Override
    public void onEvent(short actionType) {
        // Action types from the fragments are used directly as step numbers, e.g. 1 from
        // BeginFragment opens the questions.
        showStep((int) actionType);
    }

    @Override
    protected void initViews() {
        titleBar = (ViewGroup) findViewById(R.id.gp_titleview);
        rootView = (ViewGroup) findViewById(R.id.activity_root);
        rootView.setBackgroundResource(R.mipmap.bg_style_test);
        // With a translucent status bar, the root gets top padding equal to the status bar height
        // so content starts below it; the listener removes itself so this happens once.
        if (BaseApplication.statusBarTranslucent) {
            final ViewGroup root = (ViewGroup) findViewById(R.id.gp_root);
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    root.setPadding(0, WindowUtils.getStatusBarHeight(StyleTestActivity.this), 0, 0);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_style_test;
    }

    @Override
    protected void initData() {
        // The back icon uses this activity as its listener; onClick reacts to the id btn_topl_img
        // and routes it to goBack.
        TitleBarViews.addLeftImageButton(this, titleBar, R.mipmap.icon_back_black, this);
        beginFragment = new BeginFragment();
        // Created here, ahead of step 1, so goBack and the close dialog have an instance to call
        // before the question step has run.
        questionFragment = new StyleTestFragment();
        presenter = new AreaPicker(this);
        presenter.hideDistrictWheel();
        showStep(0);
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes a pending submit so its callbacks do not run after the activity is
        // destroyed.
        disposable.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topl_img:
                this.goBack();
                break;
        }
    }

    public AreaPicker getPresenter() {
        return presenter;
    }

    /**
     * Asks for confirmation before leaving the questions; only action type 12 from the dialog
     * resets to step 0 and page 0, any other type leaves everything as it was.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ConfirmDialog dialog = new ConfirmDialog();
            Bundle args = new Bundle();
            args.putString("content", "退出后所有选项不会保留哦，确定要退出本次测评吗？");
            args.putString("confirm", "确定");
            args.putString("cancel", "取消");
            dialog.setArguments(args);
            dialog.setActionCallback(new ItemEventCallback() {
                @Override
                public void onEvent(short actionType) {
                    if (12 == actionType) {
                        showStep(0);
                        if (questionFragment != null) {
                            questionFragment.setCurrentPage(0);
                        }
                    }
                }
            });
            dialog.show(getSupportFragmentManager());
        }
    };
}
