package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

/**
 * Stand-in for the marquee library's view: a ViewFlipper holding one view per item of its
 * factory; startFlipping() (from ViewFlipper) flips through them.
 */
public class SimpleMarqueeView extends ViewFlipper {

    private static final int FLIP_INTERVAL_MS = 3000;

    public SimpleMarqueeView(Context context) {
        super(context);
        setFlipInterval(FLIP_INTERVAL_MS);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL_MS);
    }

    /** Replaces the children with the factory's views. */
    public void setMarqueeFactory(SimpleMF<?> factory) {
        removeAllViews();
        for (View view : factory.getMarqueeViews()) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
