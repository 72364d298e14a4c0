package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request: carries nothing, only built and handed to loadAd.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
