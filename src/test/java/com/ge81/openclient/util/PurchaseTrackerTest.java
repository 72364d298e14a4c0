package com.ge81.openclient.util;

import com.android.billingclient.api.Purchase;
import com.ge81.openclient.TestSupport;
import com.ge81.openfoundation.async.AsyncResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTrackerTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static List<ShadowLog.LogItem> track(boolean success, List<Purchase> purchases) {
        AsyncResult<List<Purchase>> result = new AsyncResult<>();
        result.setResult(success, purchases);
        PurchaseTracker.trackPurchases(result);
        TestSupport.idle();
        return ShadowLog.getLogsForTag("AnalyticsStandIn").stream()
                .filter(l -> l.msg.startsWith("event ")).collect(Collectors.toList());
    }

    @Test
    public void logsStartTrialOfFirstPurchaseOnly() {
        List<Purchase> one = Collections.singletonList(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"vip\"}"));
        assertTrue(track(false, one).isEmpty());
        assertTrue(track(true, Collections.emptyList()).isEmpty());
        List<ShadowLog.LogItem> logs = track(true, one);
        assertEquals(1, logs.size());
        String msg = logs.get(0).msg;
        assertTrue(msg, msg.startsWith("event StartTrial value 4.99 "));
        assertTrue(msg, msg.contains("fb_order_id=GPA.1"));
        assertTrue(msg, msg.contains("fb_subscription_id=vip"));
    }
}
