package com.ge81.openclient;

import com.quark.AiCamera.R;

/**
 * Resource tables that the app's widgets read, taken from the generated R class.
 */
public final class AppResources {

    private AppResources() {
    }

    /**
     * Attribute arrays of values/attrs.xml; the widgets read them at the R.styleable indexes.
     */
    public static final class Styleable {
        public static final int[] ClipFrameLayout = R.styleable.ClipFrameLayout;
        public static final int[] MenuItemLayout = R.styleable.MenuItemLayout;

        private Styleable() {
        }
    }
}
