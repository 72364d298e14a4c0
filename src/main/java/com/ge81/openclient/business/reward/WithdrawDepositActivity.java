/*
 * Shows withdrawal progress read once from the RotaryTableManager singleton: a progress bar sized
 * by moneyLimit, the money held and the amount still needed. After layout it slides the tip label
 * to the point on the bar that matches the money held. Two marquees scroll, each through a random
 * half of its fixed name list, picked anew on each create. The close button finishes the activity.
 */
package com.ge81.openclient.business.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ge81.openclient.app.AppBaseActivity;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.gongwen.marqueen.SimpleMF;
import com.quark.AiCamera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WithdrawDepositActivity extends AppBaseActivity {

    private SimpleMarqueeView topMarqueeView;
    private SimpleMarqueeView bottomMarqueeView;
    private ProgressBar progressBar;

    /**
     * Half of this list, chosen at random without repeats, is shown in the top marquee.
     */
    private final List<String> topNames = Arrays.asList(
            "Alder Ashdown",
            "Brisa Brimley",
            "Corvin Coldwell",
            "Dalia Dunmore",
            "Elno Everly",
            "Farrin Fenwick",
            "Gavra Galloway",
            "Hollis Hartell",
            "Ivra Inglow",
            "Jorvik Jessop",
            "Kessa Kettering",
            "Lumen Lowmere",
            "Marlo Marwick",
            "Nerys Norcott",
            "Oskin Ormsby",
            "Perrin Pennick",
            "Quilla Quarry",
            "Rook Rushby",
            "Selka Stavely",
            "Tovin Thorne",
            "Ulla Underhill",
            "Vesper Voss",
            "Wrenna Whitcombe",
            "Xandro Yardley",
            "Yelva Zell",
            "Alder Brimley",
            "Brisa Coldwell",
            "Corvin Dunmore",
            "Dalia Everly",
            "Elno Fenwick",
            "Farrin Galloway",
            "Gavra Hartell",
            "Hollis Inglow",
            "Ivra Jessop",
            "Jorvik Kettering",
            "Kessa Lowmere",
            "Lumen Marwick",
            "Marlo Norcott",
            "Nerys Ormsby",
            "Oskin Pennick",
            "Perrin Quarry",
            "Quilla Rushby",
            "Rook Stavely",
            "Selka Thorne",
            "Tovin Underhill",
            "Ulla Voss",
            "Vesper Whitcombe",
            "Wrenna Yardley",
            "Xandro Zell",
            "Yelva Ashdown"
    );

    /**
     * Half of this list, chosen at random without repeats, is shown in the bottom marquee.
     */
    private final List<String> bottomNames = Arrays.asList(
            "Alder Coldwell",
            "Brisa Dunmore",
            "Corvin Everly",
            "Dalia Fenwick",
            "Elno Galloway",
            "Farrin Hartell",
            "Gavra Inglow",
            "Hollis Jessop",
            "Ivra Kettering",
            "Jorvik Lowmere",
            "Kessa Marwick",
            "Lumen Norcott",
            "Marlo Ormsby",
            "Nerys Pennick",
            "Oskin Quarry",
            "Perrin Rushby",
            "Quilla Stavely",
            "Rook Thorne",
            "Selka Underhill",
            "Tovin Voss",
            "Ulla Whitcombe",
            "Vesper Yardley",
            "Wrenna Zell",
            "Xandro Ashdown",
            "Yelva Brimley",
            "Alder Dunmore",
            "Brisa Everly",
            "Corvin Fenwick",
            "Dalia Galloway",
            "Elno Hartell",
            "Farrin Inglow",
            "Gavra Jessop",
            "Hollis Kettering",
            "Ivra Lowmere",
            "Jorvik Marwick",
            "Kessa Norcott",
            "Lumen Ormsby",
            "Marlo Pennick",
            "Nerys Quarry",
            "Oskin Rushby",
            "Perrin Stavely",
            "Quilla Thorne",
            "Rook Underhill",
            "Selka Voss",
            "Tovin Whitcombe",
            "Ulla Yardley",
            "Vesper Zell",
            "Wrenna Ashdown",
            "Xandro Brimley",
            "Yelva Coldwell"
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit);
        showToolbar(false);
        setLayoutToStatusBar(true);

        // Values are read only here, so changes made while the screen is open are not shown.
        final float money = RotaryTableManager.getInstance().money;
        // Truncated for the progress bar, e.g. 1010.0 becomes 1010.
        final int moneyLimit = (int) RotaryTableManager.getInstance().moneyLimit;

        topMarqueeView = findViewById(R.id.marqueeView1);
        bottomMarqueeView = findViewById(R.id.marqueeView2);

        findViewById(R.id.withdraw_close).setOnClickListener(this);

        startTopMarquee();
        startBottomMarquee();

        progressBar = findViewById(R.id.withdraw_progress_need_coin);
        // Secondary progress shows money won and primary the remainder, e.g. limit 1000 and money
        // 250 give 250 and 750.
        progressBar.setMax(moneyLimit);
        progressBar.setSecondaryProgress((int)money);
        progressBar.setProgress((int) (moneyLimit - money));

        final TextView tipView = findViewById(R.id.withdraw_tip_coin);
        ((TextView) findViewById(R.id.withdraw_obtain_coin)).setText(getResources().getString(R.string.rotary_table_004, (int)money));
        // The needed amount uses the untruncated float limit before the cast to int.
        tipView.setText(getResources().getString(R.string.rotary_table_004_need, (int)(RotaryTableManager.getInstance().moneyLimit - money)));

        // Posted so it runs after layout, when both measured widths are known.
        progressBar.post(new Runnable(){
            @Override
            public void run() {
                // The tip's left edge sits at the money point minus 70% of the tip width, e.g. a
                // 600 px bar, money 250 of 1000 and a 100 px tip give 150 - 70 = 80.
                float left = progressBar.getMeasuredWidth() * (money / moneyLimit) - tipView.getMeasuredWidth() * 0.7f;
                tipView.setTranslationX(left);
            }
        });
    }

    // 开启底部跑马灯
    private void startBottomMarquee() {
        //第一次数据显示一半(普通的只显示一半数据)
        List<String> dataList = new ArrayList<>();
        // With a list of 50 this takes 25 distinct indices in [0, 50), so each launch shows a
        // different half.
        int[] randomArr = randomCommon(0, bottomNames.size(), bottomNames.size()/2);
        // randomCommon returns null only when n exceeds max - min + 1, which size / 2 here never
        // does.
        assert randomArr != null;
        for (int aRandomArr : randomArr) {
            dataList.add(bottomNames.get(aRandomArr));
        }
        SimpleMF<String> marqueeFactory = new SimpleMF<>(this);
        marqueeFactory.setData(dataList);
        bottomMarqueeView.setMarqueeFactory(marqueeFactory);
        bottomMarqueeView.startFlipping();
    }

    // 开启顶部跑马灯
    private void startTopMarquee() {
        List<String> dataList = new ArrayList<>();
        int[] randomArr = randomCommon(0, topNames.size(), topNames.size()/2);
        assert randomArr != null;
        for (int aRandomArr : randomArr) {
            dataList.add(topNames.get(aRandomArr));
        }
        SimpleMF<String> marqueeFactory = new SimpleMF<>(this);
        marqueeFactory.setData(dataList);
        topMarqueeView.setMarqueeFactory(marqueeFactory);
        topMarqueeView.startFlipping();
    }


    /**
     * Picks n distinct ints in [min, max) by drawing and rejecting repeats; the scaled draw never
     * reaches max itself.
     */
    public static int[] randomCommon(int min, int max, int n) {
        // Returns null when max is below min or when n exceeds max - min + 1.
        if (n > (max - min + 1) || max < min) {
            return null;
        }
        int[] result = new int[n];
        int count = 0;
        // Keeps drawing until n distinct values are accepted, checking each draw against all
        // values accepted so far.
        while (count < n) {
            int num = (int) (Math.random() * (max - min)) + min;
            boolean flag = true;
            for (int j = 0; j < count; j++) {
                if (num == result[j]) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                result[count] = num;
                count++;
            }
        }
        return result;
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        final int id = view.getId();
        // Only the close button has this click handler registered in onCreate.
        if (id == R.id.withdraw_close) {
            finish();
        }
    }
}
