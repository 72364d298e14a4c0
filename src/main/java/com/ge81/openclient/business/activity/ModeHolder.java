/*
 * Groups a mode type with banner, icon and title resource ids, and names four mode values as
 * static ints. The fields are package-private, so code in this package reads and sets them
 * directly.
 */
package com.ge81.openclient.business.activity;

public final class ModeHolder {

    int type;
    int bannerResId;
    int iconResId;
    int titleResId;

    /**
     * Mode values run from 1 to 4, so none of them equals 0, the default of an unset type field.
     */
    public static int modeMoney = 1;
    public static int modeVip = 2;
    public static int modeFeature = 3;
    public static int modeNoData = 4;

    private int getType() {
        return type;
    }

    private void setType(int type) {
        this.type = type;
    }

    private int getBannerResId() {
        return bannerResId;
    }

    private void setBannerResId(int bannerResId) {
        this.bannerResId = bannerResId;
    }

    private int getIconResId() {
        return iconResId;
    }

    private void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    private int getTitleResId() {
        return titleResId;
    }

    private void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }
}
