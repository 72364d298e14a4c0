package com.ge81.openfoundation.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view whose text is painted with a horizontal gradient from white to gold across its
 * width, with a soft shadow so it stays readable on bright backgrounds.
 */
public class GradientTextView extends TextView {

    private static final int START_COLOR = Color.WHITE;
    private static final int END_COLOR = Color.parseColor("#FFE259");

    public GradientTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Called from every constructor; subclasses that override it call super first.
     */
    public void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        setShadowLayer(3, 1, 1, 0x99000000);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader(w);
    }

    // The gradient spans the view's width; it is rebuilt whenever that changes.
    private void updateShader(int width) {
        if (width <= 0) {
            getPaint().setShader(null);
            return;
        }
        getPaint().setShader(new LinearGradient(0, 0, width, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
        invalidate();
    }
}
