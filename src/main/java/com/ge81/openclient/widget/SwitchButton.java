package com.ge81.openclient.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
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

    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 30;
    private static final long ANIMATION_MS = 150;

    private static final int COLOR_TRACK_ON = Color.parseColor("#4CD964");
    private static final int COLOR_TRACK_OFF = Color.parseColor("#E0E0E0");
    private static final int COLOR_KNOB = Color.WHITE;
    private static final int COLOR_KNOB_EDGE = Color.parseColor("#1F000000");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();

    private boolean mOpened;
    /** Knob position, 0 at the off end and 1 at the on end. */
    private float mFraction;
    private ValueAnimator mAnimator;
    private OnStateChangedListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public boolean isOpened() {
        return mOpened;
    }

    /** Sets the state at once, without telling the listener. */
    public void setOpened(boolean opened) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mOpened = opened;
        mFraction = opened ? 1f : 0f;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    private void toggle() {
        mOpened = !mOpened;
        animateKnob(mOpened ? 1f : 0f);
        if (mListener != null) {
            mListener.onStateChanged(this, mOpened);
        }
    }

    private void animateKnob(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mFraction, target);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = resolveSize(DisplayUtils.dpToPx(DEFAULT_WIDTH_DP, getContext()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        final int height = resolveSize(DisplayUtils.dpToPx(DEFAULT_HEIGHT_DP, getContext()) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTrack.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (mTrack.width() <= 0 || mTrack.height() <= 0) {
            return;
        }
        final float radius = mTrack.height() / 2f;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(blend(COLOR_TRACK_OFF, COLOR_TRACK_ON, mFraction));
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);

        // The knob sits inside the track with a small gap, sliding from left to right.
        final float gap = Math.max(1f, radius / 10f);
        final float knobRadius = radius - gap;
        final float left = mTrack.left + radius;
        final float right = mTrack.right - radius;
        final float cx = left + (right - left) * mFraction;
        final float cy = mTrack.centerY();
        mPaint.setColor(COLOR_KNOB);
        canvas.drawCircle(cx, cy, knobRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(COLOR_KNOB_EDGE);
        canvas.drawCircle(cx, cy, knobRadius, mPaint);
    }

    private static int blend(int from, int to, float fraction) {
        final float f = Math.max(0f, Math.min(1f, fraction));
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }
}
