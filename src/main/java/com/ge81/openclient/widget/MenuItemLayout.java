/*
 * Builds a settings-style menu row by inflating a fixed child layout and exposing setters that
 * fill or hide each part. The parts are a left icon, a description, a tip, right-hand text, a
 * right icon and arrow, a switch button, and top and bottom divider lines. The constructor reads
 * the starting values from layout attributes and passes them through the same public setters, so
 * rows set up from attributes and rows set up in code behave alike. Most text and icon setters
 * hide their view for a zero resource id, a null value or an empty value. The left icon also sets
 * how far the divider lines are indented.
 */
package com.ge81.openclient.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ge81.openclient.AppResources;
import com.ge81.openclient.image.ImageRequestManager;
import com.ge81.openfoundation.util.DisplayUtils;
import com.quark.AiCamera.R;

public class MenuItemLayout extends FrameLayout {

    /**
     * Divider indent in dp, used when a left icon is shown so the lines start after it instead of
     * at the row's edge.
     */
    private static final int GROUP_MENU_LEFT_MARGIN = 55;
    private ImageView mIcon;
    private TextView mDesc;
    private TextView mTip;
    private TextView mRightText;
    private ImageView mRightArrow;
    private SwitchButton mButton;
    private View mTopLine;
    private View mBottomLine;
    private ImageView mRightIcon;

    public MenuItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public MenuItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Default full-width, content-height params for rows created in code; params assigned
        // later by a parent replace them.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // Inflating with this view as root attaches the children, so every findViewById lookup
        // below has to come after this call.
        inflate(context, R.layout.widget_menu_item, this);

        View rootLayout = findViewById(R.id.widget_menu_item_root);
        mIcon = findViewById(R.id.widget_menu_item_icon);
        mDesc = findViewById(R.id.widget_menu_item_desc);
        mTip = findViewById(R.id.widget_menu_item_tip);

        mRightText = findViewById(R.id.widget_menu_item_right_text);
        mRightArrow = findViewById(R.id.widget_menu_item_right_arrow);
        mButton = findViewById(R.id.widget_menu_item_button);
        mTopLine = findViewById(R.id.widget_menu_item_top_line);
        mBottomLine = findViewById(R.id.widget_menu_item_bottom_line);
        mRightIcon = findViewById(R.id.widget_menu_item_right_icon);

        Drawable icon = null;
        String desc = null;
        String tip = null;
        String rightText = null;
        Drawable rightIcon = null;
        boolean isShowButton = false;
        boolean isShowRightArrow = true;
        boolean isShowTopLine = false;
        boolean isShowBottomLine = true;
        // Without attributes: no icon or texts, no switch, arrow and bottom line shown, top line
        // hidden, and -1 meaning keep the inflated height.
        int itemHeight = -1;

        int inactiveColor = getResources().getColor(R.color.defaultHintText);
        // The tip's starting colour is whatever the inflated tip view already has, so an unset tip
        // colour attribute leaves it as it is.
        int defaultTipColor = mTip.getCurrentTextColor();

