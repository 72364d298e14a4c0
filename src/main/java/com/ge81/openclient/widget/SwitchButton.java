/*
 * A toggle view whose one piece of state, mOpened, decides both its colors and its knob position.
 * A tap reaches performClick, which flips the state through setOpened and then calls the listener.
 * setOpened stores the flag and invalidates, so onDraw repaints the track and knob from the new
 * value. onMeasure asks for 50 by 30 dp, but the parent's measure specs can change that size.
 */
package com.ge81.openclient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ge81.openfoundation.util.DisplayUtils;

/**
 * An on/off toggle drawn as a rounded track with a round knob. A click flips it and tells the
 * listener; setOpened changes it without telling.
 */
public class SwitchButton extends View {

    public interface OnStateChangedListener {
        void onStateChanged(SwitchButton view, boolean opened);
    }

    /**
     * onDraw paints the track in one of these two colors, picked by mOpened.
     */
    private static final int COLOR_TRACK_ON = Color.parseColor("#4CD964");
    private static final int COLOR_TRACK_OFF = Color.parseColor("#BDBDBD");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean mOpened;
    private OnStateChangedListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A View only turns taps into performClick calls when it is clickable, so without this
        // line a tap would never flip the switch.
        setClickable(true);
    }

    /** Sets the state at once, without telling the listener. */
    public void setOpened(boolean opened) {
        mOpened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener and mOpened both hold the new
        // value. super.performClick then runs any OnClickListener that was set.
        setOpened(!mOpened);
        if (mListener != null) {
            mListener.onStateChanged(this, mOpened);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the preferred size unless the spec is exact or caps it lower. At
        // density 2 this asks for 100 by 60 px.
        setMeasuredDimension(resolveSize(DisplayUtils.dpToPx(50, getContext()), widthMeasureSpec),
                resolveSize(DisplayUtils.dpToPx(30, getContext()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height makes the track's ends full semicircles. With a height of 60 the radius
        // is 30, so the knob's center is at 30 or at width minus 30, and the knob's radius is
        // 25.5.
        final float radius = getHeight() / 2f;
        mPaint.setColor(mOpened ? COLOR_TRACK_ON : COLOR_TRACK_OFF);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, mPaint);
        // The knob sits at the on (right) or off (left) end.
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mOpened ? getWidth() - radius : radius, radius, radius * 0.85f, mPaint);
    }
}
