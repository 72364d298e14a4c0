/*
 * Helpers that detach a view from its parent, measure it against a bounded spec, and slide it in
 * or out by its own height or width over 350 ms. Sliding shows the view first, then on animation
 * end leaves it visible after sliding in or gone after sliding out.
 */
package com.ge81.openclient.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class ViewAnimator {

    private static void detachFromParent(View view) {

        if (view == null) {
            return;
        }

        ViewParent parent = view.getParent();

        // The instanceof check also fails on null; only a ViewGroup parent can remove a child, so
        // any other parent leaves the view attached.
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) parent;
            container.removeView(view);
        }
    }

    private static void measureBounded(View mImgView) {
        if (mImgView != null) {
            // AT_MOST 10000 lets the view take its wanted size up to 10000 px on both axes, so its
            // measured width and height are set without a layout pass.
            int limit = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
            mImgView.measure(limit, limit);
        }
    }

    private static void slideVertically(final View view, boolean reverse, final boolean toBound) {

        view.setVisibility(View.VISIBLE);

        // toBound true moves from one own height away to rest, false from rest to one height away;
        // reverse moves that side from below to above, so reverse with toBound false runs 0 to -1
        // and then hides the view.
        float fromYDelta = toBound ? 1 : 0;
        float toYDelta = toBound ? 0 : 1;

        if (reverse) {
            fromYDelta = toBound ? -1 : 0;
            toYDelta = toBound ? 0 : -1;
        }

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                fromYDelta,
                Animation.RELATIVE_TO_SELF,
                toYDelta
        );

        animation.setDuration(350);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(toBound ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(animation);
    }

    private static void slideHorizontally(final View view, boolean reverse, final boolean toBound) {

        view.setVisibility(View.VISIBLE);

        // Same as the vertical case but on X: sliding in starts one own width to the right, or to
        // the left when reverse is set.
        float fromXDelta = toBound ? 1.0f : 0.0f;
        float toXDelta = toBound ? 0.0f : 1.0f;

        if (reverse) {
            fromXDelta = toBound ? -1.0f : 0.0f;
            toXDelta = toBound ? 0 : -1;
        }

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXDelta,
                Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        animation.setDuration(350);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(toBound ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(animation);
    }
}
