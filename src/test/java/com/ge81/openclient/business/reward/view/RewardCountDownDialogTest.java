package com.ge81.openclient.business.reward.view;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ge81.openclient.TestSupport;
import com.ge81.openclient.business.reward.RotaryTableManager;
import com.quark.AiCamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RewardCountDownDialogTest {

    @Test
    public void countsDownThenUnlocksTheWheel() {
        TestSupport.reset();
        TestSupport.idle();
        Robolectric.buildActivity(FragmentActivity.class).setup();
        RotaryTableManager m = RotaryTableManager.getInstance();
        m.current = 6;
        // 3,725,000 ms left; the dialog reads the real clock, so allow it up to 999 ms later
        m.unlockDuration = 3725000 + 999;
        m.finishTimestamp = System.currentTimeMillis();
        final boolean[] finished = new boolean[1];
        RewardCountDownDialog dialog = new RewardCountDownDialog();
        dialog.listener = new RewardCountDownDialog.OnFinishListener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        };
        assertTrue(dialog.showDialog());
        TestSupport.idle();
        assertEquals("01:02:05", ((TextView) dialog.getView().findViewById(R.id.dialog_reward_rotary_tip)).getText().toString());

        TestSupport.idleFor(3726000);
        assertEquals(0, m.current);
        assertFalse(dialog.isAdded());
        assertTrue(finished[0]);
    }
}
