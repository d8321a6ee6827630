// Stand-in for android.support.v4.app.FragmentTransaction (Google support library v4, not served on Maven Central).
// Records add/replace/remove/hide/show/detach/attach and runs them on its FragmentManager when committed.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;
    private static final int OP_HIDE = 4;
    private static final int OP_SHOW = 5;
    private static final int OP_DETACH = 6;
    private static final int OP_ATTACH = 7;

    private final FragmentManager mManager;
    private final ArrayList<Integer> mCmds = new ArrayList<>();
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    private FragmentTransaction op(int cmd, Fragment fragment) {
        mCmds.add(cmd);
        mFragments.add(fragment);
        return this;
    }

    private FragmentTransaction doAdd(int cmd, int containerViewId, Fragment fragment, String tag) {
        // A tag that differs from the fragment's existing tag just overwrites it here, whereas the
        // support library throws IllegalStateException.
        if (tag != null) fragment.mTag = tag;
        if (containerViewId != 0) fragment.mContainerId = containerViewId;
        return op(cmd, fragment);
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return doAdd(OP_ADD, 0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return doAdd(OP_ADD, containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return doAdd(OP_ADD, containerViewId, fragment, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return doAdd(OP_REPLACE, containerViewId, fragment, null);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(OP_REMOVE, fragment);
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(OP_HIDE, fragment);
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(OP_SHOW, fragment);
    }

    public FragmentTransaction detach(Fragment fragment) {
        return op(OP_DETACH, fragment);
    }

    public FragmentTransaction attach(Fragment fragment) {
        return op(OP_ATTACH, fragment);
    }

    /**
     * Both animations are ignored here, unlike the support library, which applies them to
     * operations added after this call.
     */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return this;
    }

    public int commit() {
        if (mCommitted) throw new IllegalStateException("commit already called");
        mCommitted = true;
        mManager.enqueue(this);
        // Always 0 here, while the support library returns the back stack entry id, or a negative
        // number without addToBackStack.
        return 0;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    public void commitNowAllowingStateLoss() {
        commit();
        // Runs every pending transaction of the manager, not only this one as in the support
        // library.
        mManager.executePendingTransactions();
    }

    Fragment findAddedByTag(String tag) {
        for (int i = 0; i < mCmds.size(); i++) {
            int cmd = mCmds.get(i);
            if ((cmd == OP_ADD || cmd == OP_REPLACE) && tag.equals(mFragments.get(i).mTag)) return mFragments.get(i);
        }
        return null;
    }

    void run() {
        for (int i = 0; i < mCmds.size(); i++) {
            Fragment f = mFragments.get(i);
            switch (mCmds.get(i)) {
                case OP_REPLACE:
                    for (Fragment old : new ArrayList<>(mManager.mAdded)) {
                        if (old != f && old.mContainerId == f.mContainerId) mManager.removeFragment(old);
                    }
                    mManager.addFragment(f);
                    break;
                case OP_ADD:
                    mManager.addFragment(f);
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(f);
                    break;
                case OP_HIDE:
                    mManager.showFragment(f, false);
                    break;
                case OP_SHOW:
                    mManager.showFragment(f, true);
                    break;
                case OP_DETACH:
                    mManager.detachFragment(f, true);
                    break;
                case OP_ATTACH:
                    mManager.detachFragment(f, false);
                    break;
            }
        }
    }
}
