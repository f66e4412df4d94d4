// Stand-in for the Ayet Studios SDK: init records the user; the offerwall opens as a view intent.
package com.ayetstudios.publishersdk;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class AyetSdk {

    /** Null until init gets a non-empty user id. */
    private static String userId;

    public static boolean isInitialized() {
        return userId != null;
    }

    public static void init(Application application, String userId) {
        if (!TextUtils.isEmpty(userId)) {
            AyetSdk.userId = userId;
        }
    }

    /** Started from the application, so the wall gets a task of its own. */
    public static void showOfferwall(Application application, String placement) {
        if (userId == null) {
            throw new IllegalStateException("AyetSdk is not initialized");
        }
        application.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://offerwall.invalid/ayet?user=" + Uri.encode(userId)
                        + "&placement=" + Uri.encode(placement == null ? "" : placement)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
