/*
 * Hosts one popup fragment chosen by a short code and relays permission results to a
 * PermissionHelper. launch puts the code in the KEY extra. createFragment maps 10 to the
 * customer-service popup and any other code to null.
 */
package com.teltedor.brasavik.app.common.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brasavik.common.framework.SingleFragmentActivity;
import com.brasavik.common.utils.permission.PermissionHelper;

/**
 * 弹出窗口Activity
 */

public class PopupWindowActivity extends SingleFragmentActivity {

    /**
     * Set by CustomServiceFragment when the phone option is chosen, and replaced in
     * onRequestPermissionsResult.
     */
    public PermissionHelper permissionRequest; // 权限请求辅助类

    public static final void launch(Context context, short popupType) {
        Intent intent = new Intent();
        intent.putExtra("KEY", popupType);
        intent.setClass(context, PopupWindowActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment(short code) {
        Fragment fragment = null;
        switch (code) {
            default:
                break;
            case 10: // 客服弹窗
                fragment = new CustomServiceFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A fresh helper built from this activity receives the raw results and replaces whatever
        // the field held.
        permissionRequest = new PermissionHelper.PermissionRequestBuilder(this).build();
        permissionRequest.handleResult(requestCode, permissions, grantResults);
    }
}
