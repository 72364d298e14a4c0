package com.ge81.openclient.business.reward;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.ge81.openclient.TestSupport;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.quark.AiCamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WithdrawDepositActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.idle(); // the remote config (moneyLimit 1000) lands first
    }

    @Test
    public void showsProgressTextsAndMarquees() {
        RotaryTableManager manager = RotaryTableManager.getInstance();
        manager.money = 300;
        manager.moneyLimit = 800;
        WithdrawDepositActivity activity = Robolectric.buildActivity(WithdrawDepositActivity.class).setup().get();

        ProgressBar bar = activity.findViewById(R.id.withdraw_progress_need_coin);
        assertEquals(800, bar.getMax());
        assertEquals(300, bar.getSecondaryProgress());
        assertEquals(500, bar.getProgress());
        assertEquals(activity.getString(R.string.rotary_table_004, 300),
                ((TextView) activity.findViewById(R.id.withdraw_obtain_coin)).getText().toString());
        assertEquals(activity.getString(R.string.rotary_table_004_need, 500),
                ((TextView) activity.findViewById(R.id.withdraw_tip_coin)).getText().toString());

        for (int id : new int[]{R.id.marqueeView1, R.id.marqueeView2}) {
            SimpleMarqueeView marquee = activity.findViewById(id);
            assertEquals(25, marquee.getChildCount()); // half of the 50 names
            assertTrue(marquee.isFlipping());
        }
        boolean firstPicked = false; // the first name of a list can show too
        for (int i = 0; i < 100 && !firstPicked; i++) {
            firstPicked = WithdrawDepositActivity.randomCommon(0, 2, 1)[0] == 0;
        }
        assertTrue(firstPicked);

        activity.findViewById(R.id.withdraw_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
