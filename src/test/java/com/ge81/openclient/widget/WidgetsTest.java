package com.ge81.openclient.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ge81.openclient.TestSupport;
import com.quark.AiCamera.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Lays the view out at 100 x 100 and draws it on a canvas that records the clip and the paint. */
    private static Paint draw(View view, RectF clip) {
        int spec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 100, 100);
        Paint[] paint = new Paint[1];
        view.draw(new Canvas() {
            @Override
            public boolean clipPath(Path path) {
                path.computeBounds(clip, true);
                return true;
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint p) {
                paint[0] = p;
            }
        });
        return paint[0];
    }

    @Test
    public void menuItemTakesItsAttributesAndLoadsAnIconUrl() {
        MenuItemLayout item = new MenuItemLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.menu_item_desc, "Desc")
                .addAttribute(R.attr.menu_item_tip, "Tip")
                .addAttribute(R.attr.menu_item_right_text, "Right")
                .addAttribute(R.attr.menu_item_button, "true")
                .addAttribute(R.attr.menu_item_top_line, "true")
                .addAttribute(R.attr.menu_item_bottom_line, "false")
                .build());
        // Shown parts: their text, or + for the others; - when hidden.
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.widget_menu_item_desc, R.id.widget_menu_item_tip, R.id.widget_menu_item_right_text,
                R.id.widget_menu_item_button, R.id.widget_menu_item_right_arrow, R.id.widget_menu_item_top_line,
                R.id.widget_menu_item_bottom_line, R.id.widget_menu_item_icon}) {
            View part = item.findViewById(id);
            shown.append(part.getVisibility() != View.VISIBLE ? "-" : part instanceof TextView ? ((TextView) part).getText() : "+").append(' ');
        }
        assertEquals("Desc Tip Right + - + - - ", shown.toString());

        ImageView icon = item.findViewById(R.id.widget_menu_item_icon);
        item.setIcon("http://127.0.0.1:9/icon.png");
        TestSupport.idle();
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable()); // the placeholder
    }

    @Test
    public void clipFrameLayoutClipsToCircleOrRoundedCorners() throws Exception {
        ClipFrameLayout layout = new ClipFrameLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.clip_circle, "true")
                .addAttribute(R.attr.clip_radius, "20px")
                .build());
        RectF clip = new RectF();
        draw(layout, clip);
        assertEquals(new RectF(0, 0, 100, 100), clip);
        assertTrue(field(layout, "mIsCircle", Boolean.class));
        assertEquals(20, (int) field(layout, "mRadius", Integer.class));
    }

    private static <T> T field(Object object, String name, Class<T> type) throws Exception {
        Field field = ClipFrameLayout.class.getDeclaredField(name);
        field.setAccessible(true);
        return type.cast(field.get(object));
    }

    @Test
    public void gradientViewAndGameText() {
        GradientView gradient = new GradientView(activity);
        assertTrue(draw(gradient, new RectF()).getShader() instanceof LinearGradient);
        assertTrue(gradient.getClipToOutline());

        GameTextView text = new GameTextView(activity);
        draw(text, new RectF());
        assertTrue(text.getTypeface() != null && text.getTypeface() != Typeface.DEFAULT);
        assertTrue(text.getPaint().getShader() instanceof LinearGradient);
    }
}
