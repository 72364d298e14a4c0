/*
 * Copies each animated angle from the spin animator onto the wheel layout's rotation, so the whole
 * layout turns frame by frame as the value decelerates toward its target.
 */
package com.ge81.openclient.business.reward;

import android.animation.ValueAnimator;

final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final RewardRotaryActivity activity;

    RotationUpdateListener(RewardRotaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float anim = (float) valueAnimator.getAnimatedValue();
        activity.rotaryLayout.setRotation(anim);
    }
}
