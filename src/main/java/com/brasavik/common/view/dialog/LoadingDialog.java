/*
 * Shows a title-less dialog holding only a spinner on a transparent background. Touches outside do
 * not close it, and the back key goes to an optional OnBackListener. When back is released, the
 * dialog is dismissed first and then the listener runs. Without a listener, back is consumed and
 * the dialog stays up.
 */
package com.brasavik.common.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class LoadingDialog extends DialogFragment {

    private OnBackListener onBackListener;

    public interface OnBackListener {
        void onBack();
    }

    public void setOnBackListener(OnBackListener listener) {
        this.onBackListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(getActivity()));
        if (dialog.getWindow() != null) {
            // A fully transparent window background hides the default dialog frame, leaving only
            // the ProgressBar visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one press fires once. Consuming the up event here
                // also keeps the dialog's default back handling from cancelling it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (onBackListener != null) {
                        dismissDialog();
                        onBackListener.onBack();
                    }
                    // Back is consumed even when no listener is set, so in that case the back key
                    // cannot close the dialog at all.
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /**
     * The isAdded check turns a call before show, or a repeated call, into a no-op. Allowing state
     * loss lets the dismiss run after onSaveInstanceState without an exception.
     */
    public void dismissDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
