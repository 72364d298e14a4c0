package com.ge81.openclient.business.reward;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ge81.openclient.TestSupport;
import com.ge81.openclient.business.reward.view.RewardCountDownDialog;
import com.ge81.openclient.business.reward.view.RewardResultDialog;
import com.ge81.openclient.business.reward.view.RewardUnlockDialog;
import com.quark.AiCamera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RewardRotaryActivityTest {

    private RotaryTableManager m;
    private ActivityController<RewardRotaryActivity> controller;
    private RewardRotaryActivity a;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.idle();
        m = RotaryTableManager.getInstance();
    }

    @After
    public void tearDown() {
        if (!a.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void open() {
        controller = Robolectric.buildActivity(RewardRotaryActivity.class).setup();
        a = controller.get();
        TestSupport.idleFor(1000);
    }

    private void spin() {
        a.centerSpinView.performClick();
        TestSupport.idleFor(7000);
    }

    private View dialogView(Class<? extends Fragment> type, int id) {
        Fragment dialog = a.getSupportFragmentManager().findFragmentByTag(type.getName());
        return dialog == null ? null : dialog.getView().findViewById(id);
    }

    @Test
    public void headerShowsTheManagerAndACoinSpinAddsCoins() {
        m.randoms = "0,0,0,0,0,1";
        m.rebuildSlots();
        m.dailyReset = false;
        m.coin = 12345.6f;
        m.money = 2.7f;
        m.moneyLimit = 50;
        open();
        assertEquals("12,346", a.coinText.getText().toString());
        assertEquals("Cash out at $50", a.withdrawLimitText.getText().toString());
        assertEquals("$2.70 of $50", a.moneyText.getText().toString());
        assertEquals(50, a.rewardProgressBar.getMax());
        assertEquals(2, a.rewardProgressBar.getProgress());

        spin();
        assertEquals(12345.6f + 99000, m.coin, 0.01);
        assertEquals("111,346", a.coinText.getText().toString());
        // the coin animation played and its end listener hid it
        assertTrue(a.coinAnimator.getProgress() > 0);
        assertEquals(View.GONE, a.coinAnimator.getVisibility());
        assertEquals(1, m.current);
    }

    @Test
    public void moneyResultIsWithdrawnOrDoubledByAnAd() {
        m.randoms = "1,0,0,0,0,0";
        m.rebuildSlots();
        open();
        spin();
        assertEquals("$4.00", ((TextView) dialogView(RewardResultDialog.class, R.id.dialog_rotary_result_count)).getText().toString());
        dialogView(RewardResultDialog.class, R.id.dialog_rotary_result_withdrawal).performClick();
        assertEquals(4f, m.money, 0);
        TestSupport.idle();
        assertNull(dialogView(RewardResultDialog.class, R.id.dialog_rotary_result_count));

        spin();
        dialogView(RewardResultDialog.class, R.id.dialog_rotary_result_double_reward).performClick();
        TestSupport.idle();
        assertEquals(8f, m.money, 0);
        assertNull(dialogView(RewardResultDialog.class, R.id.dialog_rotary_result_count));
        assertEquals("$8.00 of $1000", a.moneyText.getText().toString());
    }

    @Test
    public void adGateUnlocksAfterTheAdAndSpins() {
        m.currentLookAd = 4;
        m.dailyReset = true;
        open();
        a.centerSpinView.performClick();
        assertNull(a.rotateAnimator);
        dialogView(RewardUnlockDialog.class, R.id.dialog_reward_rotary_button).performClick();
        TestSupport.idle();
        // the spin ran to the first (money) result
        assertEquals(0, m.currentLookAd);
        assertNull(dialogView(RewardUnlockDialog.class, R.id.dialog_reward_rotary_button));
        assertNotNull(dialogView(RewardResultDialog.class, R.id.dialog_rotary_result_count));
    }

    @Test
    public void usedUpSpinsShowTheCountDown() {
        ShadowChoreographer.setPaused(true); // animation frames only as the clock moves
        m.current = 6;
        m.finishTimestamp = System.currentTimeMillis();
        open();
        assertTrue(a.rewardList.isEmpty());
        assertNotNull(dialogView(RewardCountDownDialog.class, R.id.dialog_reward_rotary_tip));
        assertTrue(a.pulseAnimator.isRunning());
        a.findViewById(R.id.activity_reward_rotary_close).performClick();
        controller.pause().stop().destroy();
        assertFalse(a.pulseAnimator.isRunning());
    }
}
