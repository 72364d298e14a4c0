package com.ge81.openclient;

import com.quark.AiCamera.R;

/**
 * Resource tables that the app's widgets read, taken from the generated R class.
 */
public final class AppResources {

    private AppResources() {
    }

    /**
     * Attribute arrays of values/attrs.xml. aapt orders each array by attribute resource id; the
     * attribute names sort, and are declared, in the order the widgets read them in.
     */
    public static final class Styleable {
        // 0 clip_circle, 1 clip_radius
        public static final int[] ClipFrameLayout = R.styleable.ClipFrameLayout;
        // menu_item_NN_*: 0 height, 1 desc, 2 icon, 3 right icon, 4 right text, 5 right text
        // colour, 6 bottom line, 7 button, 8 right arrow, 9 top line, 10 tip, 11 tip colour
        public static final int[] MenuItemLayout = R.styleable.MenuItemLayout;

        private Styleable() {
        }
    }
}
