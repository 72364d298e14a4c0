package com.ge81.openclient.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.ge81.openfoundation.util.DisplayUtils;

/**
 * Pull-to-refresh around one scrolling child. While enabled, dragging down on the child when it
 * is scrolled to its top moves it down by half the drag; letting go past the threshold starts a
 * refresh, which finish(int) ends. A shorter pull springs back.
 */
public class PullRefreshLayout extends FrameLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullStart();
    }

    /** Pull distance, in dp, past which a release refreshes. */
    private static final int REFRESH_THRESHOLD_DP = 60;
    /** The child is moved by this share of the finger's travel. */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_MS = 200;
    private static final int INVALID_POINTER = -1;

    private final int mTouchSlop;
    private final int mThreshold;

    private boolean mRefreshEnable = true;
    private OnPullRefreshListener mListener;

    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullStarted;
    private int mActivePointerId = INVALID_POINTER;
    private float mInitialDownY;
    /** Finger position where the pull counts from: the down position plus the touch slop. */
    private float mInitialMotionY;
    private ValueAnimator mAnimator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = DisplayUtils.dpToPx(REFRESH_THRESHOLD_DP, context);
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        if (!enable && mBeingDragged) {
            // A pull in progress is dropped.
            mBeingDragged = false;
            mPullStarted = false;
            if (!mRefreshing) {
                animateOffsetTo(0);
            }
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Ends the refresh and moves the child back. state is the finished load's state; this layout
     * has no header to show it in.
     */
    public void finish(int state) {
        mRefreshing = false;
        if (!mBeingDragged) {
            animateOffsetTo(0);
        }
    }

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPull() {
        final View target = getTarget();
        return isEnabled() && mRefreshEnable && !mRefreshing && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mBeingDragged = false;
            mActivePointerId = ev.getPointerId(0);
            mInitialDownY = ev.getY();
        }
        if (!canPull()) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                startDragIfPulled(ev.getY(index));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (!mBeingDragged && !canPull()) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the child does not take the touch itself.
                mActivePointerId = ev.getPointerId(0);
                mInitialDownY = ev.getY();
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                final int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                final float y = ev.getY(index);
                startDragIfPulled(y);
                if (mBeingDragged) {
                    final float offset = Math.min(Math.max(0f, (y - mInitialMotionY) * DRAG_RATE), mThreshold * 2f);
                    if (!mPullStarted && offset > 0f) {
                        mPullStarted = true;
                        if (mListener != null) {
                            mListener.onPullStart();
                        }
                    }
                    setOffset(offset);
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The newest finger leads; the pull keeps its place.
                final int index = ev.getActionIndex();
                final float offset = getOffset();
                mActivePointerId = ev.getPointerId(index);
                mInitialMotionY = ev.getY(index) - offset / DRAG_RATE;
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                return true;
            case MotionEvent.ACTION_UP: {
                final boolean wasDragged = mBeingDragged;
                endDrag();
                if (wasDragged && getOffset() >= mThreshold) {
                    startRefresh();
                } else {
                    animateOffsetTo(0);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                animateOffsetTo(0);
                return true;
            default:
                return true;
        }
    }

    private void startDragIfPulled(float y) {
        if (!mBeingDragged && y - mInitialDownY > mTouchSlop) {
            mBeingDragged = true;
            mInitialMotionY = mInitialDownY + mTouchSlop;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int index = ev.getActionIndex();
        if (ev.getPointerId(index) == mActivePointerId) {
            // Another finger takes over, keeping the pull where it is.
            final int newIndex = index == 0 ? 1 : 0;
            final float offset = getOffset();
            mActivePointerId = ev.getPointerId(newIndex);
            mInitialMotionY = ev.getY(newIndex) - offset / DRAG_RATE;
            mInitialDownY = mInitialMotionY - mTouchSlop;
        }
    }

    private void endDrag() {
        mBeingDragged = false;
        mPullStarted = false;
        mActivePointerId = INVALID_POINTER;
    }

    private void startRefresh() {
        mRefreshing = true;
        animateOffsetTo(mThreshold);
        if (mListener != null) {
            // The listener may call finish at once; the state above is already set for that.
            mListener.onRefresh();
        }
    }

    private float getOffset() {
        final View target = getTarget();
        return target == null ? 0f : target.getTranslationY();
    }

    private void setOffset(float offset) {
        final View target = getTarget();
        if (target != null) {
            target.setTranslationY(offset);
        }
    }

    private void animateOffsetTo(float offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final float from = getOffset();
        if (from == offset) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(from, offset);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
