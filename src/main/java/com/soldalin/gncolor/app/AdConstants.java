package com.soldalin.gncolor.app;

public class AdConstants {
    /**
     * Preference key of the ad-close flag that the game's ad config sets.
     */
    public static final String AD_CLOSE_TAG = "ad_close";
}
