/*
 * Covers PayActivity's paths. On opening, a stored pay flag is checked against billing. Continuing
 * unpaid passes through the loading, pay and unlock dialogs to the ad. Continuing with an approved
 * purchase is also checked, as are the privacy link and the purchase offer shown on back. Paid
 * state is the pay flag in AppSettings, and dialogs are found by their class-name tag.
 */
package com.ge81.openclient.business.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.ge81.openclient.TestSupport;
import com.ge81.openclient.business.activity.dialog.PayDialog;
import com.ge81.openclient.business.activity.dialog.UnlockDialog;
import com.ge81.openclient.business.config.PayConfig;
import com.ge81.openclient.settings.AppSettings;
import com.ge81.openfoundation.widget.LoadingDialog;
import com.quark.AiCamera.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static PayActivity open() {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static DialogFragment dialog(PayActivity a, Class<?> type) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static boolean paid() {
        return AppSettings.getInstance().getBoolean(PayConfig.payFlagKey);
    }

    @Test
    public void auditStoresFlagAndClosesWhenBought() throws Exception {
        AppSettings.getInstance().putBoolean(PayConfig.payFlagKey, true);
        PayActivity first = open();
        // A pay flag with no matching purchase is cleared on opening, and the activity stays open.
        assertFalse(paid());
        assertFalse(first.isFinishing());

        BillingClient.approvePurchasesForTest(true);
        BillingClient.getInstance(first).launchBillingFlow(first,
                new SkuDetails("{\"productId\":\"" + PayConfig.packageName + "\"}"), (code, list) -> { });
        TestSupport.idle();
        assertTrue(open().isFinishing());
        assertTrue(paid());
    }

    @Test
    public void continueUnpaidGoesThroughDialogsToAd() {
        PayActivity activity = open();
        activity.findViewById(R.id.pay_continue_tv).performClick();
        assertNotNull(dialog(activity, LoadingDialog.class));
        TestSupport.idle();
        // The loading dialog shows at once on the click and is gone once the posted work runs.
        assertNull(dialog(activity, LoadingDialog.class));
        dialog(activity, PayDialog.class).getView().findViewById(R.id.dialog_pay_close).performClick();
        TestSupport.idle();
        assertNull(dialog(activity, PayDialog.class));
        // Closing the pay dialog leads to the unlock dialog, and closing that finishes the
        // activity with the user still unpaid.
        dialog(activity, UnlockDialog.class).getView().findViewById(R.id.dialog_unlock_close).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
        assertFalse(paid());
    }

    @Test
    public void continueWithPurchaseStoresRecordsTracksAndCloses() {
        BillingClient.approvePurchasesForTest(true);
        PayActivity activity = open();
        activity.findViewById(R.id.pay_continue_tv).performClick();
        TestSupport.idle();
        assertTrue(paid());
        assertTrue(activity.isFinishing());
        // One idle is enough to store the flag and finish, with no pay dialog shown.
        assertNull(dialog(activity, PayDialog.class));
        JSONObject purchases = AppSettings.getInstance().getJsonObject("purchases");
        // Purchases are stored keyed by order id; the first key must name the configured product
        // and appear in a StartTrial analytics log line.
        String orderId = purchases.keys().next();
        assertEquals(PayConfig.packageName, purchases.optJSONObject(orderId).optString("productId"));
        assertTrue(ShadowLog.getLogsForTag("AnalyticsStandIn").stream()
                .anyMatch(l -> l.msg.contains("StartTrial") && l.msg.contains(orderId)));
    }

    @Test
    public void privacyOpensPageAndBackOffersPurchase() {
        PayActivity activity = open();
        activity.findViewById(R.id.pay_privacy).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The page is wrapped in a chooser, so the VIEW intent sits in EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://privacy.example/home", view.getDataString());

        // Back does not finish; it shows the pay dialog, and buying there finishes with no unlock
        // dialog.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        BillingClient.approvePurchasesForTest(true);
        dialog(activity, PayDialog.class).getView().findViewById(R.id.dialog_pay_buy).performClick();
        TestSupport.idle();
        assertTrue(paid());
        assertTrue(activity.isFinishing());
        assertNull(dialog(activity, UnlockDialog.class));
    }
}
