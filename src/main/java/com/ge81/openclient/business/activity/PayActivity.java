/*
 * Shows a paywall over a looping bundled video, checks on start whether the product was already
 * bought, and runs the billing flow when continue is tapped. A successful purchase is tracked,
 * recorded, stored under PayConfig.payFlagKey and then closes the screen. A failed purchase or the
 * back key leads to failed(), which shows a PayDialog. If the flag is still unset when that dialog
 * closes, an UnlockDialog follows, and closing it loads an ad whose success also closes the
 * screen. The same flag is read by other screens to decide whether to send the user here.
 */
package com.ge81.openclient.business.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.VideoView;

import com.android.billingclient.api.Purchase;
import com.ge81.openclient.ad.AdLoader;
import com.ge81.openclient.ad.AdManager;
import com.ge81.openclient.app.AppBaseActivity;
import com.ge81.openclient.business.activity.dialog.PayDialog;
import com.ge81.openclient.business.activity.dialog.UnlockDialog;
import com.ge81.openclient.business.config.PayConfig;
import com.ge81.openclient.settings.AppSettings;
import com.ge81.openclient.pay.BillingManager;
import com.ge81.openclient.pay.PurchaseHelper;
import com.ge81.openclient.util.PurchaseTracker;
import com.ge81.openfoundation.app.AppNavigator;
import com.ge81.openfoundation.widget.LoadingDialog;
import com.ge81.openfoundation.widget.ToastUtils;
import com.quark.AiCamera.R;

import java.util.List;
import java.util.Map;

public class PayActivity extends AppBaseActivity {

    LoadingDialog loadingDialog;
    VideoView videoView;
    /**
     * The ad loader's listener only finishes the screen on success, so a failed ad load leaves the
     * user on the paywall.
     */
    AdLoader adLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay);
        setLayoutToStatusBar(true);
        showToolbar(false, false);

        adLoader = new AdLoader(AdManager.getInstance());
        adLoader.listener = success -> {
            if (success) {
                success();
            }
        };

        this.findViewById(R.id.pay_privacy).setOnClickListener(this);
        this.findViewById(R.id.pay_continue_tv).setOnClickListener(this);

        videoView = findViewById(R.id.pay_videoview);
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // video plays from the app's own resources.
        Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.vip_video);
        videoView.setVideoURI(uri);

        // Playback starts only once the player is prepared, and looping keeps the video repeating.
        videoView.setOnPreparedListener(mp -> {
            mp.start();
            mp.setLooping(true);
        });

        // Runs after the views are wired, and its callback may close the screen before the user
        // taps anything.
        checkAudit();
    }

    private void bindViews(){

        this.findViewById(R.id.pay_privacy).setOnClickListener(this);
        this.findViewById(R.id.pay_continue_tv).setOnClickListener(this);

        videoView = findViewById(R.id.pay_videoview);
        Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.vip_video);
        videoView.setVideoURI(uri);

        videoView.setOnPreparedListener(mp -> {
            mp.start();
            mp.setLooping(true);
        });
    }

    // Closes the screen when the product was already bought and stores the paid flag.
    public void checkAudit(){

        // result.data maps product ids to purchases, and only the entry for PayConfig.packageName
        // counts. A null map, a missing entry or an empty list all write false, so a flag left set
        // from earlier is cleared.
        BillingManager.getInstance().queryPurchases().addCallback(result -> {
            Map<String, List<Purchase>> map = result.data;
            if (map != null) {
                List<Purchase> list = map.get(PayConfig.packageName);
                if (list != null && list.size() > 0) {
                    AppSettings.getInstance().putBoolean(PayConfig.payFlagKey, true);
                    finish();
                    return;
                }
            }
            AppSettings.getInstance().putBoolean(PayConfig.payFlagKey, false);
        });
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        if (v.getId() == R.id.pay_privacy) {
            AppNavigator.getInstance().openWeb("", "https://privacy.example/home");
        }else if (v.getId() == R.id.pay_continue_tv) {

            loadingDialog = new LoadingDialog();
            // A new loading dialog is made for each tap and covers the product-details query.
            loadingDialog.show("");

            BillingManager.getInstance().querySkuDetails(PayConfig.packageName).addCallback(result -> {

                // Dismissed before the result is checked, so it closes on both success and
                // failure.
                loadingDialog.dismiss();
                if (result.isSuccess()) {
                    // The queried product details in result.data go straight into the billing
                    // launch, with null as the third argument.
                    BillingManager.getInstance().launchBilling(PayActivity.this, result.data, null).addCallback(purchaseResult -> {

                        if (purchaseResult.isSuccess()) {
                            // The flag is written before success() closes the screen, so screens
                            // opened afterwards already see the purchase.
                            PurchaseTracker.trackPurchases(purchaseResult);
                            PurchaseHelper.recordPurchases(purchaseResult.data);
                            AppSettings.getInstance().putBoolean(PayConfig.payFlagKey, true);
                            success();
                        }else{
                            failed();
                        }
                    });
                }else{
                    // A failed product query only shows a toast and stays on the paywall without
                    // opening any dialog.
                    ToastUtils.show(getResources().getString(R.string.pay_006));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly and always goes
        // through failed().
        failed();
    }

    public void failed(){

        PayDialog payDialog = new PayDialog();
        payDialog.setOnDismissListener(dialog1 -> {
            // The flag is read when the dialog is dismissed, so any change made while the dialog
            // was open is taken into account.
            if (AppSettings.getInstance().getBoolean(PayConfig.payFlagKey)) {
                success();
            }else{
                UnlockDialog unlockDialog = new UnlockDialog();
                unlockDialog.setOnDismissListener(dialog -> {
                    // The ad load starts only after the unlock dialog closes; the adLoader
                    // listener set in onCreate decides what happens next.
                    adLoader.load();
                });
                unlockDialog.show();
            }
        });
        payDialog.show();
    }

    public void success() {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onDestroy() {
        // Playback is paused before super.onDestroy() runs; the null check covers a view that was
        // never assigned.
        if (videoView != null) {
            videoView.pause();
        }
        super.onDestroy();
    }

}
