// Stand-in for the OkSpin SDK's permission helper.
package com.jalvivik.ok.gp.code;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class PermissionHelper {

    /** Usage access cannot be requested at runtime; the user grants it in Settings. */
    public static void openUsageStatsSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
