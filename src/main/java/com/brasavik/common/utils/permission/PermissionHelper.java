/*
 * Runs an Android runtime-permission request and reports one of three outcomes through a callback.
 * A builder collects permissions and a callback, and build() checks at once which permissions are
 * missing. If none are missing it reports a grant immediately; otherwise it asks the system for
 * them. The page forwards its result to handleResult, and the static pending field lets a helper
 * without a callback pass that result on to the waiting helper.
 */
package com.brasavik.common.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：build() 时检查并申请，结果交给页面的 onRequestPermissionsResult 转过来
 */
public class PermissionHelper {

    /**
     * Every helper uses this one request code, so handleResult ignores results that carry any
     * other code.
     */
    private static final int REQUEST_CODE = 0x7e1;

    /** 正在等待结果的申请（页面用一个空的 PermissionHelper 转交结果时交给它） */
    private static PermissionHelper pending;

    private Activity activity;
    private PermissionCallback callback;
    private final String[] permissions;

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();

        default void onPermissionRationale() {
            onPermissionDenied();
        }
    }

    private PermissionHelper(PermissionRequestBuilder builder) {
        this.activity = builder.activity;
        this.callback = builder.callback;
        this.permissions = builder.permissions.toArray(new String[0]);
    }

    private void request() {
        // When there is nothing to ask for, or no activity, no callback is made at all.
        if (permissions.length == 0 || activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
        } else {
            // Only one waiting helper is remembered, so a second request made before the first
            // result arrives replaces it.
            pending = this;
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        // A helper without a callback acts as a relay: it forwards the result to the waiting
        // helper and stops.
        if (callback == null && pending != null && pending != this) {
            pending.handleResult(requestCode, permissions, grantResults);
            return;
        }
        // Pending is cleared before the request code is checked, so even a result with a
        // mismatched code ends the wait.
        if (pending == this) {
            pending = null;
        }
        if (requestCode != REQUEST_CODE || callback == null || activity == null) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as a denial.
        if (grantResults.length == 0) {
            callback.onPermissionDenied();
            return;
        }
        // The first refused entry decides the outcome. Here the permissions parameter, which
        // shadows the field, lines up with grantResults, so for results [GRANTED, DENIED] the
        // rationale check uses permissions[1].
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    callback.onPermissionRationale();
                } else {
                    callback.onPermissionDenied();
                }
                return;
            }
        }
        callback.onPermissionGranted();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        handleResult(requestCode, permissions, grantResults);
    }

    public void handleRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        handleResult(requestCode, permissions, grantResults);
    }

    /**
     * Clears the activity and callback so that a result arriving later triggers no callback, and
     * frees the pending slot if it holds this helper.
     */
    public void release() {
        if (pending == this) {
            pending = null;
        }
        activity = null;
        callback = null;
    }

    public static class PermissionRequestBuilder {
        private final Activity activity;
        private final List<String> permissions = new ArrayList<>();
        private PermissionCallback callback;

        public PermissionRequestBuilder(Activity activity) {
            this.activity = activity;
        }

        public PermissionRequestBuilder addPermission(String permission) {
            permissions.add(permission);
            return this;
        }

        public PermissionRequestBuilder permissions(String... permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public PermissionRequestBuilder setCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public PermissionRequestBuilder callback(PermissionCallback callback) {
            return setCallback(callback);
        }

        /**
         * The request starts inside build(), so the callback must be set first; when nothing is
         * missing, it fires before build() returns.
         */
        public PermissionHelper build() {
            PermissionHelper helper = new PermissionHelper(this);
            helper.request();
            return helper;
        }
    }
}
