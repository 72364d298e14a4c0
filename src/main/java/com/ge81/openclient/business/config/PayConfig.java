package com.ge81.openclient.business.config;

/**
 * The one in-app product of the app and the settings key that records it was bought.
 */
public final class PayConfig {

    // Product id asked for in the billing flow
    public static final String packageName = "ai_camera_vip";

    // Settings key of the paid flag
    public static final String payFlagKey = "pay_flag";

    private PayConfig() {
    }
}
