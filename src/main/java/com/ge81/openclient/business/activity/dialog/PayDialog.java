/*
 * Runs a two-step asynchronous purchase. The buy click asks BillingManager for the product's
 * details, and only a successful answer starts the billing flow with those details. A successful
 * flow writes the purchases to the local record, sets the paid flag in AppSettings and reports the
 * purchases to PurchaseTracker. A failed detail query or a failed flow skips all three steps.
 */
package com.ge81.openclient.business.activity.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.ge81.openclient.business.config.PayConfig;
import com.ge81.openclient.pay.BillingManager;
import com.ge81.openclient.pay.PurchaseHelper;
import com.ge81.openclient.settings.AppSettings;
import com.ge81.openclient.util.PurchaseTracker;
import com.ge81.openfoundation.async.AsyncResult;
import com.ge81.openfoundation.widget.BaseDialog;
import com.quark.AiCamera.R;

import java.util.List;

/**
 * Offers the VIP purchase. The buy button runs the billing flow and stores the paid flag when it
 * succeeds; the dialog closes whatever the outcome, so the caller's dismiss listener checks the flag.
 */
public final class PayDialog extends BaseDialog {

    public PayDialog() {
        // The dialog_pay layout must hold the dialog_pay_buy and dialog_pay_close views, which
        // onCreateView looks up and listens to.
        super(R.layout.dialog_pay);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
        savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Both buttons send their clicks to this dialog's onClick, which tells them apart by view
        // id.
        view.findViewById(R.id.dialog_pay_buy).setOnClickListener(this);
        view.findViewById(R.id.dialog_pay_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_pay_buy:
                // One purchase flow at a time
                v.setEnabled(false);
                buy();
                break;
            case R.id.dialog_pay_close:
                dismissDialog();
                break;
            default:
                break;
        }
    }

    private void buy() {
        BillingManager.getInstance().querySkuDetails(PayConfig.packageName).addCallback(
            new AsyncResult.ResultCallback<SkuDetails>() {
                @Override
                public void onResult(AsyncResult<SkuDetails> result) {
                    // A failed detail query closes the dialog without starting billing, so the
                    // paid flag stays unset.
                    if (!result.isSuccess()) {
                        dismissDialog();
                        return;
                    }
                    // The flow is started from the activity that hosts this dialog, and null is
                    // passed because no product is being replaced.
                    BillingManager.getInstance().launchBilling(getActivity(), result.data, null)
                        .addCallback(new AsyncResult.ResultCallback<List<Purchase>>() {
                            @Override
                            public void onResult(AsyncResult<List<Purchase>> purchases) {
                                // Success here means an OK answer with at least one purchase, so
                                // recordPurchases never gets a null or empty list from this path.
                                if (purchases.isSuccess()) {
                                    // Stored before tracking, so the purchase is kept even if
                                    // tracking fails
                                    PurchaseHelper.recordPurchases(purchases.data);
                                    AppSettings.getInstance().putBoolean(PayConfig.payFlagKey, true);
                                    PurchaseTracker.trackPurchases(purchases);
                                }
                                // This runs on both success and failure. The buy button was
                                // disabled earlier and is not enabled again, because the dialog
                                // closes here.
                                dismissDialog();
                            }
                        });
                }
            });
    }
}
