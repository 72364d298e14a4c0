/*
 * Hides the coin reward animation view once playback ends and removes every listener from it, this
 * one included, so each later grant's freshly added listener never stacks up.
 */
package com.ge81.openclient.business.reward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CoinAnimEndListener extends AnimatorListenerAdapter {
    private final RewardRotaryActivity activity;

    CoinAnimEndListener(RewardRotaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //隐藏动画
        activity.coinAnimator.setVisibility(View.GONE);
        //移除所有监听
        activity.coinAnimator.removeAllAnimatorListeners();
    }
}
