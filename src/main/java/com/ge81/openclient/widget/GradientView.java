/*
 * Fills the whole view with a fixed four-colour diagonal gradient and rounds its corners through
 * an outline clip. Each onDraw pass builds a new paint and shader from the current width and
 * height. It then installs an 8 dp rounded outline through the static helper, which is public so
 * it also works on other views.
 */
package com.ge81.openclient.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.ge81.openfoundation.util.DisplayUtils;

public class GradientView extends View {
    public GradientView(Context context) {
        super(context);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        int colorFrom = Color.parseColor("#FB9B23");
        int colorTo = Color.parseColor("#F35156");
        int colorTo2 = Color.parseColor("#C441B8");
        int colorTo3 = Color.parseColor("#637DDC");

        Paint paint = new Paint();
        // Passing null positions spreads the four colours evenly along the top-left to
        // bottom-right line, with stops at 0, 1/3, 2/3 and 1. CLAMP keeps the end colours at the
        // two ends.
        paint.setShader(new LinearGradient(0, 0, width, height, new int[]{colorFrom, colorTo, colorTo2, colorTo3}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        setClipViewCornerRadius(this, DisplayUtils.dpToPx(8.0F));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setClipViewCornerRadius(View view, int radius) {
        // Outline clipping needs Lollipop or later. On older versions, or with a null view or a
        // radius of zero or less, the view is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        if (view == null) return;
        if (radius <= 0) return;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline reads the view's size each time it is queried, so it follows later
                // resizes without a new provider.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