        int rightTextColor = inactiveColor;
        int tipTextColor = defaultTipColor;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.MenuItemLayout, defStyleAttr, defStyleRes);
            icon = typedArray.getDrawable(R.styleable.MenuItemLayout_menu_item_icon);
            desc = typedArray.getString(R.styleable.MenuItemLayout_menu_item_desc);
            tip = typedArray.getString(R.styleable.MenuItemLayout_menu_item_tip);
            rightText = typedArray.getString(R.styleable.MenuItemLayout_menu_item_right_text);
            isShowButton = typedArray.getBoolean(R.styleable.MenuItemLayout_menu_item_button, false);
            // The arrow defaults to the opposite of the switch, so a row declared with a switch
            // hides the arrow unless the arrow attribute says otherwise.
            isShowRightArrow = typedArray.getBoolean(R.styleable.MenuItemLayout_menu_item_right_arrow, !isShowButton);
            isShowTopLine = typedArray.getBoolean(R.styleable.MenuItemLayout_menu_item_top_line, false);
            isShowBottomLine = typedArray.getBoolean(R.styleable.MenuItemLayout_menu_item_bottom_line, true);
            // -1 marks an absent height attribute and is checked for below.
            itemHeight = typedArray.getDimensionPixelSize(R.styleable.MenuItemLayout_menu_item_height, -1);
            rightIcon = typedArray.getDrawable(R.styleable.MenuItemLayout_menu_item_right_icon);
            rightTextColor = typedArray.getColor(R.styleable.MenuItemLayout_menu_item_right_text_color, inactiveColor);
            tipTextColor = typedArray.getColor(R.styleable.MenuItemLayout_menu_item_tip_color, defaultTipColor);
            typedArray.recycle();
        }

        if (itemHeight != -1) {
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            // The inflated root may have no params yet. In that case new ones are made with full
            // width and the requested height.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            } else {
                layoutParams.height = itemHeight;
            }
            rootLayout.setLayoutParams(layoutParams);
        }

        // icon is typed as Drawable, so this calls the Drawable overload, which also sets the
        // divider indent for the starting state.
        setIcon(icon);
        setRightIcon(rightIcon);
        setDesc(desc);
        setTip(tip);
        setTipTextColor(tipTextColor);
        setRightText(rightText);
        setRightTextColor(rightTextColor);
        setShowButton(isShowButton);
        setShowRightArrow(isShowRightArrow);
        setShowTopLine(isShowTopLine);
        setShowBottomLine(isShowBottomLine);
    }

    private void layoutLeftLine(boolean isIconEmpty) {
        MarginLayoutParams topLayoutParams = (MarginLayoutParams) mTopLine.getLayoutParams();
        // With no icon the margin goes back to 0, so the lines run across the whole row.
        topLayoutParams.leftMargin = isIconEmpty ? 0 : DisplayUtils.dpToPx(GROUP_MENU_LEFT_MARGIN, getContext());
        mTopLine.setLayoutParams(topLayoutParams);

        MarginLayoutParams bottomLayoutParams = (MarginLayoutParams) mBottomLine.getLayoutParams();
        bottomLayoutParams.leftMargin = isIconEmpty ? 0 : DisplayUtils.dpToPx(GROUP_MENU_LEFT_MARGIN, getContext());
        mBottomLine.setLayoutParams(bottomLayoutParams);
    }

    public void setIcon(String url) {
        setIcon(url, R.color.imageLoadDefaultBackground);
    }

    public void setIcon(String url, @DrawableRes int placeholderAndErrorResId) {
        // The icon is shown before the load finishes. One resource serves as both placeholder and
        // error image, so a failed load shows it too.
        mIcon.setVisibility(VISIBLE);

        // The cast succeeds only when Glide.with returns an ImageRequestManager; any other request
        // manager type throws ClassCastException here.
        final ImageRequestManager imageRequestManager = (ImageRequestManager) Glide.with(getContext());
        imageRequestManager.load(url)
                .placeholder(placeholderAndErrorResId)
                .error(placeholderAndErrorResId)
                .into(mIcon);
    }

    /**
     * Unlike the Drawable overload, the resource id and url overloads leave the divider indent
     * unchanged.
     */
    public void setIcon(@DrawableRes int iconResId) {
        if (iconResId != 0) {
            mIcon.setVisibility(VISIBLE);
            mIcon.setImageResource(iconResId);
        } else {
            mIcon.setVisibility(GONE);
        }
    }

    public void setIcon(Drawable iconDrawable) {
        if (iconDrawable != null) {
            mIcon.setVisibility(VISIBLE);
            mIcon.setImageDrawable(iconDrawable);
            layoutLeftLine(false);
        } else {
            mIcon.setVisibility(GONE);
            layoutLeftLine(true);
        }
    }

    public void setRightIcon(@DrawableRes int iconResId) {
        if (iconResId != 0) {
            mRightIcon.setVisibility(VISIBLE);
            mRightIcon.setImageResource(iconResId);
        } else {
            mRightIcon.setVisibility(GONE);
        }
    }

    public void setRightIcon(Drawable iconDrawable) {
        if (iconDrawable != null) {
            mRightIcon.setVisibility(VISIBLE);
            mRightIcon.setImageDrawable(iconDrawable);
        } else {
            mRightIcon.setVisibility(GONE);
        }
    }

    /**
     * A null background is ignored rather than clearing the current one.
     */
    public void setIconBackground(Drawable backgroundDrawable) {
        if (backgroundDrawable != null) {
            mIcon.setBackground(backgroundDrawable);
        }
    }

    public void setDesc(@StringRes int descResId) {
        if (descResId != 0) {
            mDesc.setVisibility(VISIBLE);
            mDesc.setText(descResId);
        } else {
            mDesc.setVisibility(GONE);
        }
    }

    /**
     * Null and empty strings both hide the description; hiding does not clear the text it had
     * before.
     */
    public void setDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            mDesc.setVisibility(VISIBLE);
            mDesc.setText(desc);
        } else {
            mDesc.setVisibility(GONE);
        }
    }

    public void setTip(@StringRes int tipResId) {
        if (tipResId != 0) {
            mTip.setVisibility(VISIBLE);
            mTip.setText(tipResId);
        } else {
            mTip.setVisibility(GONE);
        }
    }

    public void setTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            mTip.setVisibility(VISIBLE);
            mTip.setText(tip);
        } else {
            mTip.setVisibility(GONE);
        }
    }

    public void setRightText(@StringRes int rightTextResId) {
        if (rightTextResId != 0) {
            mRightText.setVisibility(VISIBLE);
            mRightText.setText(rightTextResId);
        } else {
            mRightText.setVisibility(GONE);
        }
    }

    public void setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            mRightText.setVisibility(VISIBLE);
            mRightText.setText(rightText);
        } else {
            mRightText.setVisibility(GONE);
        }
    }

    /**
     * Returns the current text even while the view is hidden. After setRightText with null or
     * empty, the earlier text is still returned, because that branch only hides the view.
     */
    public String getRightText() {
        return mRightText.getText().toString();
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    public void setTipTextColor(int color) {
        mTip.setTextColor(color);
    }

    public void setShowRightArrow(boolean showRightArrow) {
        if (showRightArrow) {
            mRightArrow.setVisibility(VISIBLE);
        } else {
            mRightArrow.setVisibility(GONE);
        }
    }

    /**
     * Only the switch's visibility changes; the arrow is not adjusted, so callers that toggle the
     * switch in code must set the arrow separately.
     */
    public void setShowButton(boolean showButton) {
        if (showButton) {
            mButton.setVisibility(VISIBLE);
        } else {
            mButton.setVisibility(GONE);
        }
    }

    public void setShowTopLine(boolean showTopLine) {
        mTopLine.setVisibility(showTopLine ? VISIBLE : GONE);
    }

    public void setShowBottomLine(boolean showBottomLine) {
        mBottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
    }

    public void setButtonChecked(boolean isChecked) {
        // Changes only the switch's on/off state, not whether the switch is visible.
        mButton.setOpened(isChecked);
    }

    public SwitchButton getButton() {
        return mButton;
    }

    public void setButtonSwitchListener(SwitchButton.OnStateChangedListener listener) {
        mButton.setOnStateChangedListener(listener);
    }

    public void setBottomLineMargins(int left, int top, int right, int bottom) {
        // The cast requires the bottom line's params to be FrameLayout params in the inflated
        // layout; any other params type throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBottomLine.getLayoutParams();
        // Arguments are in dp. This replaces all four margins, including the icon-based left
        // indent that layoutLeftLine set.
        layoutParams.setMargins(dip2px(left), dip2px(top), dip2px(right), dip2px(bottom));
        mBottomLine.setLayoutParams(layoutParams);
    }

    private int dip2px(int dip) {
        // Zero and negative values skip conversion and give 0 px, so negative margins cannot be
        // set through this helper.
        return dip > 0 ? DisplayUtils.dpToPx(dip) : 0;
    }

    public void setDescRightIcon(int resourceId) {
        if (mDesc != null) {
            // Puts the drawable at the end side, which is the right in left-to-right layouts,
            // sized to its intrinsic bounds. Any start, top or bottom compound drawable is
            // cleared. From Lollipop the drawable is loaded with a null theme; older versions use
            // the overload without a theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(resourceId, null), null);
            } else {
                mDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,getResources().getDrawable(resourceId), null);
            }
        }
    }

    public void setDescTextColor(int color) {
        if (mDesc != null) {
            mDesc.setTextColor(color);
        }
    }
}
