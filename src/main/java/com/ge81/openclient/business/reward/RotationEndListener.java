/*
 * Finishes a wheel spin: snaps the wheel to an equivalent angle, marks the activity idle by
 * clearing its rotate animator, then routes the landed slot to a reward.
 */
package com.ge81.openclient.business.reward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ge81.openclient.business.reward.RotaryTableManager.RotarySlot;

final class RotationEndListener extends AnimatorListenerAdapter {
    private final RewardRotaryActivity activity;
    private final int targetRotation;
    private final RotarySlot slot;

    RotationEndListener(RewardRotaryActivity activity, int targetRotation, RotarySlot slot) {
        this.activity = activity;
        this.targetRotation = targetRotation;
        this.slot = slot;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //保护角度
        {
            // Reduces the target by whole turns, e.g. 2610 becomes 90, so the next spin starts
            // within 0..359.
            float x = targetRotation % 360;
            activity.rotaryLayout.setRotation(x);
        }
        activity.rotateAnimator = null;

        //发放奖励
        if (slot.style == RotarySlot.STYLE_COIN) {
            activity.grantReward(slot, false);
        } else if (slot.style == RotarySlot.STYLE_MONEY) {
            activity.resultDialog.showResult(slot);
        }
    }
}
