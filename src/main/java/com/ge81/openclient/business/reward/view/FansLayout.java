/*
 * A FrameLayout for one slot label on the rotary table. It inflates layout_reward_fans_item, sets
 * the slot text from a RotarySlot and colors that text from a fixed table of eight ARGB colors,
 * keyed by a reward tier and the parity of the slot index. Rotation turns it about its bottom
 * center. Calling setValue after setStyle keeps a money slot's own color, while setStyle after
 * setValue overwrites it.
 */
package com.ge81.openclient.business.reward.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ge81.openclient.business.reward.RotaryTableManager.RotarySlot;
import com.ge81.openclient.util.ResourceUtils;
import com.quark.AiCamera.R;

import java.util.HashMap;

public class FansLayout extends FrameLayout {

    TextView mValue;
    ImageView mIcon;
    /**
     * Maps keys built by makeKey to ARGB text colors, filled once in init for tiers 0 to 3 and
     * both parities.
     */
    HashMap<String, Integer> mResourceMap;


    public FansLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FansLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FansLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FansLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int
        defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    private void init(Context context) {
        mResourceMap = new HashMap<>();

        mResourceMap.put(makeKey(0, 0), 0xffe26b18);
        mResourceMap.put(makeKey(0, 1), 0xff844a3a);
        mResourceMap.put(makeKey(1, 0), 0xff3d4652);
        mResourceMap.put(makeKey(1, 1), 0xff8a94a9);
        mResourceMap.put(makeKey(2, 0), 0xff5e3c69);
        mResourceMap.put(makeKey(2, 1), 0xffa48baa);
        mResourceMap.put(makeKey(3, 0), 0xff844a3a);
        mResourceMap.put(makeKey(3, 1), 0xff612312);


        View.inflate(context, R.layout.layout_reward_fans_item, this);

        mValue = findViewById(R.id.activity_rotary_table_fan_text);
        mIcon = findViewById(R.id.activity_rotary_table_fan_icon);

    }

    private String makeKey(int rewardX, int index) {

        // Only index parity is kept, so slots 0, 2 and 4 share one color and 1, 3 and 5 the other.
        // Example: (2, 5) gives "rewardX-2,index-1". A negative odd index gives -1 and so a key
        // that is not in the map.
        return String.format("rewardX-%d,index-%d", rewardX, index % 2);
    }

    public void setStyle(int rewardX, int index) {
        String key = makeKey(rewardX, index);

        // Unboxing needs a stored key: a tier outside 0 to 3 or a negative odd index gets null
        // here and throws NullPointerException.
        int color = mResourceMap.get(key);

        mValue.setTextColor(color);
    }


    public void setValue(RotarySlot rotarySlot) {

        // Coin slots use reward_rotary_002 and every other style uses reward_rotary_019, each
        // filled with the slot value.
        mValue.setText(rotarySlot.style == RotarySlot.STYLE_COIN ? ResourceUtils.getString(R
            .string.reward_rotary_002, rotarySlot.value) : ResourceUtils.getString(R.string
            .reward_rotary_019, rotarySlot.value));

        if (rotarySlot.style == RotarySlot.STYLE_MONEY) {
            mValue.setTextColor(0xffc95c67);
            mIcon.setVisibility(VISIBLE);
            mValue.setTextSize(20);
        } else {
            // Non-money slots keep the color last set by setStyle; only the icon and text size
            // change.
            mIcon.setVisibility(GONE);
            mValue.setTextSize(15);
        }
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Pivot at bottom center, so a rotation swings the label around the middle of its lower
        // edge; pivots are in pixels, so they are set again on each size change.
        setPivotX(w * 0.5f);
        setPivotY(h);
    }
}
