/*
 * Keeps the skip-ads switch in a private SharedPreferences file named "base"; a switch that was
 * never set reads as false.
 */
package com.caldevel.android.ui.data;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreferencesManager {
    private static final String KEY_SHOULD_SKIP_AD = "should_skip_ad";

    private final SharedPreferences preferences;

    public BasePreferencesManager(Context context) {
        preferences = context.getSharedPreferences("base", Context.MODE_PRIVATE);
    }

    /**
     * The skip-ads switch of the settings screen; pages read it only off production.
     */
    public boolean shouldSkipAd() {
        return preferences.getBoolean(KEY_SHOULD_SKIP_AD, false);
    }

    public void setShouldSkipAd(boolean shouldSkipAd) {
        // apply() writes to disk asynchronously, but the in-memory value changes at once, so the
        // next shouldSkipAd call sees the new value.
        preferences.edit().putBoolean(KEY_SHOULD_SKIP_AD, shouldSkipAd).apply();
    }
}
