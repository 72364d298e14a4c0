/*
 * Applies the pulse animator's current value, which moves between 1.0 and 1.2, as an equal X and Y
 * scale on the center spin button, so it pulses without distorting.
 */
package com.ge81.openclient.business.reward;

import android.animation.ValueAnimator;

final class SpinScaleListener implements ValueAnimator.AnimatorUpdateListener {
    private final RewardRotaryActivity activity;

    SpinScaleListener(RewardRotaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float scaleValue = (float) animator.getAnimatedValue();
        activity.centerSpinView.setScaleX(scaleValue); // X轴缩放
        activity.centerSpinView.setScaleY(scaleValue); // Y轴缩放
    }
}
