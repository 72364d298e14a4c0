package com.ge81.openclient.ad;

import android.app.Activity;
import android.content.Context;

import com.ge81.openfoundation.app.AppNavigator;
import com.quark.AiCamera.R;

/**
 * Ad settings of the app: the ad unit ids and the context ads are shown in.
 */
public final class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    private AdManager() {
    }

    /**
     * The activity in front, else the application.
     */
    public static Context getContext() {
        Activity activity = AppNavigator.getInstance().getCurrentActivity();
        if (activity != null) {
            return activity;
        }
        return AppNavigator.getInstance().getApplication();
    }

    // Banner unit of even rows
    public static String getUnitIdA() {
        return getString(R.string.pay_ad_unit_a);
    }

    // Banner unit of odd rows
    public static String getUnitIdB() {
        return getString(R.string.pay_ad_unit_b);
    }

    // Rewarded video unit, used by AdLoader
    String getRewardedUnitId() {
        return getString(R.string.pay_ad_unit_rewarded);
    }

    private static String getString(int resId) {
        return getContext().getString(resId);
    }
}
