/*
 * Gradient-capable text view that replaces its font with the bundled gameText.ttf asset whenever
 * it is initialised at run time.
 */
package com.ge81.openclient.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ge81.openfoundation.widget.GradientTextView;

public class GameTextView extends GradientTextView {

    public GameTextView(Context context) {
        super(context);
    }

    public GameTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super.init(context, attrs, defStyleAttr);

        // Layout previews in the editor skip the asset load. At run time each view creates a new
        // Typeface from the asset during init.
        if (!isInEditMode()) {
            final Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "gameText.ttf");
            setTypeface(typeFace);
        }
    }
}
