/*
 * Shows the coin balance held by RotaryTableManager, formatted with thousands separators, and
 * offers two buttons: one opens the ad reward list by route name, the other closes the screen. The
 * balance is written in onCreate and again in onResume, so coins earned on the list screen show
 * once the user comes back.
 */
package com.ge81.openclient.business.reward.ad;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ge81.openclient.app.AppBaseActivity;
import com.ge81.openclient.business.reward.RotaryTableManager;
import com.ge81.openfoundation.app.AppNavigator;
import com.quark.AiCamera.R;

import java.text.DecimalFormat;

public class WithdrawActivity extends AppBaseActivity {

    private TextView balanceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        setTitle(R.string.ad_reward_list_001);
        showToolbar(false, false);
        setLayoutToStatusBar(true);

        balanceText = findViewById(R.id.text_money);

        // The coin value is cast to int before formatting, and ',###' groups digits in threes with
        // no decimals, so 1234567 shows as 1,234,567.
        DecimalFormat format = new DecimalFormat(",###");
        balanceText.setText(format.format((int) RotaryTableManager.getInstance().coin));

        findViewById(R.id.earn_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.getInstance().navigate("com.ge81.openclient.business.reward.ad.AdRewardList", null);
            }
        });
        findViewById(R.id.earn_more_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        DecimalFormat format = new DecimalFormat(",###");
        balanceText.setText(format.format((int) RotaryTableManager.getInstance().coin));
    }
}
