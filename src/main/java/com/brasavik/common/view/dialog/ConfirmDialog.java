/*
 * Builds a two-button AlertDialog from fragment arguments and reports the pressed button as a
 * short action code through an optional ItemEventCallback. Callers set the arguments and callback,
 * then call show(manager). onCreateDialog reads the labels with defaults, and both button
 * listeners funnel into onAction.
 */
package com.brasavik.common.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.brasavik.common.callback.ItemEventCallback;

/**
 * 确认对话框，参数 content / confirm / cancel，点击结果通过 ItemEventCallback 返回
 */
public class ConfirmDialog extends DialogFragment {

    public static final short ACTION_CANCEL = 11;
    public static final short ACTION_CONFIRM = 12;

    /**
     * This field is not saved in the fragment state, so a dialog recreated by the framework has no
     * callback and its clicks reach no one.
     */
    private ItemEventCallback actionCallback;

    public void setActionCallback(ItemEventCallback callback) {
        this.actionCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments fall back to an empty Bundle, so each getString below returns its
        // default: an empty message and the 确定/取消 button labels.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new AlertDialog.Builder(getActivity())
                .setMessage(args.getString("content", ""))
                .setPositiveButton(args.getString("confirm", "确定"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAction(ACTION_CONFIRM);
                    }
                })
                .setNegativeButton(args.getString("cancel", "取消"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAction(ACTION_CANCEL);
                    }
                })
                .create();
    }

    /**
     * With no callback set, a click only closes the dialog, which AlertDialog buttons do on their
     * own.
     */
    private void onAction(short action) {
        if (actionCallback != null) {
            actionCallback.onEvent(action);
        }
    }

    /**
     * Uses a fixed tag, so a FragmentManager lookup by "ConfirmDialog" finds the shown instance.
     */
    public void show(FragmentManager manager) {
        show(manager, "ConfirmDialog");
    }
}
