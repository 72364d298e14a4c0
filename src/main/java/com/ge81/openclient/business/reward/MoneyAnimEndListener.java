/*
 * Hides the money reward animation view when playback ends and removes all its animator listeners,
 * so the listener added for each grant runs once and never accumulates across rewards.
 */
package com.ge81.openclient.business.reward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class MoneyAnimEndListener extends AnimatorListenerAdapter {
    private final RewardRotaryActivity activity;

    MoneyAnimEndListener(RewardRotaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //隐藏,并且已经播放完毕
        activity.moneyRewardAnimator.setVisibility(View.GONE);
        //移除所有监听
        activity.moneyRewardAnimator.removeAllAnimatorListeners();
    }
}
