package com.ge81.openfoundation.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ge81.openfoundation.app.AppNavigator;

/**
 * Dialog fragment showing one layout on the activity in front. Subclasses find their views in
 * onCreateView after calling super, and handle clicks in onClick.
 */
public class BaseDialog extends DialogFragment implements View.OnClickListener {

    private final int layoutResId;

    protected ItemSelectListener itemSelectListener;

    private DialogInterface.OnDismissListener onDismissListener;

    // The dialog that dismissDialog closed: its listener runs even once the fragment is removed.
    private DialogInterface requestedDismiss;

    public interface ItemSelectListener {
        /**
         * Returns true to keep the dialog open.
         */
        boolean onItemSelected(int which);
    }

    public BaseDialog(int layoutResId) {
        this.layoutResId = layoutResId;
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onClick(View v) {
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void show() {
        showDialog();
    }

    /**
     * Shows the dialog at once on the activity in front. False when there is no fragment
     * activity in front, or it can no longer take fragments.
     */
    public boolean showDialog() {
        final Activity activity = AppNavigator.getInstance().getCurrentActivity();
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return false;
        }
        final FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return false;
        }
        // A dismissal still pending ends first, so a dialog closed just now can be shown again.
        fragmentManager.executePendingTransactions();
        if (!isAdded()) {
            showNow(fragmentManager, getClass().getName());
        }
        return true;
    }

    /**
     * Closes the dialog if it is shown; does nothing otherwise.
     */
    public void dismissDialog() {
        if (isAdded()) {
            requestedDismiss = getDialog();
            dismissAllowingStateLoss();
        }
    }

    /**
     * Same as dismissDialog: safe before the dialog was shown and after the state was saved.
     */
    @Override
    public void dismiss() {
        dismissDialog();
    }

    /**
     * Runs the listener when the dialog was closed by the user or by dismissDialog, not when it
     * goes away with its activity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        final boolean requested = dialog == requestedDismiss;
        final boolean current = dialog == getDialog() && isAdded();
        if (current) {
            super.onDismiss(dialog);
        }
        if ((requested || current) && onDismissListener != null) {
            requestedDismiss = null;
            onDismissListener.onDismiss(dialog);
        }
    }
}
