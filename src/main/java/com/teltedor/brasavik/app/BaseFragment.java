/*
 * Base for the app's fragments. onCreateView inflates the layout through createView only once,
 * looks up the shared header and tip views and runs initViews; later calls reuse that same root
 * after detaching it from its old parent. Data loads lazily: loadData runs the first time the view
 * exists and the user-visible hint is true, whichever of those two comes second. After that,
 * isDataLoaded blocks further loads. onResume and onPause report page start and end to the
 * analytics agent.
 */
package com.teltedor.brasavik.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 基类的Fragment
 */
public abstract class BaseFragment extends Fragment {
    protected boolean isViewCreated;
    /**
     * Set right after loadData returns; clearing it lets the next visibility or view-creation
     * check load again.
     */
    protected boolean isDataLoaded;
    protected ScrollView tipLayout;
    protected LinearLayout tipContentLayout;
    protected TextView tipContentText;
    protected ImageView tipContentImage;
    protected ImageView headerMessageImage;
    protected ImageView headerSettingImage;
    protected TextView headerTitleText;
    protected View rootView;
    private Dialog loadingDialog;

    /**
     * Example in a pager: the fragment is created off screen, so onCreateView sets isViewCreated
     * but the hint is false and nothing loads. When setUserVisibleHint(true) arrives, the data
     * loads once, and later view re-creations skip loading because isDataLoaded stays true.
     */
    private void tryLazyLoad() {
        if (isViewCreated && getUserVisibleHint() && !isDataLoaded) {
            loadData();
            isDataLoaded = true;
        }
    }

    /**
     * Like the other two setters, this ignores invalid input and views missing from the layout,
     * leaving the current image, text or visibility unchanged.
     */
    protected void setTipImage(int resId) {
        if (resId <= 0 || tipContentImage == null) return;
        tipContentImage.setImageResource(resId);
    }

    protected void setTipText(CharSequence text) {
        if (TextUtils.isEmpty(text) || tipContentText == null) return;
        tipContentText.setText(text);
    }

    protected void setHeaderTitle(CharSequence title) {
        if (TextUtils.isEmpty(title) || headerTitleText == null) return;
        headerTitleText.setVisibility(View.VISIBLE);
        headerTitleText.setText(title);
    }

    /**
     * The dialog is built once from the fragment's context and reused; show is skipped while it is
     * already visible.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            String message = "";
            loadingDialog = LoadingDialog.create(this.getContext(), message);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated and initViews runs only on the first call; later calls, including
        // after the view has been destroyed and recreated, return the cached root.
        if (rootView == null) {
            rootView = createView(inflater, container);

            headerTitleText = rootView.findViewById(R.id.header_title_tv);
            tipLayout = rootView.findViewById(R.id.tip_layout);
            tipContentLayout = rootView.findViewById(R.id.tip_content_ll);
            tipContentImage = rootView.findViewById(R.id.tip_content_iv);
            tipContentText = rootView.findViewById(R.id.tip_content_tv);
            headerSettingImage = rootView.findViewById(R.id.header_setting_iv);
            headerMessageImage = rootView.findViewById(R.id.header_message_iv);

            initViews();
        }
        // 复用rootView时先将其从父视图中移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so adding the cached root to a new container while it
        // is still attached elsewhere would throw IllegalStateException.
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Nothing shown here resets this flag, so after the first creation it stays true for the
        // life of the instance.
        isViewCreated = true;

        // initData runs on every onCreateView, including when the root is reused, while initViews
        // ran only once.
        initData(savedInstanceState);
        tryLazyLoad();

        return rootView;
    }

    /**
     * Dims the host activity by changing its window alpha; the fragment must be attached, because
     * getActivity() returns null otherwise.
     */
    public void setWindowAlpha(float alpha) {
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void showToast(CharSequence msg) {
        // Toasts are dropped when the fragment is detached or the host activity is finishing.
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            ToastUtil.show(this.getContext(), msg);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Uses the same gate as tryLazyLoad; this covers the case where the view already exists
        // before the fragment becomes visible.
        if (isVisibleToUser && isViewCreated && !isDataLoaded) {
            loadData();
            isDataLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving state is handed entirely to the subclass's saveState.
        saveState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract void saveState(Bundle outState);

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the runtime subclass's simple name, so each fragment is reported
        // separately.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Restores full window alpha when the popup this listener is set on is dismissed, undoing
     * setWindowAlpha.
     */
    public class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    }
}
