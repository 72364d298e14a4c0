package com.ge81.openclient.ad;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.RewardedVideoAd;

/**
 * Loads and shows one rewarded video per load() call, then tells the listener whether it was
 * watched to the end.
 */
public final class AdLoader {

    private final AdManager manager;

    // Told the outcome of each load(); may be null
    public AdLoadListener listener;

    public AdLoader(AdManager manager) {
        this.manager = manager;
    }

    public void load() {
        RewardedVideoAd ad = new RewardedVideoAd(AdManager.getContext(), manager.getRewardedUnitId());
        ad.loadAndShow(new AdRequest.Builder().build(), new RewardedVideoAd.RewardListener() {
            @Override
            public void onRewarded(boolean watched) {
                if (listener != null) {
                    listener.onAdResult(watched);
                }
            }
        });
    }

    public interface AdLoadListener {
        void onAdResult(boolean result);
    }
}
