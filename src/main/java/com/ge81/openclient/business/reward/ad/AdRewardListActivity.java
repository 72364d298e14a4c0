/*
 * Shows a vertical list of banner ad rows whose count is kept in AppSettings across a 12-hour
 * window. onCreate works out the row count, fills the adapter with that many empty strings and
 * binds RewardListAdapter. Each bound row builds its own AdView, picks one of two unit ids by
 * position parity and requests an ad. When the listener's c() fires, 10000 coins go into the
 * shared RotaryTableManager, the row is removed and the new row count is saved. The close button
 * removes a row without coins, and both paths write the same count key that the next onCreate
 * reads.
 */
package com.ge81.openclient.business.reward.ad;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ge81.openclient.adapter.LoadMoreAdapter;
import com.ge81.openclient.ad.AdManager;
import com.ge81.openclient.app.AppBaseActivity;
import com.ge81.openclient.business.reward.RotaryTableManager;
import com.ge81.openclient.settings.AppSettings;
import com.ge81.openfoundation.util.DisplayUtils;
import com.ge81.openfoundation.widget.ToastUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quark.AiCamera.R;

import java.util.ArrayList;
import java.util.List;

public class AdRewardListActivity extends AppBaseActivity {

    RecyclerView recyclerView;
    /**
     * Default and reset value of the row count; onCreate overwrites it from settings while the
     * 12-hour window is open.
     */
    int rewardCount = 6;

    private RewardListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = View.inflate(this, R.layout.activity_ad_reward_list, null);
        setContentView(layout);
        setTitle(R.string.ad_reward_list_001);
        setStatusBarColor(Color.WHITE);


        // The timestamp is written only when the window resets, not on each visit, so the window
        // runs 12 hours from the last reset. Example: opened 5 hours after a reset, the saved
        // count (say 3) is used; opened 13 hours after, the count goes back to 6 and the timestamp
        // becomes now. With no stored timestamp the default 0 makes the gap huge, so the first
        // visit resets.
        long lastTimestamp = AppSettings.getInstance().getValue("ad_reward_count_timestamp", 0L);
        long now = System.currentTimeMillis();

        // 判断是否要重新计算
        if (now - lastTimestamp < 12 * 3600 * 1000) {
            // 12 * 3600 * 1000 is 43,200,000 ms, well inside int range; inside the window the
            // saved count wins, with the current 6 as fallback when none was stored.
            rewardCount = AppSettings.getInstance().getValue("ad_reward_count", rewardCount);
        } else {
            rewardCount = 6;
            AppSettings.getInstance().putValue("ad_reward_count_timestamp", now);
        }

        adapter = new RewardListAdapter();
        recyclerView = findViewById(R.id.activity_ad_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Adds 10 dp of space under every row, the last one included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DisplayUtils.dpToPx(10.0F);
            }
        });
        // Rows carry no data of their own: only the list size matters, and each row's ad unit
        // comes from its position.
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rewardCount; i++) {
            items.add("");
        }
        adapter.setItems(items);
    }

    @Override
    public int getBackButtonResId() {
        return R.mipmap.icon_grey_back;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.base_activity;
    }

    /**
     * Row views come from item_ad_reward, and every binding replaces the row's ad.
     */
    final class RewardListAdapter extends LoadMoreAdapter<String> {

        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new RewardItemHolder(LayoutInflater.from(parent.getContext()).inflate(R
                .layout.item_ad_reward, parent, false));
        }

        final class RewardItemHolder extends BaseViewHolder {

            /**
             * The AdView now in this row, kept so the next bind can destroy it before building a
             * new one.
             */
            AdView adView;

            public RewardItemHolder(View itemView) {
                super(itemView);
                // Close removes the row without paying coins.
                itemView.findViewById(R.id.item_ad_reward_close).setOnClickListener(new View
                    .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is changed before the removal notice so both agree. The full
                        // refresh 300 ms later lets the removal animation run, then rebinds the
                        // remaining rows so each one's position, and with it its ad unit parity,
                        // matches its new place.
                        items.remove(position);
                        notifyItemRemoved(position);
                        itemView.postDelayed(new Runnable() {
                            public void run() {
                                notifyDataSetChanged();
                            }
                        }, 300);
                        // Stores how many rows are left, read back within the 12-hour window.
                        AppSettings.getInstance().putInt("ad_reward_count", items.size());
                    }
                });
            }

            @Override
            public void onBindItem(int index) {
                FrameLayout layout = itemView.findViewById(R.id
                    .item_ad_reward_ad_frame_layout);

                // A new AdView is built, put in the frame in place of the last one, which is
                // destroyed, and sent a request on every bind.
                if (adView != null) {
                    adView.destroy();
                }
                adView = new AdView(itemView.getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adView.setLayoutParams(params);
                // Even positions use unit A and odd ones unit B, so a row shifted by a removal may
                // switch unit when rebound. Example: the row at position 3 (unit B) moves to 2 and
                // gets unit A on the next bind.
                adView.setAdUnitId(position % 2 == 0 ? AdManager.getUnitIdA() : AdManager
                    .getUnitIdB());
                adView.setAdSize(AdSize.e);
                adView.setAdListener(new AdListener() {
                    // Grants the reward and removes the item
                    @Override
                    public void c() {
                        // Coins are added to the shared manager and saved at once;
                        // WithdrawActivity reads this same coin field in onResume.
                        RotaryTableManager manager = RotaryTableManager.getInstance();
                        manager.coin = manager.coin + 10000;
                        manager.save();

                        // Same removal steps as the close button: list first, then the notice,
                        // then a full rebind after 300 ms.
                        items.remove(position);
                        notifyItemRemoved(position);
                        itemView.postDelayed(new Runnable() {
                            public void run() {
                                notifyDataSetChanged();
                            }
                        }, 300);
                        AppSettings.getInstance().putInt("ad_reward_count", items.size());

                        ToastUtils.show(R.string.reward_rotary_020);
                    }

                    @Override
                    public void a() {
                    }

                    // The other callbacks do nothing, so a failed load leaves the row with no ad
                    // and pays no reward.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void b() {
                    }

                    @Override
                    public void d() {
                    }

                    @Override
                    public void e() {
                    }

                    @Override
                    public void f() {
                    }
                });
                // Clearing the frame before adding keeps a single AdView per row, and this
                // detaches the one destroyed above.
                layout.removeAllViews();
                layout.addView(adView);
                // A fresh request goes out on every bind, including the rebinds after each
                // removal.
                AdRequest request = new AdRequest.Builder().build();
                adView.loadAd(request);
            }
        }
    }
}
