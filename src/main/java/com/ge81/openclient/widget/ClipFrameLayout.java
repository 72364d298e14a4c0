/*
 * Clips the drawing of a frame container, children included, to an oval or to a rectangle with
 * rounded corners, inside the container's padding. The constructors read the shape from layout
 * attributes once. Each measure pass rebuilds the clip path from the measured size, and draw wraps
 * the whole inherited drawing in that clip. Size changes reach an optional listener, which gets
 * only the new height.
 */
package com.ge81.openclient.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ge81.openclient.AppResources;
import com.quark.AiCamera.R;

public class ClipFrameLayout extends FrameLayout {

    /**
     * Only the height from onSizeChanged is forwarded; width and the old size are dropped.
     */
    public interface SizeChangedListener {
        void onHeightChanged(int height);
    }

    /**
     * Read once in init; when true the oval is used and mRadius is ignored.
     */
    private boolean mIsCircle;
    private int mRadius = 0;
    /**
     * Clip outline in the view's own pixel coordinates, rebuilt by updatePath after every measure
     * and read by draw.
     */
    private Path mPath;

    private SizeChangedListener mOnSizeChangedListener;

    public ClipFrameLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ClipFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClipFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ClipFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        mPath = new Path();
        // With one closed oval or rounded rect, even-odd and winding fill give the same inside
        // area.
        mPath.setFillType(Path.FillType.EVEN_ODD);

        // FrameLayout normally skips its own draw step, which would bypass the clipping override
        // of draw below; clearing the flag sends drawing through it.
        setWillNotDraw(false);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.ClipFrameLayout, 0, 0);
            // clip_circle selects the oval and clip_radius gives the corner radius in pixels.
            // Without attributes the shape is a rectangle with square corners.
            mIsCircle = typedArray.getBoolean(R.styleable.ClipFrameLayout_clip_circle, false);
            mRadius = typedArray.getDimensionPixelSize(R.styleable.ClipFrameLayout_clip_radius, 0);
            typedArray.recycle();
        }
    }

    public void setOnSizeChangedListener(SizeChangedListener listener) {
        mOnSizeChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs after super so that getMeasuredWidth and getMeasuredHeight already hold this pass's
        // values.
        updatePath();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The listener is optional; with none set, size changes are just not reported.
        if (mOnSizeChangedListener != null) {
            mOnSizeChangedListener.onHeightChanged(h);
        }
    }

    private void updatePath() {
        mPath.reset();
        if (mIsCircle) {
            // Example: measured 200x100 with padding 10 on every side gives the rect
            // (10,10)-(190,90), so the clip is a 180x80 ellipse; it is a circle only when that
            // area is square.
            RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
            mPath.addOval(rectF, Path.Direction.CW);
            return;
        }

        // The radius is in pixels and is the same on both axes; the default of 0 gives a plain
        // rectangle.
        mPath.addRoundRect(new RectF(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom()), mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mPath != null) {
            // Restoring to the saved count afterwards removes the clip, so it does not spread to
            // whatever is drawn next on the same canvas.
            int state = canvas.save();
            canvas.clipPath(mPath);
            super.draw(canvas);
            canvas.restoreToCount(state);
        } else {
            super.draw(canvas);
        }
    }
}
