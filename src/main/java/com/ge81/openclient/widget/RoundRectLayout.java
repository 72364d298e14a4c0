package com.ge81.openclient.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * Layout with rounded corners: a ClipFrameLayout whose corner radius comes from the clip_radius
 * attribute.
 */
public class RoundRectLayout extends ClipFrameLayout {

    public RoundRectLayout(@NonNull Context context) {
        super(context);
    }

    public RoundRectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
