package com.ge81.openclient;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.ge81.openclient.business.reward.RotaryTableManager;
import com.google.android.gms.ads.RewardedVideoAd;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test steps. Robolectric keeps one class loader for all tests, so the process-wide
 * singletons and stand-in switches are put back before each test.
 */
public final class TestSupport {

    /** Unpaid billing, watched ads and a new reward wheel built from the (fresh) settings. */
    public static void reset() {
        BillingClient.resetForTest();
        RewardedVideoAd.failForTest(false);
        newWheel();
    }

    /** A new RotaryTableManager in place of the singleton, as after an app restart. */
    public static RotaryTableManager newWheel() {
        try {
            Constructor<RotaryTableManager> constructor = RotaryTableManager.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            RotaryTableManager manager = constructor.newInstance();
            Field instance = RotaryTableManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, manager);
            return manager;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
