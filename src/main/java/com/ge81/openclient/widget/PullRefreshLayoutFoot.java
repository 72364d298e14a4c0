package com.ge81.openclient.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quark.AiCamera.R;

/**
 * Footer row of a loading list: one line of text that tells the load state. Each state can have
 * its own text.
 */
public class PullRefreshLayoutFoot extends FrameLayout {

    /** Nothing is loading. */
    private static final int STATE_IDLE = 0;
    /** A load is under way; LoadMoreAdapter sets this state's text. */
    private static final int STATE_LOADING = 4;
    /** How long a load runs before the loading text shows, so quick loads do not flash it. */
    private static final long LOADING_TEXT_DELAY_MS = 300;

    private final TextView mTipView;
    private final SparseArray<String> mTips = new SparseArray<>();
    private int mState = STATE_IDLE;

    private final Runnable mShowLoading = new Runnable() {
        @Override
        public void run() {
            if (mState == STATE_LOADING) {
                showTip();
            }
        }
    };

    public PullRefreshLayoutFoot(Context context) {
        super(context);
        final int padding = getResources().getDimensionPixelSize(R.dimen.base_foot_padding);
        setPadding(padding, padding, padding, padding);

        mTipView = new TextView(context);
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setTextColor(getResources().getColor(R.color.base_foot_text));
        mTipView.setTextSize(14);
        addView(mTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mTips.put(STATE_LOADING, getResources().getString(R.string.base_foot_loading));
        showTip();
    }

    /** Sets the text shown in the state; it shows at once when that is the current state. */
    public void setTipText(int state, String text) {
        mTips.put(state, text);
        if (state == mState) {
            showTip();
        }
    }

    /**
     * Whether a load may start: loading is enabled and no load is under way.
     */
    public boolean checkCanLoading(boolean loadEnabled) {
        return loadEnabled && mState != STATE_LOADING;
    }

    /** Marks a load as under way; its text shows after a short delay. */
    public void startLoadDelay() {
        mState = STATE_LOADING;
        removeCallbacks(mShowLoading);
        postDelayed(mShowLoading, LOADING_TEXT_DELAY_MS);
    }

    private void showTip() {
        final String tip = mTips.get(mState);
        mTipView.setText(tip == null ? "" : tip);
    }
}
