/*
 * Gives activities a fixed creation order (layout, then views, then data) and forwards onStop to
 * an optional StopListener. onResume runs a first-resume hook that subclasses may override.
 */
package com.brasavik.common.framework;

import android.os.Bundle;

public abstract class BaseActivity extends CommonActivity {
    private StopListener stopListener;
    protected boolean firstResume = true;

    protected boolean isForceReload() {
        return false;
    }

    protected void onFirstResume() {
        // firstResume is cleared only once a stop listener has been set. isForceReload lets a
        // subclass pass this check even after the first resume.
        if ((firstResume || isForceReload()) && stopListener != null) {
            firstResume = false;
        }
    }

    protected void setStopListener(StopListener listener) {
        this.stopListener = listener;
    }

    protected abstract void initViews();
    protected abstract int getLayoutId();
    protected abstract void initData();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onFirstResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (stopListener != null) {
            stopListener.onActivityStop();
        }
    }
}
