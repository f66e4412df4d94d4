package com.caldevel.android.ad.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldevel.android.models.AdConfig;

import org.json.JSONException;

/**
 * Stores the ad config JSON of each placement as the API returned it.
 */
public class AdPreferencesManager {

    private static final String KEY_AD_CONFIG_PREFIX = "ad_config_";

    private final SharedPreferences preferences;

    public AdPreferencesManager(Context context) {
        // One private file serves every format, and keys hold only the placement, so formats that
        // use the same placement share one entry.
        this.preferences = context.getSharedPreferences("ad_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The stored config of the placement, or null when none is stored or it does not parse.
     */
    public AdConfig getAdConfigWithPlacement(String placement) {
        String json = preferences.getString(KEY_AD_CONFIG_PREFIX + placement, null);
        if (json == null) return null;

        try {
            return AdConfig.fromJson(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setAdConfigWithPlacement(String placement, String adConfigJson) {
        // apply() writes to disk in the background, but reads through these preferences see the
        // new value at once.
        preferences.edit().putString(KEY_AD_CONFIG_PREFIX + placement, adConfigJson).apply();
    }
}
