/*
 * A non-cancelable dialog that counts down what is left of the rotary table's lock time. The
 * remaining time is unlockDuration minus the time since finishTimestamp, both read from
 * RotaryTableManager. A CountDownTimer ticks every second and writes HH:MM:SS into tipText; when
 * it finishes it sets the manager's current to 0, saves, dismisses and calls the listener. The
 * button opens the withdraw screen by route name and the close button dismisses; onDestroy cancels
 * the timer.
 */
package com.ge81.openclient.business.reward.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ge81.openclient.business.reward.RotaryTableManager;
import com.ge81.openfoundation.app.AppNavigator;
import com.ge81.openfoundation.widget.BaseDialog;
import com.quark.AiCamera.R;

public final class RewardCountDownDialog extends BaseDialog {

    TextView titleText;
    TextView tipText;
    TextView contentText;
    TextView buttonText;

    /**
     * One timer at a time: each start cancels the previous one before replacing it.
     */
    CountDownTimer countDownTimer;

    public RewardCountDownDialog() {
        super(R.layout.dialog_reward_rotary_count_down);
        setCancelable(false);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
        savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleText = view.findViewById(R.id.dialog_reward_rotary_title);
        tipText = view.findViewById(R.id.dialog_reward_rotary_tip);
        contentText = view.findViewById(R.id.dialog_reward_rotary_content);
        buttonText = view.findViewById(R.id.dialog_reward_rotary_button);
        buttonText.setOnClickListener(this);
        view.findViewById(R.id.dialog_reward_rotary_close).setOnClickListener(this);
        return view;
    }


    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Called once the countdown ends, after the dialog is dismissed; onDestroy clears it when a
     * timer exists.
     */
    public OnFinishListener listener;

    private void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Builds and starts the same timer as showDialog, without showing the dialog.
     */
    private void startCountDown() {

        long unLockTime = RotaryTableManager.getInstance().unlockDuration;


        long lastTime = RotaryTableManager.getInstance().finishTimestamp;
        long now = System.currentTimeMillis();
        // Example: a 3,600,000 ms unlock duration with 1,000,000 ms since the finish leaves
        // 2,600,000 ms. If more than the duration has passed, the value is zero or negative and
        // the timer finishes at once.
        long remainingMillis = unLockTime - (now - lastTime);

        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        this.countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                long totalSeconds = millisUntilFinished / 1000;
                long hours = totalSeconds / 60 / 60;
                // Hours are not wrapped, but minutes and seconds are taken modulo an hour and a
                // minute. Example: 5,025,000 ms gives 1 hour, 1,425,000 / 1000 / 60 = 23 minutes
                // and 45,000 / 1000 = 45 seconds, shown as 01:23:45; 30 hours left shows as
                // 30:00:00.
                long minutes = millisUntilFinished % 3600000 / 1000 / 60;
                long seconds = millisUntilFinished % 60000 / 1000;

                String text = String.format("%02d:%02d:%02d", hours, minutes, seconds);

                // tipText stays null until onCreateView runs, so ticks before that are skipped.
                if (tipText != null) {
                    tipText.setText(text);
                }
            }

            public void onFinish() {

                // The reset is saved before dismissing, so the listener runs after the new state
                // is stored.
                RotaryTableManager.getInstance().current = 0;
                RotaryTableManager.getInstance().save();

                dismissDialog();

                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        this.countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks and the finish step from acting on a destroyed dialog; the
        // listener is dropped only when a timer exists.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            listener = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean showDialog() {

        // Same remaining-time calculation as startCountDown, done at each show so the time left is
        // current.
        long unLockTime = RotaryTableManager.getInstance().unlockDuration;


        long lastTime = RotaryTableManager.getInstance().finishTimestamp;
        long now = System.currentTimeMillis();
        long remainingMillis = unLockTime - (now - lastTime);

        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        this.countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                long totalSeconds = millisUntilFinished / 1000;
                long hours = totalSeconds / 60 / 60;
                long minutes = millisUntilFinished % 3600000 / 1000 / 60;
                long seconds = millisUntilFinished % 60000 / 1000;

                String text = String.format("%02d:%02d:%02d", hours, minutes, seconds);

                if (tipText != null) {
                    tipText.setText(text);
                }
            }

            public void onFinish() {

                RotaryTableManager.getInstance().current = 0;
                RotaryTableManager.getInstance().save();

                dismissDialog();

                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        // Shown first, so a timer that is already over dismisses it again.
        boolean shown = super.showDialog();
        this.countDownTimer.start();
        return shown;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens the withdraw screen without dismissing, so the countdown keeps running.
            case R.id.dialog_reward_rotary_button:
                AppNavigator.getInstance().navigate("com.ge81.openclient.business.reward.ad.Withdraw", null);
                break;

            case R.id.dialog_reward_rotary_close:
                dismissDialog();
                break;
            default:
                break;
        }
    }

}
