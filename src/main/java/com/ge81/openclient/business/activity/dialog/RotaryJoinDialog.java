/*
 * A two-button invitation dialog. The go button navigates to the reward wheel screen and then
 * closes the dialog, and the close button only closes it.
 */
package com.ge81.openclient.business.activity.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ge81.openfoundation.app.AppNavigator;
import com.ge81.openfoundation.widget.BaseDialog;
import com.quark.AiCamera.R;

/**
 * Invites the user to the reward wheel. Its button opens the wheel screen and closes the dialog.
 */
public final class RotaryJoinDialog extends BaseDialog {

    public RotaryJoinDialog() {
        // The dialog_rotary_join layout must hold the go and close views that onCreateView wires
        // to this listener.
        super(R.layout.dialog_rotary_join);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
        savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.dialog_rotary_join_go).setOnClickListener(this);
        view.findViewById(R.id.dialog_rotary_join_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_rotary_join_go:
                // The target is given as a fully qualified class name string with no arguments, so
                // moving or renaming that class means this string must change too.
                AppNavigator.getInstance().navigate("com.ge81.openclient.business.reward.RewardRotary", null);
                dismissDialog();
                break;
            case R.id.dialog_rotary_join_close:
                dismissDialog();
                break;
            default:
                // Other views never get here, because only the two buttons are given this
                // listener.
                break;
        }
    }
}
