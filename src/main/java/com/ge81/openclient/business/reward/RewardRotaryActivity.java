/*
 * Runs a reward wheel screen on top of the shared state in RotaryTableManager. onCreate binds the
 * views, the dialogs and a style-to-image table, then loads the spin results. Tapping the center
 * button checks that an unused result exists and that the ad counter is under its limit, or the
 * unlock dialog gates the spin. The wheel then spins, and RotationEndListener hands the landed
 * slot to grantReward, either directly or through the result dialog. grantReward updates coin,
 * money and counters, advances rewardIndex and repaints the header and the next wheel; a non-null
 * rotateAnimator marks a running spin, and skipNextReward drops one pending grant after a config
 * change.
 */
package com.ge81.openclient.business.reward;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ge81.openclient.ad.AdLoader;
import com.ge81.openclient.ad.AdManager;
import com.ge81.openclient.app.AppBaseActivity;
import com.ge81.openclient.business.reward.RotaryTableManager.RotarySlot;
import com.ge81.openclient.business.reward.RotaryTableManager.RotaryTableChangedEvent;
import com.ge81.openclient.business.reward.view.FansLayout;
import com.ge81.openclient.business.reward.view.RewardCountDownDialog;
import com.ge81.openclient.business.reward.view.RewardResultAdListener;
import com.ge81.openclient.business.reward.view.RewardResultDialog;
import com.ge81.openclient.business.reward.view.RewardUnlockDialog;
import com.ge81.openclient.widget.GameTextView;
import com.ge81.openfoundation.app.AppNavigator;
import com.quark.AiCamera.R;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardRotaryActivity extends AppBaseActivity {
    //中间布局
    ViewGroup rotaryLayout;
    //转盘按钮
    ImageView centerSpinView;
    //转盘扇区
    List<FansLayout> fansArray;
    //金币数量
    GameTextView coinText;
    //提现额度
    GameTextView withdrawLimitText;
    //中间背景
    ImageView centerBgView;
    //转盘背景
    ImageView styleBgView;
    //底部背景
    ImageView bottomBgView;
    //顶部背景
    ImageView topBgView;
    //中间圆圈
    ImageView centerCircleView;
    //提现金额
    TextView moneyText;
    //提现进度条
    ProgressBar rewardProgressBar;
    //获得金币动画
    LottieAnimationView coinAnimator;
    //提现动画
    LottieAnimationView moneyRewardAnimator;
    //转盘解锁弹窗
    RewardUnlockDialog unlockDialog;
    //领取奖励弹窗
    RewardResultDialog resultDialog;
    //加载奖励弹窗
    RewardCountDownDialog countDownDialog;
    // 转盘旋转动画
    ValueAnimator rotateAnimator;
    // 转盘按钮脉冲动画
    ValueAnimator pulseAnimator;
    //样式id
    HashMap<String, Integer> styleResIds;
    //预定的奖励列表
    List<RotarySlot> rewardList;
    //当前的索引
    int rewardIndex;

    /**
     * Order matters below: views and dialogs must exist before refreshRewards paints them, and the
     * style table must be filled before showCurrentReward looks images up.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.activity_reward_rotary, null));
        showToolbar(false);
        setLayoutToStatusBar(true);
        // Registration lets onRewardRotaryConfigUpdateEvent receive config changes; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        rotaryLayout = findViewById(R.id.activity_reward_rotary_center_layout);
        centerSpinView = findViewById(R.id.activity_reward_rotary_center_spin);

        coinText = findViewById(R.id.activity_reward_rotary_coin);
        coinText.setOnClickListener(this);
        {
            // Adds the status bar height to the coin counter's top margin, to offset the content
            // being laid out to the status bar above.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) coinText.getLayoutParams();
            params.topMargin += getStatusBarHeight();
        }
        withdrawLimitText = findViewById(R.id.activity_reward_rotary_withdraw_limit);
        centerBgView = findViewById(R.id.activity_reward_rotary_bg_center);
        bottomBgView = findViewById(R.id.activity_reward_rotary_bg_bottom);
        styleBgView = findViewById(R.id.activity_reward_rotary_bg_style);
        topBgView = findViewById(R.id.activity_reward_rotary_bg_top);
        centerCircleView = findViewById(R.id.activity_reward_rotary_center_circle);
        rewardProgressBar = findViewById(R.id.activity_reward_rotary_progressBar);
        rewardProgressBar.setOnClickListener(this);
        coinAnimator = findViewById(R.id.activity_reward_rotary_coin_animator);
        moneyText = findViewById(R.id.activity_reward_rotary_money);
        moneyRewardAnimator = findViewById(R.id.activity_reward_rotary_money_reward_animator);

        // Fan views are stored in wheel order: position i paints wheel slot i in refreshRewards
        // and showCurrentReward, so a wheel may have at most six slots.
        fansArray = new ArrayList<>();
        fansArray.add(findViewById(R.id.activity_reward_rotary_fans_1));
        fansArray.add(findViewById(R.id.activity_reward_rotary_fans_2));
        fansArray.add(findViewById(R.id.activity_reward_rotary_fans_3));
        fansArray.add(findViewById(R.id.activity_reward_rotary_fans_4));
        fansArray.add(findViewById(R.id.activity_reward_rotary_fans_5));
        fansArray.add(findViewById(R.id.activity_reward_rotary_fans_6));

        // Each id registered here is a case of the switch in onViewClick.
        findViewById(R.id.activity_reward_rotary_center_spin).setOnClickListener(this);
        findViewById(R.id.activity_reward_rotary_export).setOnClickListener(this);
        findViewById(R.id.activity_reward_rotary_coin_add).setOnClickListener(this);
        findViewById(R.id.activity_reward_rotary_close).setOnClickListener(this);

        //弹窗提示用户解锁
        unlockDialog = new RewardUnlockDialog();
        unlockDialog.bindAdListener();
        // Runs on every dismissal but acts only when the dialog reports unlocked: the ad counter
        // is set to 0 and saved before re-entering the spin tap, so the ad gate there passes
        // whenever lookAdLimit is above 0 and the wheel spins.
        unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (unlockDialog.unlocked) {
                    RotaryTableManager.getInstance().currentLookAd = 0;
                    RotaryTableManager.getInstance().save();
                    onViewClick(centerSpinView);//升级转盘并开始转盘
                }
            }
        });

        //获取奖励
        {
            resultDialog = new RewardResultDialog();
            //准备奖励广告
            // An existing adLoader on the dialog is kept; only a missing one is created and wired
            // to this dialog.
            if (resultDialog.adLoader == null) {
                resultDialog.adLoader = new AdLoader(AdManager.getInstance());
                resultDialog.adLoader.listener = new RewardResultAdListener(resultDialog);
            }
        }
        //点击奖励结果
        resultDialog.listener = new RewardResultDialog.ResultListener() {
            @Override
            public void onDoubled(RotarySlot slot) {
                // Doubling and withdrawing both go through grantReward; only the doubled flag
                // differs, and it multiplies the slot value by 2, e.g. 50 becomes 100.
                grantReward(slot, true);
            }

            @Override
            public void onWithdraw(RotarySlot slot) {
                grantReward(slot, false);
            }
        };

        //获取样式
        styleResIds = new HashMap<>();
        {
            //中间背景
            styleResIds.put(styleKey(0, 0), R.mipmap.bg_reward_rotary_center_style1);
            // Each key is styleKey(type, style), with element types 0 to 4 and wheel styles 0 to
            // 3; showCurrentReward reads the table by the current slot's style.
            styleResIds.put(styleKey(0, 1), R.mipmap.bg_reward_rotary_center_style2);
            styleResIds.put(styleKey(0, 2), R.mipmap.bg_reward_rotary_center_style3);
            styleResIds.put(styleKey(0, 3), R.mipmap.bg_reward_rotary_center_style4);
            //中间转盘按钮
            styleResIds.put(styleKey(1, 0), R.mipmap.icon_rotary_table_center_spin_style1);
            styleResIds.put(styleKey(1, 1), R.mipmap.icon_rotary_table_center_spin_style2);
            styleResIds.put(styleKey(1, 2), R.mipmap.icon_rotary_table_center_spin_style3);
            styleResIds.put(styleKey(1, 3), R.mipmap.icon_rotary_table_center_spin_style4);
            //底部图
            styleResIds.put(styleKey(2, 0), R.mipmap.bg_reward_rotary_bottom_style1);
            styleResIds.put(styleKey(2, 1), R.mipmap.bg_reward_rotary_bottom_style2);
            styleResIds.put(styleKey(2, 2), R.mipmap.bg_reward_rotary_bottom_style3);
            styleResIds.put(styleKey(2, 3), R.mipmap.bg_reward_rotary_bottom_style4);
            //底部大圈图
            styleResIds.put(styleKey(3, 0), R.mipmap.bg_reward_rotary_center_circle_style1);
            styleResIds.put(styleKey(3, 1), R.mipmap.bg_reward_rotary_center_circle_style2);
            styleResIds.put(styleKey(3, 2), R.mipmap.bg_reward_rotary_center_circle_style3);
            styleResIds.put(styleKey(3, 3), R.mipmap.bg_reward_rotary_center_circle_style4);
            //转盘盘图
            styleResIds.put(styleKey(4, 3), R.mipmap.bg_reward_rotary_center_rotary_style4);
        }
        // refreshRewards resets rewardIndex and reads the spin results; if none are available,
        // loadRewardsIfNeeded then shows the countdown dialog, whose finish refreshes again.
        refreshRewards();
        loadRewardsIfNeeded();
        // The pulse runs for the activity's whole life and is cancelled only in onDestroy.
        startPulseAnimation();
    }

    // 获取状态栏高度
    public static int getStatusBarHeight() {
        // Reads the platform's status bar height dimension from system resources, in pixels; if
        // the identifier lookup returns 0, getDimensionPixelSize throws
        // Resources.NotFoundException.
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    // 开始脉冲动画
    private void startPulseAnimation() {
        // 创建一个缩放动画
        pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f);
        // Scales from 1.0 to 1.2 and back within each 700 ms cycle, repeating until onDestroy
        // cancels it; SpinScaleListener applies each value to the spin button.
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
        pulseAnimator.setDuration(700); // 动画时长

        // 更新缩放比例
        pulseAnimator.addUpdateListener(new SpinScaleListener(this));
        pulseAnimator.start(); // 启动动画
    }


    //EventBus---------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardRotaryConfigUpdateEvent(RotaryTableChangedEvent event) {
        // Runs on the main thread. The skip flag drops the one grant still pending from a spin or
        // result dialog started before the change, and a fresh spin clears it again. The wheel
        // then restarts from index 0 of the new results.
        skipNextReward = true;
        refreshRewards();
        loadRewardsIfNeeded();
    }

    //Rotaty-----------------------------------------------------------
    private void refreshRewards() {
        // Repaints the header, restarts at the first result and paints it; with no results, the
        // fans show the first wheel's slots in style 0 and the background images stay as they
        // were.
        updateHeader();
        //刷新奖励定义
        rewardIndex = 0;
        rewardList = RotaryTableManager.getInstance().getSpinResults();
        if (null == rewardList || 0 == rewardList.size()) {
            List<RotarySlot> wheelSlots = RotaryTableManager.getInstance().slots.get(0);
            //刷新各个界面
            for (int i = 0; i < wheelSlots.size(); i++) {
                FansLayout fansLayout = fansArray.get(i);
                fansLayout.setStyle(0, i);
                fansLayout.setValue(wheelSlots.get(i));
            }
        } else {
            showCurrentReward();
        }
    }

    //查找样式Key
    private static String styleKey(int type, int value) {
        // For example, styleKey(1, 2) gives "type1,value2".
        return String.format("type%d,value%d", type, value);
    }

    //如果需要则加载
    final boolean loadRewardsIfNeeded() {
        // Returns true while an unused result remains at rewardIndex. Otherwise it shows a
        // countdown dialog, replacing any earlier one so only one is open, and the dialog's finish
        // reloads results through refreshRewards; onViewClick stops the spin when this returns
        // false.
        if (null == rewardList || 0 == rewardList.size() ||
            rewardIndex >= rewardList.size()) {
            //未完成,则重新领取转盘
            {
                if (null != countDownDialog) {
                    countDownDialog.dismiss();
                }
                countDownDialog = new RewardCountDownDialog();
                countDownDialog.listener = new RewardCountDownDialog.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        refreshRewards();
                    }
                };
                countDownDialog.show();
            }
            return false;
        } else {
            return true;
        }
    }

    //展示当前的奖励
    final void showCurrentReward() {
        // Does nothing when results are missing or used up, as after the last grant.
        if (null == rewardList || 0 == rewardList.size() || rewardIndex >= rewardList.size()) {
            return;
        }
        RotarySlot slot = rewardList.get(rewardIndex);
        //中间背景
        {
            // Each image is chosen by element type and the slot's style; a missing entry gives
            // resource 0, which leaves the view without an image.
            Integer imgResId = styleResIds.get(styleKey(0, slot.slot));
            centerBgView.setImageResource(imgResId == null ? 0 : imgResId);
        }
        //中间转盘按钮
        {
            Integer imgResId = styleResIds.get(styleKey(1, slot.slot));
            centerSpinView.setImageResource(imgResId == null ? 0 : imgResId);
        }
        //转盘背景
        {
            // Only style 3 has a wheel background entry, so the other styles clear this view.
            Integer imgResId = styleResIds.get(styleKey(4, slot.slot));
            styleBgView.setImageResource(imgResId == null ? 0 : imgResId);
        }
        //底部图
        {
            Integer imgResId = styleResIds.get(styleKey(2, slot.slot));
            bottomBgView.setImageResource(imgResId == null ? 0 : imgResId);
        }
        //大圈图
        {
            Integer imgResId = styleResIds.get(styleKey(3, slot.slot));
            centerCircleView.setImageResource(imgResId == null ? 0 : imgResId);
        }
        //刷新各个界面
        for (int i = 0; i < slot.wheelSlots.size(); i++) {
            // Paints each fan with the current style and its wheel slot value; fans beyond the
            // wheel's size keep their previous content.
            FansLayout fansLayout = fansArray.get(i);
            fansLayout.setStyle(slot.slot, i);
            fansLayout.setValue(slot.wheelSlots.get(i));
        }
    }


    //标记是否跳过下一次发放奖励
    boolean skipNextReward = false;

    //旋转动画
    private void startSpinAnimation(RotarySlot slot) {
        // A tap during a spin does nothing; a new spin clears the skip flag.
        if (null != rotateAnimator) {
            return;
        }
        skipNextReward = false;
        //转7圈再加上目标角度
        // 2520 is seven full turns plus slot.rotate degrees. For example, rotate 90 ends at 2610.
        // The start is the current rotation, kept within 0..359 by RotationEndListener.
        int endRotate = 2520 + slot.rotate;
        rotateAnimator = ValueAnimator.ofFloat(rotaryLayout.getRotation(), endRotate);
        // RotationUpdateListener turns the layout each frame, and RotationEndListener gets
        // endRotate to snap the angle back and the slot to grant. Decelerating over 6000 ms slows
        // the last turns toward the target.
        rotateAnimator.addUpdateListener(new RotationUpdateListener(this));
        rotateAnimator.addListener(new RotationEndListener(this, endRotate, slot));
        rotateAnimator.setInterpolator(new DecelerateInterpolator());
        rotateAnimator.setDuration(6000);
        rotateAnimator.start();
    }

    //获取奖励
    void grantReward(final RotarySlot slot, boolean doubled) {
        // Consumes the flag and returns without granting or advancing rewardIndex, so the same
        // result stays current.
        if (skipNextReward) {
            skipNextReward = false;
            return;
        }

        //播放中奖动画
        if (slot.style == RotarySlot.STYLE_COIN) {
            // Coin wins load the coin animation before playing, while money wins play the money
            // view's own animation. Each end listener hides its view and removes all listeners, so
            // the listeners added here don't pile up over grants.
            coinAnimator.setVisibility(View.VISIBLE);
            coinAnimator.setAnimation(R.raw.animator_rotary_reward_coin);
            coinAnimator.addAnimatorListener(new CoinAnimEndListener(this));
            coinAnimator.playAnimation();
        } else {
            moneyRewardAnimator.setVisibility(View.VISIBLE);
            moneyRewardAnimator.addAnimatorListener(new MoneyAnimEndListener(this));
            moneyRewardAnimator.playAnimation();
        }
        //加入额度+
        {
            RotaryTableManager manager = RotaryTableManager.getInstance();
            // current counts grants in a row. With limitCount 5, the grant that raises current to
            // 4 meets 4 + 1 >= 5, so the ad counter resets and finishTimestamp records the time;
            // each earlier grant raises currentLookAd by one.
            manager.current++;//连续领取累加

            if (manager.current + 1 >= manager.limitCount) {
                manager.currentLookAd = 0;//看广告进行归零
                manager.finishTimestamp = System.currentTimeMillis();//耗尽,记录时间
            } else {
                manager.currentLookAd++;//看广告计数累加
            }

            // The slot value is added to the saved coin or money total, doubled when requested;
            // money is added only while the new total stays below moneyLimit.
            if (slot.style == RotarySlot.STYLE_COIN) {
                manager.coin += doubled ? slot.value * 2 : slot.value;
                manager.save();
            } else if (slot.style == RotarySlot.STYLE_MONEY) {
                float prevMoney = manager.money;
                prevMoney += doubled ? slot.value * 2 : slot.value;
                if (prevMoney >= manager.moneyLimit) {
                    throw new RuntimeException("developer value limit");
                } else {
                    manager.money = prevMoney;
                    manager.save();
                }
            }
            manager.dailyReset = false;
            manager.save();
        }
        //推进已经加载的幸运轮盘
        rewardIndex++;
        // With rewardIndex advanced, the header shows the new totals. Once the results are used
        // up, loadRewardsIfNeeded opens the countdown dialog and showCurrentReward returns early;
        // otherwise the next result's style is painted.
        updateHeader();
        loadRewardsIfNeeded();
        showCurrentReward();
    }

    //Life--------------------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes totals on returning to the screen, for example from a page opened by
        // onViewClick; the coin count animates from the last value shown.
        updateHeader();
    }

    @Override
    public void onDestroy() {
        // Unregisters the subscriber registered in onCreate and stops the endless pulse, which
        // would otherwise keep updating this activity's spin button.
        EventBus.getDefault().unregister(this);
        pulseAnimator.cancel();
        super.onDestroy();
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            // A tap first reloads when results are missing or used up, and stops when no result is
            // ready. With currentLookAd at or above lookAdLimit, the unlock dialog opens instead;
            // otherwise the wheel spins to the current result, and startSpinAnimation ignores taps
            // during a running spin.
            case R.id.activity_reward_rotary_center_spin: {//点击转盘
                //读取当前的幸运转盘
                //如果奖励被领完了，或者未获取,则重新加载转盘
                if (null == rewardList || rewardIndex >= rewardList.size()) {
                    refreshRewards();
                    if (!loadRewardsIfNeeded()) {
                        return;
                    }
                }

                //看广告之后才能转
                if (RotaryTableManager.getInstance().currentLookAd >= RotaryTableManager.getInstance().lookAdLimit) {
                    unlockDialog.show();
                } else {
                    TCAgent.onEvent(this, "转盘页面-点击玩转盘");
                    //取出当前奖励
                    RotarySlot slot = rewardList.get(rewardIndex);
                    startSpinAnimation(slot);
                }
            }
            break;
            // Both the coin counter and its plus button open the same page by route name.
            case R.id.activity_reward_rotary_coin: {//点击打开兑换页面
                AppNavigator.getInstance().navigate("com.ge81.openclient.business.reward.ad.Withdraw", null);
            }
            break;
            case R.id.activity_reward_rotary_coin_add: {//点击顶部金币加号
                AppNavigator.getInstance().navigate("com.ge81.openclient.business.reward.ad.Withdraw", null);
            }
            break;
            case R.id.activity_reward_rotary_export: {//点击输出
                AppNavigator.getInstance().navigate("com.ge81.openclient.business.reward.WithdrawDeposit", null);
            }
            break;
            case R.id.activity_reward_rotary_close: {//关闭界面
                finish();
            }
            break;
        }
    }

    //头顶额度动画
    float lastCoinValue = -1;

    //更新头顶
    final void updateHeader() {
        //金币进行变化动画
        {
            // Animates the coin count from lastCoinValue to the saved total. The first call starts
            // from -1 with duration 0, so it jumps straight to the value; later changes count over
            // 1000 ms. lastCoinValue is then set to the target for the next call.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(lastCoinValue, RotaryTableManager.getInstance().coin);
            valueAnimator.setDuration(lastCoinValue == -1 ? 0 : 1000);
            //逗号分割
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Rounds to whole numbers with grouping, e.g. 12345.6 shows as 12,346.
                final DecimalFormat formatter = new DecimalFormat(",###");

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    coinText.setText(formatter.format(value));
                }
            });
            valueAnimator.start();
            lastCoinValue = RotaryTableManager.getInstance().coin;
        }
        withdrawLimitText.setText(getResources().getString(R.string.reward_rotary_003, RotaryTableManager.getInstance().moneyLimit));
        moneyText.setText(getResources().getString(R.string.reward_rotary_010, RotaryTableManager.getInstance().money, RotaryTableManager.getInstance().moneyLimit));
        // The bar works in whole units: money 3.7 of limit 10 shows progress 3 of max 10, because
        // the int casts truncate.
        rewardProgressBar.setMax((int) RotaryTableManager.getInstance().moneyLimit);
        rewardProgressBar.setProgress((int) RotaryTableManager.getInstance().money);
    }

}
