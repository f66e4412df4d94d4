package com.caldevel.android.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Account flags, device ids and the server settings; the ids read null until they are stored.
 */
public class CommonPreferencesManager {
    private static final String KEY_IS_ADMIN = "is_admin";
    private static final String KEY_GAID = "gaid";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_IS_PRODUCTION = "is_production";
    private static final String KEY_API_ROOT = "api_root";

    private final SharedPreferences preferences;

    public CommonPreferencesManager(Context context) {
        preferences = context.getSharedPreferences("common", Context.MODE_PRIVATE);
    }

    public boolean isAdmin() {
        // Reads false until an account response has been stored.
        return preferences.getBoolean(KEY_IS_ADMIN, false);
    }

    public void setAdmin(boolean isAdmin) {
        preferences.edit().putBoolean(KEY_IS_ADMIN, isAdmin).apply();
    }

    public String getGAID() {
        return preferences.getString(KEY_GAID, null);
    }

    public void setGAID(String gaid) {
        preferences.edit().putString(KEY_GAID, gaid).apply();
    }

    public String getOAID() {
        return preferences.getString(KEY_OAID, null);
    }

    public void setOAID(String oaid) {
        preferences.edit().putString(KEY_OAID, oaid).apply();
    }

    /**
     * False only while the staging-server switch of the settings screen is on.
     */
    public boolean isProduction() {
        // Defaults to true, so a fresh install talks to production.
        return preferences.getBoolean(KEY_IS_PRODUCTION, true);
    }

    public void setProduction(boolean isProduction) {
        preferences.edit().putBoolean(KEY_IS_PRODUCTION, isProduction).apply();
    }

    /**
     * A stored API root that overrides the configured ones; not shown in the UI. Runs and tests
     * point the app at a server on this machine with it.
     */
    public String getApiRoot() {
        return preferences.getString(KEY_API_ROOT, null);
    }

    public void setApiRoot(String apiRoot) {
        // Storing null removes the key, and ApiManager also ignores an empty string, so either
        // restores the configured roots.
        preferences.edit().putString(KEY_API_ROOT, apiRoot).apply();
    }
}
