// Stand-in for the OkSpin SDK's view helpers.
package com.jalvivik.ok.gp.code;

import android.app.Activity;
import android.content.Context;

public class ViewUtils {

    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
