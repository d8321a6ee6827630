// Stand-in for android.support.v4.app.Fragment (Google support library v4, not served on Maven Central).
// A small working fragment: its FragmentManager drives the lifecycle from the hosting FragmentActivity.
package android.support.v4.app;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment implements ComponentCallbacks {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;
    Bundle mArguments;
    String mTag;
    int mContainerId;
    ViewGroup mContainer;
    View mView;
    boolean mAdded;
    boolean mHidden;
    boolean mDetached;
    boolean mUserVisibleHint = true;

    public Fragment() {
    }

    /**
     * Stores the arguments at any time, unlike the support library, which throws
     * IllegalStateException once the fragment is active.
     */
    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public Context getContext() {
        return mHost;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public final Resources getResources() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return mHost.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(mHost, this);
            mChildFragmentManager.moveToState(mState);
        }
        return mChildFragmentManager;
    }

    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public View getView() {
        return mView;
    }

    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(mHost);
    }

    public void startActivity(Intent intent) {
        checkHost();
        mHost.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        checkHost();
        mHost.startActivityFromFragment(this, intent, requestCode);
    }

    private void checkHost() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onAttach(Context context) {
        if (context instanceof Activity) {
            onAttach((Activity) context);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    @Override
    public void onLowMemory() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    // Lifecycle steps, called by FragmentManager.

    void performAttach(FragmentActivity host, FragmentManager manager, Fragment parent) {
        // Overrides that skip super are never detected here, whereas the support library throws
        // SuperNotCalledException for them.
        mHost = host;
        mFragmentManager = manager;
        mParentFragment = parent;
        onAttach((Context) host);
    }

    /**
     * onCreate, onCreateView and onActivityCreated always receive a null Bundle here; the support
     * library passes in the saved state after the fragment is recreated.
     */
    void performCreate() {
        onCreate(null);
        mState = CREATED;
        if (mChildFragmentManager != null) mChildFragmentManager.moveToState(CREATED);
    }

    void performCreateView() {
        mView = onCreateView(getLayoutInflater(null), mContainer, null);
        if (mView != null) {
            if (mContainer != null && mView.getParent() == null) {
                mContainer.addView(mView);
            }
            if (mHidden) mView.setVisibility(View.GONE);
        }
    }

    void performActivityCreated() {
        onActivityCreated(null);
        mState = ACTIVITY_CREATED;
        if (mChildFragmentManager != null) mChildFragmentManager.moveToState(ACTIVITY_CREATED);
    }

    void performStart() {
        onStart();
        mState = STARTED;
        if (mChildFragmentManager != null) mChildFragmentManager.moveToState(STARTED);
    }

    void performResume() {
        onResume();
        mState = RESUMED;
        if (mChildFragmentManager != null) mChildFragmentManager.moveToState(RESUMED);
    }

    void performPause() {
        if (mChildFragmentManager != null) mChildFragmentManager.moveToState(STARTED);
        onPause();
        mState = STARTED;
    }

    void performStop() {
        if (mChildFragmentManager != null) mChildFragmentManager.moveToState(ACTIVITY_CREATED);
        onStop();
        mState = ACTIVITY_CREATED;
    }

    void performDestroyView() {
        if (mChildFragmentManager != null) mChildFragmentManager.moveToState(CREATED);
        onDestroyView();
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
        mState = CREATED;
    }

    void performDestroy() {
        if (mChildFragmentManager != null) mChildFragmentManager.moveToState(INITIALIZING);
        onDestroy();
        mState = INITIALIZING;
    }

    void performDetach() {
        onDetach();
        mHost = null;
        mFragmentManager = null;
        mParentFragment = null;
        mChildFragmentManager = null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (mTag != null ? " " + mTag : "") + "}";
    }
}
