// Stand-in for android.support.v4.app.DialogFragment (Google support library v4, not served on Maven Central).
// A fragment that shows its content in a Dialog while it is started.
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class DialogFragment extends Fragment
        implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    Dialog mDialog;
    boolean mCancelable = true;
    private boolean mDismissed = true;
    private FragmentManager mShownManager;

    public DialogFragment() {
    }

    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownManager = manager;
        manager.beginTransaction().add(this, tag).commit();
    }

    /**
     * Commits the removal allowing state loss, just as dismissAllowingStateLoss does; in the
     * support library, dismiss uses a plain commit, which throws once state is saved.
     */
    public void dismiss() {
        dismissInternal();
    }

    public void dismissAllowingStateLoss() {
        dismissInternal();
    }

    private void dismissInternal() {
        if (mDismissed) return;
        mDismissed = true;
        if (mDialog != null) mDialog.dismiss();
        // dismissed before the add ran: the remove queues behind it, as in the support library
        FragmentManager manager = getFragmentManager() != null ? getFragmentManager() : mShownManager;
        if (manager != null) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mDismissed = false; // also when added by a transaction instead of show()
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) mDialog.setCancelable(cancelable);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    /**
     * Creates the dialog even when the fragment is added to a container; the support library shows
     * a dialog only when it has no container view.
     */
    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        if (mDialog == null) mDialog = onCreateDialog(savedInstanceState);
        return LayoutInflater.from(mDialog != null ? mDialog.getContext() : getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mDialog == null) return;
        View view = getView();
        if (view != null) mDialog.setContentView(view);
        mDialog.setOwnerActivity(getActivity());
        mDialog.setCancelable(mCancelable);
        mDialog.setOnCancelListener(this);
        mDialog.setOnDismissListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDialog != null) mDialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDialog != null) mDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissInternal();
    }
}
