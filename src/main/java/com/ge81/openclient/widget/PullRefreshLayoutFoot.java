package com.ge81.openclient.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Footer row of a loading list: one line of text that tells the load state. Each state can have
 * its own text.
 */
public class PullRefreshLayoutFoot extends TextView {

    /** A load is under way; LoadMoreAdapter sets this state's text. */
    public static final int STATE_LOADING = 4;

    private final SparseArray<String> mTips = new SparseArray<>();
    private boolean mLoading;

    public PullRefreshLayoutFoot(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }

    public void setTipText(int state, String text) {
        mTips.put(state, text);
    }

    /**
     * Whether a load may start: loading is enabled and no load is under way.
     */
    public boolean checkCanLoading(boolean loadEnabled) {
        return loadEnabled && !mLoading;
    }

    /** Marks a load as under way; its text shows after a short delay, so quick loads do not flash it. */
    public void startLoadDelay() {
        mLoading = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setText(mTips.get(STATE_LOADING));
            }
        }, 300);
    }
}
