package com.ge81.openclient.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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

    private final int mTouchSlop;
    private final int mThreshold;

    private boolean mRefreshEnable = true;
    private OnPullRefreshListener mListener;

    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialDownY;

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
        moveChild(0);
    }

    private boolean canPull() {
        final View target = getChildAt(0);
        return mRefreshEnable && !mRefreshing && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mBeingDragged = false;
            mInitialDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull()) {
            startDragIfPulled(ev.getY());
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mBeingDragged && !canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the child does not take the touch itself.
                mInitialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (mBeingDragged) {
                    getChildAt(0).setTranslationY(Math.min((ev.getY() - mInitialDownY - mTouchSlop) / 2, mThreshold * 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final boolean refresh = mBeingDragged && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && getChildAt(0).getTranslationY() >= mThreshold;
                mBeingDragged = false;
                if (refresh) {
                    mRefreshing = true;
                    moveChild(mThreshold);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    moveChild(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfPulled(float y) {
        if (!mBeingDragged && y - mInitialDownY > mTouchSlop) {
            mBeingDragged = true;
            if (mListener != null) {
                mListener.onPullStart();
            }
        }
    }

    private void moveChild(float offset) {
        final View target = getChildAt(0);
        if (target != null) {
            target.animate().translationY(offset).setDuration(200).start();
        }
    }
}
