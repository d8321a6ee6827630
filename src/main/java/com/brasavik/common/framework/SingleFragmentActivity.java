/*
 * Activity that hosts a single fragment in a full-screen FrameLayout it builds itself. onCreate
 * removes any fragments restored by the fragment manager, reads the fragment type from the "KEY"
 * short extra and asks the subclass to create the fragment; a null fragment finishes the activity.
 * If the fragment is a PageContent, it receives back presses and, when this activity is an
 * ItemEventCallback, that callback. onDestroy releases it.
 */
package com.brasavik.common.framework;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.brasavik.common.Resources2.Id;
import com.brasavik.common.callback.ItemEventCallback;
import com.brasavik.common.page.PageContent;

public abstract class SingleFragmentActivity extends CommonActivity {

    protected short fragmentType;
    protected PageContent currentFragment;

    protected abstract Fragment createFragment(short type);

    private final void loadFragment() {
        Fragment fragment = createFragment(fragmentType);

        if (fragment != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();

            transaction.add(Id.gpContainer, fragment);

            transaction.commit();

            if (fragment instanceof PageContent) {
                currentFragment = (PageContent) fragment;

                if (this instanceof ItemEventCallback) {
                    currentFragment.setItemEventCallback((ItemEventCallback) this);
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected boolean handleBack() {
        if (currentFragment != null) {
            return currentFragment.handleBack();
        } else {
            return super.handleBack();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(Id.gpContainer);
        setContentView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // fragmentType is still 0 here because it is read from the intent only below. As a result,
        // fragments restored after recreation are removed before a new one is added to the same
        // container.
        if(fragmentType == 0 && getSupportFragmentManager().getFragments() != null) {
            FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored != null) {
                    removal.remove(restored);
                }
            }
            removal.commit();
        }

        // A missing extra gives type 0, which is passed to createFragment as is.
        fragmentType = getIntent().getShortExtra("KEY", (short) 0);
        loadFragment();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();

        // Drops the callback and the reference, so the fragment no longer points back to this
        // activity once it is destroyed.
        if(currentFragment != null) {
            currentFragment.release();
            currentFragment.setItemEventCallback(null);
            currentFragment = null;
        }

        releaseResources();
    }
}
