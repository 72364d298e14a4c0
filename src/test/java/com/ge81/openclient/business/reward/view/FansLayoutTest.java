package com.ge81.openclient.business.reward.view;

import android.view.View;

import com.ge81.openclient.business.reward.RotaryTableManager.RotarySlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FansLayoutTest {

    @Test
    public void styleAndValueSetColourTextIconAndSize() {
        FansLayout fan = new FansLayout(RuntimeEnvironment.getApplication());
        fan.setStyle(0, 2);
        assertEquals(0xffe26b18, fan.mValue.getCurrentTextColor());
        fan.setStyle(3, 5);
        assertEquals(0xff612312, fan.mValue.getCurrentTextColor());

        RotarySlot slot = new RotarySlot();
        slot.value = 1600;
        fan.setValue(slot);
        assertEquals("1600", fan.mValue.getText().toString());
        assertEquals(View.GONE, fan.mIcon.getVisibility());
        assertEquals(15f, fan.mValue.getTextSize(), 0);
        assertEquals(0xff612312, fan.mValue.getCurrentTextColor());

        slot.style = RotarySlot.STYLE_MONEY;
        slot.value = 1.5f;
        fan.setValue(slot);
        assertEquals("$1.50", fan.mValue.getText().toString());
        assertEquals(View.VISIBLE, fan.mIcon.getVisibility());
        assertEquals(20f, fan.mValue.getTextSize(), 0);
        assertEquals(0xffc95c67, fan.mValue.getCurrentTextColor());
        try {
            fan.setStyle(4, 0);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
