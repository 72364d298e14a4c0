package com.ge81.openclient.business.reward.view;

import com.ge81.openclient.ad.AdLoader;

/**
 * Ad listener of a RewardResultDialog: a watched ad closes the dialog and doubles its reward.
 */
public final class RewardResultAdListener implements AdLoader.AdLoadListener {

    private final RewardResultDialog dialog;

    public RewardResultAdListener(RewardResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdResult(boolean result) {
        // An ad that was not watched changes nothing; the dialog stays open
        if (result) {
            dialog.dismissDialog();
            if (dialog.listener != null) {
                dialog.listener.onDoubled(dialog.reward);
            }
        }
    }
}
