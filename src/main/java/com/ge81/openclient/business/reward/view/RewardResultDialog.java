/*
 * A dialog showing the money won on the rotary table, with two choices. Double reward starts an ad
 * through AdLoader: a true result dismisses the dialog and reports onDoubled with the stored slot,
 * while false leaves it open. Withdraw dismisses and reports onWithdraw. showResult stores the
 * slot before showing, and the amount text is set there if the view exists, or in onCreateView
 * when the view is built later.
 */
package com.ge81.openclient.business.reward.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ge81.openclient.ad.AdLoader;
import com.ge81.openclient.ad.AdManager;
import com.ge81.openclient.business.reward.RotaryTableManager.RotarySlot;
import com.ge81.openclient.util.ResourceUtils;
import com.ge81.openfoundation.widget.BaseDialog;
import com.quark.AiCamera.R;

public final class RewardResultDialog extends BaseDialog {


    public RewardResultDialog() {
        super(R.layout.dialog_rotary_result_money);
    }

    TextView countText;
    RotarySlot reward;

    public AdLoader adLoader;


    /**
     * Creates the loader once; later calls keep the existing loader and its listener.
     */
    private void ensureAdLoader() {
        if (adLoader == null) {
            adLoader = new AdLoader(AdManager.getInstance());
            adLoader.listener = new AdLoader.AdLoadListener() {
                @Override
                public void onAdResult(boolean result) {
                    if (result) {
                        dismissDialog();
                        if (listener != null) {
                            listener.onDoubled(reward);
                        }
                    }
                }
            };
        }
    }


    public interface ResultListener {
        void onDoubled(RotarySlot slot);

        void onWithdraw(RotarySlot slot);
    }


    public ResultListener listener;

    private void setListener(ResultListener listener) {
        this.listener = listener;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
        savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        countText = view.findViewById(R.id.dialog_rotary_result_count);
        // Covers a slot given to showResult before the view existed; this path uses
        // reward_rotary_019, while showResult uses reward_rotary_001.
        if (reward != null) {
            countText.setText(getResources().getString(R.string.reward_rotary_019, reward.value));
        }

        view.findViewById(R.id.dialog_rotary_result_double_reward).setOnClickListener(this);
        view.findViewById(R.id.dialog_rotary_result_withdrawal).setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_rotary_result_double_reward:

                // adLoader must already be set, by ensureAdLoader or through the public field; the
                // result arrives through its listener, not here.
                adLoader.load();

                break;
            case R.id.dialog_rotary_result_withdrawal:
                dismissDialog();
                if (listener != null) {
                    listener.onWithdraw(reward);
                }

                break;
            default:
                break;
        }
    }

    public boolean showResult(RotarySlot reward) {
        // The slot is stored first so both listener callbacks and a later onCreateView use it; a
        // null slot throws below only when countText exists.
        this.reward = reward;

        if (countText != null) {
            countText.setText(ResourceUtils.getString(R.string.reward_rotary_001, reward.value));
        }

        return super.showDialog();
    }

}
