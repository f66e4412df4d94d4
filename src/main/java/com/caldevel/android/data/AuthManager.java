/*
 * Both values live in a private preferences file named "auth", separate from
 * CommonPreferencesManager's. Login state is derived from them on each call rather than cached.
 */
package com.caldevel.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The signed-in account: its id (0 when there is none) and its API token.
 */
public class AuthManager {
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;

    public AuthManager(Context context) {
        preferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        // Both conditions must hold. For example, account id 42 with a null or empty token counts
        // as logged out.
        return getAccountId() > 0 && !TextUtils.isEmpty(getToken());
    }

    public long getAccountId() {
        return preferences.getLong(KEY_ACCOUNT_ID, 0);
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    public void setAccount(long accountId, String token) {
        // One editor writes both keys, so they change together. apply() saves to disk
        // asynchronously, but later reads see the new values at once.
        preferences.edit().putLong(KEY_ACCOUNT_ID, accountId).putString(KEY_TOKEN, token).apply();
    }
}
