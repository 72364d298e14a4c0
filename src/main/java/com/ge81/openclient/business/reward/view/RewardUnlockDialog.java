/*
 * A non-cancelable dialog that asks the user to watch an ad to unlock, and records the outcome in
 * the public unlocked flag. The button loads an ad through AdLoader, whose listener, installed by
 * bindAdListener, dismisses the dialog on any result and stores that result. Each showDialog
 * clears the flag first. bindAdListener has to run before the button is pressed, and onCreateView
 * calls it again when the dialog is restored from saved state.
 */
package com.ge81.openclient.business.reward.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ge81.openclient.ad.AdLoader;
import com.ge81.openclient.ad.AdManager;
import com.ge81.openfoundation.widget.BaseDialog;
import com.quark.AiCamera.R;

public final class RewardUnlockDialog extends BaseDialog {

    TextView titleText;
    TextView contentText;
    TextView buttonText;

    AdLoader adLoader;

    public RewardUnlockDialog() {
        super(R.layout.dialog_reward_rotary_unlock);
        setCancelable(false);
    }

    public boolean unlocked;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
        savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleText = view.findViewById(R.id.dialog_reward_rotary_title);
        contentText = view.findViewById(R.id.dialog_reward_rotary_content);
        buttonText = view.findViewById(R.id.dialog_reward_rotary_button);
        buttonText.setOnClickListener(this);
        view.findViewById(R.id.dialog_reward_rotary_close).setOnClickListener(this);

        if (savedInstanceState != null) {
            bindAdListener();
        }

        return view;
    }

    public void bindAdListener() {
        if (adLoader == null) {
            adLoader = new AdLoader(AdManager.getInstance());
        }
        // The loader is built once but the listener is replaced on each call, so repeated calls
        // leave one loader with the newest listener.
        adLoader.listener = new AdLoader.AdLoadListener() {
            @Override
            public void onAdResult(boolean result) {
                // Dismisses on a false result too, and unlocked then becomes false.
                dismissDialog();
                unlocked = result;
            }
        };
    }

    private boolean isUnlocked() {
        return unlocked;
    }


    @Override
    public boolean showDialog() {
        // Clears any earlier result so each new showing starts locked.
        unlocked = false;
        return super.showDialog();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 观看广告按钮
            case R.id.dialog_reward_rotary_button:
                adLoader.load();
                break;
            case R.id.dialog_reward_rotary_close:
                dismissDialog();
                break;
            default:
                break;
        }
    }

}
