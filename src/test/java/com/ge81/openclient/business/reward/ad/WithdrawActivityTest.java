package com.ge81.openclient.business.reward.ad;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ge81.openclient.TestSupport;
import com.ge81.openclient.business.reward.RotaryTableManager;
import com.ge81.openclient.settings.AppSettings;
import com.quark.AiCamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void showsBalanceOpensListAndRereadsOnResume() {
        RotaryTableManager.getInstance().coin = 1234567;
        ActivityController<WithdrawActivity> controller = Robolectric.buildActivity(WithdrawActivity.class).setup();
        WithdrawActivity activity = controller.get();
        TextView balance = activity.findViewById(R.id.text_money);
        assertEquals("1,234,567", balance.getText().toString());

        activity.findViewById(R.id.earn_more_btn).performClick();
        assertEquals(AdRewardListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        RotaryTableManager.getInstance().coin = 2000;
        controller.pause().resume();
        assertEquals("2,000", balance.getText().toString());

        activity.findViewById(R.id.earn_more_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "h1000dp") // every row laid out
    public void adRewardsAndClosedRowsAreKeptForTwelveHours() {
        RecyclerView list = open();
        assertEquals(6, rows(list));
        for (int i = 0; i < 2; i++) {
            find(list, 0, R.id.item_ad_reward_close).performClick();
            TestSupport.idleFor(400);
        }
        assertEquals(4, rows(list));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        ViewGroup frame = holder.itemView.findViewById(R.id.item_ad_reward_ad_frame_layout);
        assertEquals(1, frame.getChildCount()); // rebound, one ad
        View oldAd = frame.getChildAt(0);
        list.getAdapter().bindViewHolder(holder, 0); // the same holder bound again, as the full refresh does
        ((ViewGroup) oldAd).getChildAt(0).performClick(); // the replaced ad was destroyed
        assertEquals(4, rows(list));

        list = open();
        assertEquals(4, rows(list));
        frame = find(list, 1, R.id.item_ad_reward_ad_frame_layout);
        ((ViewGroup) frame.getChildAt(0)).getChildAt(0).performClick(); // the AdView's placeholder
        assertEquals(3, rows(list));
        assertEquals(10000f, TestSupport.newWheel().coin, 0f);
        assertEquals(list.getContext().getString(R.string.reward_rotary_020), ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(open()));

        AppSettings.getInstance().putValue("ad_reward_count_timestamp", System.currentTimeMillis() - 13 * 3600 * 1000L);
        assertEquals(6, rows(open()));
    }

    private static <T extends View> T find(RecyclerView list, int row, int id) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static RecyclerView open() {
        return Robolectric.buildActivity(AdRewardListActivity.class).setup().get()
                .findViewById(R.id.activity_ad_list_recycler_view);
    }
}
