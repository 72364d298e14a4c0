package com.ge81.openclient.business.reward;

import com.ge81.openclient.TestSupport;
import com.ge81.openclient.business.reward.RotaryTableManager.RotarySlot;
import com.ge81.openclient.settings.AppSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RotaryTableManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private RotaryTableManager m;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.idle();
        m = RotaryTableManager.getInstance();
    }

    @Test
    public void remoteConfigIsReadSavedAndRefreshesTheOpenWheel() throws Exception {
        String old = System.getProperty("firestore.dir");
        System.setProperty("firestore.dir", tmp.getRoot().getPath());
        try {
            ActivityController<RewardRotaryActivity> controller = Robolectric.buildActivity(RewardRotaryActivity.class).setup();
            RewardRotaryActivity activity = controller.get();
            m = TestSupport.newWheel();
            TestSupport.idle();
            assertEquals(6, m.limitCount);
            assertEquals(1000f, m.moneyLimit, 0);
            assertEquals(6, activity.rewardList.size());

            File doc = new File(tmp.getRoot(), "com.quark.AiCamera/rotaryTableData.json");
            doc.getParentFile().mkdirs();
            Files.write(doc.toPath(), ("{limitCount:3, lookAdLimit:2, unlockDuration:30, moneyLimit:5, coinLimit:9,"
                    + " randoms:'0,0,0,0,0,1', fans:['1,2,3,4,5,6','7,8,9,10,11,12','1,1,1,1,1,13','1,1,1,1,1,14']}").getBytes("UTF-8"));
            m = TestSupport.newWheel();
            m.money = 5;
            TestSupport.idle();
            assertEquals(2, m.lookAdLimit);
            assertEquals(30 * 60 * 1000L, m.unlockDuration);
            assertEquals(15f, m.moneyLimit, 0);
            assertEquals(3, AppSettings.getInstance().getJsonObject("RotaryTableDataJson").getInt("limitCount"));
            assertEquals(3, activity.rewardList.size());
            assertEquals(12f, activity.rewardList.get(1).value, 0);
            controller.pause().stop().destroy();
        } finally {
            System.setProperty("firestore.dir", old);
        }
    }

    @Test
    public void resultsFollowCountWeightsDailyResetAndWheels() {
        m.randoms = "0,0,0,0,0,1";
        m.rebuildSlots();
        m.current = 2;
        m.dailyReset = true;
        List<RotarySlot> results = m.getSpinResults();
        assertEquals(4, results.size());
        assertEquals(0, results.get(0).index);
        assertEquals(360, results.get(0).rotate);
        assertEquals(RotarySlot.STYLE_MONEY, results.get(0).style);
        int[] wheels = {2, 3, 0, 1};
        for (int i = 1; i < 4; i++) {
            assertEquals(wheels[i], results.get(i).slot);
            assertEquals(5, results.get(i).index);
            assertEquals(60, results.get(i).rotate);
            assertEquals(m.slots.get(wheels[i]).get(5).value, results.get(i).value, 0);
        }
    }

    @Test
    public void moneyOverTheLimitIsSwappedForCoin() {
        m.randoms = "1,0,0,0,0,0";
        m.rebuildSlots();
        m.dailyReset = false;
        m.moneyLimit = 8;
        int[] styles = new int[6];
        List<RotarySlot> results = m.getSpinResults();
        for (int i = 0; i < 6; i++) {
            styles[i] = results.get(i).style;
        }
        // 4 doubled reaches 8; then 2 and 1.5 doubled fit (total 7); no later money does
        assertEquals("[0, 1, 1, 0, 0, 0]", Arrays.toString(styles));
        assertTrue(results.get(0).index > 0);
    }

    @Test
    public void usedUpSpinsResetOnlyAfterTheUnlockTime() {
        m.current = 6;
        m.finishTimestamp = System.currentTimeMillis() - m.unlockDuration + 60000;
        assertTrue(m.getSpinResults().isEmpty());
        assertEquals(6, m.current);
        m.finishTimestamp -= 60000;
        assertEquals(6, m.getSpinResults().size());
        assertEquals(0, m.current);

        m.current = 2; // partly used: a rebuild long after the last lockout keeps the count
        m.finishTimestamp = 0;
        m.rebuildSlots();
        assertEquals(2, m.current);
    }
}
