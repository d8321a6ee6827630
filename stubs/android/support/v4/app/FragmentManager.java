// Stand-in for android.support.v4.app.FragmentManager (Google support library v4, not served on Maven Central).
// Keeps the added fragments of one FragmentActivity (or of one parent fragment), runs transactions on the
// main looper and moves every fragment along with the host's lifecycle state.
package android.support.v4.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCurState = Fragment.INITIALIZING;
    private boolean mExecuting;

    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            executePendingTransactions();
        }
    };

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    FragmentActivity getHost() {
        return mParent != null ? mParent.mHost : mActivity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == id) return mAdded.get(i);
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) return null;
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag.equals(mAdded.get(i).mTag)) return mAdded.get(i);
        }
        for (FragmentTransaction t : mPending) {
            Fragment f = t.findAddedByTag(tag);
            if (f != null) return f;
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(mAdded);
    }

    // Nothing here is put on a back stack, so there is never anything to pop.
    public boolean popBackStackImmediate() {
        executePendingTransactions();
        return false;
    }

    public boolean executePendingTransactions() {
        // If this is entered again while it is already running, it returns false; the support
        // library throws IllegalStateException instead.
        if (mExecuting) return false;
        boolean did = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).run();
                did = true;
            }
        } finally {
            mExecuting = false;
        }
        mHandler.removeCallbacks(mExecCommit);
        return did;
    }

    void enqueue(FragmentTransaction t) {
        mPending.add(t);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
    }

    void addFragment(Fragment f) {
        if (!mAdded.contains(f)) mAdded.add(f);
        f.mAdded = true;
        f.mDetached = false;
        moveFragment(f, mCurState);
    }

    void removeFragment(Fragment f) {
        mAdded.remove(f);
        f.mAdded = false;
        moveFragment(f, Fragment.INITIALIZING);
    }

    void detachFragment(Fragment f, boolean detach) {
        f.mDetached = detach;
        moveFragment(f, mCurState);
    }

    void showFragment(Fragment f, boolean show) {
        // Only the flag and the view's visibility change here. The support library also calls the
        // fragment's onHiddenChanged.
        f.mHidden = !show;
        if (f.mView != null) f.mView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void moveToState(int newState) {
        mCurState = newState;
        if (newState >= Fragment.CREATED) executePendingTransactions();
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveFragment(f, newState);
        }
    }

    void dispatchSaveInstanceState() {
        for (Fragment f : new ArrayList<>(mAdded)) {
            // The bundle each fragment fills is dropped. The support library keeps that state to
            // restore the fragment later.
            f.onSaveInstanceState(new Bundle());
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatchSaveInstanceState();
        }
    }

    void dispatchLowMemory() {
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.onLowMemory();
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatchLowMemory();
        }
    }

    void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.onConfigurationChanged(newConfig);
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatchConfigurationChanged(newConfig);
        }
    }

    private void moveFragment(Fragment f, int newState) {
        FragmentActivity host = getHost();
        if (host == null) return;
        if (f.mDetached && newState > Fragment.CREATED) newState = Fragment.CREATED;
        if (f.mState < newState) {
            if (f.mState == Fragment.INITIALIZING) {
                f.performAttach(host, this, mParent);
                f.performCreate();
            }
            if (f.mState == Fragment.CREATED && newState > Fragment.CREATED) {
                f.mContainer = f.mContainerId != 0 ? findContainer(f.mContainerId) : null;
                f.performCreateView();
                f.performActivityCreated();
            }
            if (f.mState == Fragment.ACTIVITY_CREATED && newState > Fragment.ACTIVITY_CREATED) {
                f.performStart();
            }
            if (f.mState == Fragment.STARTED && newState > Fragment.STARTED) {
                f.performResume();
            }
        } else if (f.mState > newState) {
            if (f.mState == Fragment.RESUMED && newState < Fragment.RESUMED) {
                f.performPause();
            }
            if (f.mState == Fragment.STARTED && newState < Fragment.STARTED) {
                f.performStop();
            }
            if (f.mState == Fragment.ACTIVITY_CREATED && newState < Fragment.ACTIVITY_CREATED) {
                f.performDestroyView();
                f.mContainer = null;
            }
            if (f.mState == Fragment.CREATED && newState < Fragment.CREATED) {
                f.performDestroy();
                f.performDetach();
            }
        }
    }

    private ViewGroup findContainer(int id) {
        View v = null;
        if (mParent != null) {
            if (mParent.mView != null) v = mParent.mView.findViewById(id);
        } else {
            v = mActivity.findViewById(id);
        }
        if (!(v instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id)
                    + " for fragment container");
        }
        return (ViewGroup) v;
    }
}
