/*
 * Keeps one process-wide state for a spin wheel, persisted as a single JSON object through
 * AppSettings under one key. The state holds config (spin and ad limits, unlock duration, money
 * and coin limits, a weight string and one value string per wheel) and progress (spins used, ads
 * watched, finish time, coin, money). The constructor loads stored values, flags a new calendar
 * day and builds the wheels and the weighted index list. It then requests a Firestore document
 * that overrides the config; the handler saves, rebuilds and posts RotaryTableChangedEvent.
 * getSpinResults returns one precomputed result per remaining spin, and a spin's outcome is
 * recorded by adding to coin or money, which is then saved.
 */
package com.ge81.openclient.business.reward;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ge81.openclient.app.AppApplication;
import com.ge81.openclient.settings.AppSettings;
import com.ge81.openclient.util.ResourceUtils;
import com.ge81.openfoundation.app.BaseEvent;
import com.ge81.openfoundation.util.NumberUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.quark.AiCamera.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RotaryTableManager {

    /**
     * Created eagerly at class load, so the constructor reads AppSettings and starts the Firestore
     * request the first time the class is touched; AppApplication must already be initialised by
     * then.
     */
    private static RotaryTableManager instance = new RotaryTableManager();
    //配置信息
    float moneyLimit = 1000;
    float coinLimit = 2000;
    int limitCount = 6;
    /**
     * One integer weight per slot position, shared by all wheels; a position's chance is its
     * weight over the sum, e.g. here the sum is 100 so position 5 is picked 40% of the time, and a
     * position with no entry gets weight 0.
     */
    String randoms = "5,5,10,20,20,40";
    int lookAdLimit = 4;
    /**
     * Milliseconds; the default 4 hours is 14,400,000 ms, while the remote value arrives in
     * minutes and is converted.
     */
    public long unlockDuration = 4 * 60 * 60 * 1000;
    /**
     * One inner list per entry of fans, in the same order, each a wheel whose position 0 is the
     * money slot.
     */
    List<List<RotarySlot>> slots = new ArrayList<>();
    private List<Integer> weightedIndices = new ArrayList<>();
    private List<Integer> weights = new ArrayList<>();
    /**
     * Each element is a comma-separated string of slot values for one wheel.
     */
    JSONArray fans = new JSONArray();

    // 存储数据(json)
    private JSONObject storedData;
    //已转动次数
    public int current;
    //已观看广告次数
    int currentLookAd;
    //次数用完时的时间戳（用于解锁）
    public long finishTimestamp;

    //用户金币
    public float coin;
    //兑现金额
    float money;
    /**
     * Last launch day as yyyyMMdd, compared in the constructor to decide dailyReset.
     */
    private String lastMoneyResultDate;

    //是否新的一天（新的一天首次转动取第一个插槽）
    boolean dailyReset;


    public static RotaryTableManager getInstance() {
        return instance;
    }

    private RotaryTableManager() {
        //客户端初始配置数据
        fans.put("4,600,900,12000,25500,99000");
        fans.put("2,500,400,6000,9000,55000");
        fans.put("1.5,750,1600,3800,7500,21000");
        fans.put("0.5,400,800,1500,3500,12000");

        // Stored values replace the field defaults; a missing key keeps the default for that
        // field.
        storedData = AppSettings.getInstance().getJsonObject("RotaryTableDataJson");
        if (storedData == null) {
            storedData = new JSONObject();
        } else {
            limitCount = storedData.optInt("limitCount", limitCount);
            current = storedData.optInt("current", current);
            lookAdLimit = storedData.optInt("lookAdLimit", lookAdLimit);
            currentLookAd = storedData.optInt("currentLookAd", currentLookAd);
            finishTimestamp = storedData.optLong("finishTimestamp", finishTimestamp);
            coin = (float) storedData.optDouble("coin", coin);
            money = (float) storedData.optDouble("money", money);
            // isNull is also true when the key is absent, so the four built-in wheels stay in that
            // case.
            fans = storedData.isNull("fans") ? fans : storedData.optJSONArray("fans");
            randoms = storedData.optString("randoms", randoms);
            unlockDuration = storedData.optLong("unlockDuration", unlockDuration);
            moneyLimit = (float) storedData.optDouble("moneyLimit", moneyLimit);
            coinLimit = (float) storedData.optDouble("coinLimit", coinLimit);
            // optString yields an empty string when absent, which never equals today's date, so a
            // first run counts as a new day.
            lastMoneyResultDate = storedData.optString("lastMoneyResultDate");
        }

        //获取当前时间戳
        final long millis = System.currentTimeMillis();
        //与上次记录的日期作比较
        final String todayDs = (new SimpleDateFormat("yyyyMMdd")).format(new Date(millis));
        // Checked only at construction, so a process that stays alive past midnight keeps the
        // earlier day's dailyReset value.
        if(!TextUtils.equals(lastMoneyResultDate, todayDs)) {
            lastMoneyResultDate = todayDs;
            save();

            //说明为新的一天
            dailyReset = true;
        }

        rebuildSlots();
        // 拉取数据
        fetchRemoteConfig();
    }

    /**
     * Must run again whenever fans, randoms or limitCount change; the weighted index list depends
     * on the wheels built here.
     */
    final void rebuildSlots() {
        final JSONArray fans = this.fans;

        // 加载一下数据
        slots.clear();
        for (int j = 0; j < fans.length(); j++) {
            final String slotStr = fans.optString(j);
            final List<Float> floats = parseFloats(slotStr);
            List<RotarySlot> fanSlots = new ArrayList<>();
            for (Float value : floats) {
                RotarySlot rs = new RotarySlot();
                rs.style = RotarySlot.STYLE_COIN;
                // Only the first value of each string becomes a money slot, the rest are coin
                // slots.
                if (fanSlots.size() == 0) {
                    rs.style = RotarySlot.STYLE_MONEY; //每个风车的第一个插槽是 STYLE_MONEY
                }
                rs.value = value;
                fanSlots.add(rs);
            }
            slots.add(fanSlots);
        }

        weights = parseIntegers(randoms);

        // 次数用完且时间已解锁
        if(current >= limitCount && (System.currentTimeMillis() - finishTimestamp) >= unlockDuration) {
            current = 0; //重置风车
            save();
        }

        buildWeightedIndices();
    }

    /**
     * Reads the document at packageName/rotaryTableData; a failed task changes nothing.
     */
    private void fetchRemoteConfig(){
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        final String path = "rotaryTableData";
        final String packageName = AppApplication.getInstance().getPackageName();
        DocumentReference docRef = db.document(packageName + "/" + path);
        docRef.get(Source.DEFAULT)
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            try {
                                DocumentSnapshot document = task.getResult();
                                // A missing numeric field makes unboxing throw; the catch below
                                // then skips save and rebuild, while the fields already assigned
                                // keep their new values in memory.
                                limitCount = (int) document.getLong("limitCount").longValue();
                                lookAdLimit = (int)document.getLong("lookAdLimit").longValue();
                                // Remote value is in minutes, e.g. 240 becomes 240 * 60 * 1000 =
                                // 14,400,000 ms.
                                long unlockDurationMins = (document.getLong("unlockDuration"));
                                unlockDuration = unlockDurationMins * 60 * 1000;
                                moneyLimit = (float) document.getDouble("moneyLimit").doubleValue();
                                coinLimit = (float) document.getDouble("coinLimit").doubleValue();

                                // Keeps the limit above the stored money so the limit checks in
                                // setMoney and onSpinResult do not fail at once, e.g. money 1000
                                // and limit 1000 give a limit of 1010.
                                if(moneyLimit <= money){
                                    moneyLimit += 10f; //上限不高于当前金额时自动上调
                                }

                                final String newRandoms = document.get("randoms", String.class);
                                if (!TextUtils.isEmpty(newRandoms)) {
                                    randoms = newRandoms;
                                }

                                // Unchecked cast; an element that is not a String throws when
                                // iterated below and is caught, dropping the rest of the update.
                                List<String> newFans = (List<String>) document.get(FieldPath.of("fans"), DocumentSnapshot.ServerTimestampBehavior.DEFAULT);
                                if (newFans != null && newFans.size() != 0) {
                                    JSONArray fansArray = new JSONArray();
                                    for (String slotStr : newFans) {
                                        fansArray.put(slotStr);
                                    }
                                    fans = fansArray;
                                }
                                // Persist first so the new config survives even if rebuilding
                                // fails.
                                save();
                                rebuildSlots();

                                // 刷新轮盘
                                EventBus.getDefault().post(new RotaryTableChangedEvent());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /*
        构造概率分布列表 weightedIndices 列表可以根据权重的不同来构造不同的概率分布，
        然后在 generateResults 方法中通过随机数来从 weightedIndices 中选择一个索引，从而返回对应的 RotarySlot 对象。
        这样就可以实现根据不同概率生成不同轮盘的结果。
     */
    private void buildWeightedIndices() {
        // Requires at least one wheel; positions run to the first wheel's size, so every other
        // wheel needs at least that many slots.
        weightedIndices.clear();
        int nSlots = slots.get(0).size();
        for (int i = 0; i < nSlots; i++) {
            int n = i < weights.size() ? weights.get(i) : 0;
            //生成概率权重
            for (int j = 0; j < n; j++) {
                weightedIndices.add(i);
            }
        }
        Collections.shuffle(weightedIndices);//随机排列
    }

    /*
      为 current 到 limitCount 之间的每次转动批量生成结果
     */
    private List<RotarySlot> generateResults() {
        // Returns an empty list when current is already at or past limitCount.
        List<RotarySlot> results = new ArrayList<>();
        // Running total starts from money already won, so the cap covers past winnings plus this
        // batch.
        float tmpTotalSpinMoneyInThisList = money;
        for (int j = current; j < limitCount; j++) {
            //概率列表随机权设置权重
            int index = weightedIndices.get((int) (Math.random() * weightedIndices.size()));

            // 轮盘
            int slot = (j % Math.min(4, slots.size()));
            // Wheels cycle by spin number over at most four wheels, e.g. spin 5 with four wheels
            // uses wheel 1.
            List<RotarySlot> tmpSlots = slots.get(slot);

            // 新的一天首次结果取第一个插槽
            if (dailyReset && results.size() == 0) {
                // Forces position 0, the money slot, for the first result of a new day.
                index = 0;
            }
            RotarySlot tmpSlot = tmpSlots.get(index);

            //Deal with money. 检测新的大额是否会超过用户的取的最大的数额限制
            if (tmpSlot.style == RotarySlot.STYLE_MONEY
                    && tmpSlot.value * 2 + tmpTotalSpinMoneyInThisList >= moneyLimit) {
                // Money value is checked doubled, e.g. value 4 with a running total of 995 and a
                // limit of 1000 gives 8 + 995 = 1003, so a coin slot is chosen instead.
                index = pickIndexOfType(tmpSlots);
                tmpSlot = tmpSlots.get(index);
            }

            //Add it down to show
            float rotate = 360 - index * (360f / tmpSlots.size());
            // Angle that brings the chosen position to the top, e.g. index 2 on a six-slot wheel
            // gives 360 - 2 * 60 = 240; index 0 gives 360.
            RotarySlot result = new RotarySlot();
            result.value = tmpSlot.value;
            result.index = index;
            result.slot = slot;
            result.rotate = (int) rotate;
            result.style = tmpSlot.style;
            // Holds a reference to the wheel list itself, not a copy.
            result.wheelSlots = tmpSlots;
            if(result.style == RotarySlot.STYLE_MONEY){
                // Adds the doubled value so later results in the batch are capped as if every
                // money win were doubled.
                tmpTotalSpinMoneyInThisList += tmpSlot.value * 2;
            }
            results.add(result);
        }

        return results;
    }

    //随机返回一个 STYLE_COIN 插槽的下标
    private static Integer pickIndexOfType(List<RotarySlot> slots) {
        List<Integer> coinIndex = new ArrayList<>();
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).style == RotarySlot.STYLE_COIN) {
                coinIndex.add(i);
            }
        }
        // Chooses uniformly among coin positions; a wheel with no coin slot makes this throw
        // IndexOutOfBoundsException.
        return coinIndex.get((int) (Math.random() * coinIndex.size()));
    }

    private float getCoin() {
        return coin;
    }

    private void setCoin(float coin) {
        this.coin = coin;
        save();
    }

    private float getMoney() {
        return money;
    }

    private void setMoney(float money) {
        // Same cap as onSpinResult: the new total must stay strictly below moneyLimit.
        if (money >= moneyLimit) {
            throw new RuntimeException("developer value limit");
        }
        this.money = money;
        save();
    }

    private String getRandoms() {
        return randoms;
    }

    private List<List<RotarySlot>> getSlots() {
        return slots;
    }

    private float getMoneyLimit() {
        return moneyLimit;
    }

    private float getCoinLimit() {
        return coinLimit;
    }

    //目前轮盘转动了几次
    private int getCurrent() {
        return current;
    }

    private int getLimitCount() {
        return limitCount;
    }

    private void resetCurrent() {
        this.current = 0;
        save();
    }


    private void resetLookAd() {
        this.currentLookAd = 0;
        save();
    }

    private int getLookAdLimit() {
        return lookAdLimit;
    }

    private int getCurrentLookAd() {
        return currentLookAd;
    }

    //onSpinResult
    private void onSpinResult(RotaryTableManager.RotarySlot rotarySlot, boolean extraMoney) {
        // Counts the spin first; with limitCount 6, the spin that brings current to 5 stamps
        // finishTimestamp and clears the ad count, as does any later one.
        current++;
        if(current +1 >= limitCount){
            currentLookAd = 0;
            finishTimestamp = System.currentTimeMillis();
        }else{
            currentLookAd++;
        }
        if (rotarySlot.style == RotarySlot.STYLE_COIN) {
            float tmpCoin = 0.0f;
            if (extraMoney) {
                tmpCoin = coin + rotarySlot.value * 2;
            } else {
                tmpCoin = coin + rotarySlot.value;
            }
            coin = tmpCoin;

            save();
        } else if (rotarySlot.style == RotarySlot.STYLE_MONEY) {
            float tmpMoney = 0.0f;
            if (extraMoney) {
                tmpMoney = money + rotarySlot.value * 2;
            } else {
                tmpMoney = money + rotarySlot.value;
            }
            // Throws before money changes; current and currentLookAd were already updated in
            // memory but not saved.
            if (tmpMoney >= moneyLimit) {
                throw new RuntimeException("developer value limit");
            } else {
                money = tmpMoney;
            }
            save();
        }

        // Only the first spin after a new day is forced to the money slot.
        dailyReset = false;

        save();

    }


    //addBonusCoin
    private void addBonusCoin() {
        coin += 10000.0f;
        save();
    }

    /*
     次数用完且已过解锁时长时重置，然后生成结果
     */
    public final List<RotarySlot> getSpinResults() {
        // A spent quota unlocks only after unlockDuration has passed since finishTimestamp;
        // otherwise generateResults returns an empty list.
        if(current >= limitCount){
            if(System.currentTimeMillis() - finishTimestamp >= unlockDuration) {
                current = 0; //重置风车
                save();
            }
        }
        return generateResults();
    }

    private long getUnlockDuration() {
        return unlockDuration;
    }


    private long getFinishTimestamp() {
        return finishTimestamp;
    }

    /**
     * Writes every field into the same storedData object each time, then hands it to AppSettings;
     * a JSONException is only logged.
     */
    public final void save() {
        try {
            storedData.put("limitCount", limitCount);
            storedData.put("current", current);
            storedData.put("lookAdLimit", lookAdLimit);
            storedData.put("currentLookAd", currentLookAd);
            storedData.put("finishTimestamp", finishTimestamp);
            storedData.put("coin", coin);
            storedData.put("money", money);
            storedData.put("randoms", randoms);
            storedData.put("unlockDuration", unlockDuration);
            storedData.put("moneyLimit", moneyLimit);
            storedData.put("coinLimit", coinLimit);
            storedData.put("fans", fans);

            storedData.put("lastMoneyResultDate", lastMoneyResultDate);


            AppSettings.getInstance().putJsonObject("RotaryTableDataJson", storedData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An unparsable entry becomes 0 instead of being dropped, so positions stay aligned with the
     * weights, e.g. "4,x,9" gives [4, 0, 9]; null or empty input gives an empty list.
     */
    private static List<Float> parseFloats(String source) {
        List<Float> floatList = new ArrayList<>();
        if (!TextUtils.isEmpty(source)) {
            final String[] split = source.split(",");
            for (final String floatStr : split) {
                try {
                    floatList.add(Float.parseFloat(floatStr));
                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                    floatList.add(0f);
                }
            }
        }

        return floatList;
    }

    private static List<Integer> parseIntegers(String source) {
        List<Integer> intList = new ArrayList<>();
        if (!TextUtils.isEmpty(source)) {
            final String[] split = source.split(",");
            for (final String intStr : split) {
                intList.add(NumberUtils.parseInt(intStr));
            }
        }

        return intList;
    }

    /**
     * Used both as a wheel slot and as a spin result; index, rotate, slot and wheelSlots are
     * filled only for results.
     */
    public static final class RotarySlot {
        //插槽风格（插槽上该显示大额STYLE_MONEY 还是小额STYLE_COIN）
        public static int STYLE_COIN = 0;
        public static int STYLE_MONEY = 1;

        public int index;    // 结果
        public int rotate; //旋转
        public float value;
        public int style;
        /**
         * Index of the wheel in slots that produced this result.
         */
        public int slot;

        public List<RotarySlot> wheelSlots;

        private void setSlot(int slotIdx) {
            this.slot = slotIdx;
        }

        private float getValue() {
            return value;
        }

        /**
         * Coin and money slots use different string resources, each formatted with value.
         */
        private String getDisplayText() {
            if (style == STYLE_COIN) {
                return ResourceUtils.getString(R.string.reward_rotary_002, value);
            }
            return ResourceUtils.getString(R.string.reward_rotary_019, value);
        }

        @Override
        public String toString() {
            return "Result{" +
                    "index=" + index +
                    ", rotate=" + rotate +
                    ", value=" + value +
                    ", style=" + slot +
                    '}' + "\n";
        }
    }

    /**
     * Posted after remote config is applied so listeners can redraw the wheels.
     */
    public static final class RotaryTableChangedEvent extends BaseEvent {
        public RotaryTableChangedEvent() {
        }

        private RotaryTableChangedEvent(int type) {
            super(type);
        }
    }
}
