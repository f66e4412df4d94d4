/*
 * Adapts the ayet offerwall SDK to the common offerwall wrapper: init starts the SDK once for a
 * logged-in user when an app key is configured, prepare re-runs init while the SDK reports itself
 * uninitialized, and show opens the wall for a placement. Availability is only the SDK's
 * initialized flag, so the placement plays no part in it.
 */
package com.caldevel.android.offerwall_adapter.ayet;

import android.app.Activity;
import android.content.Context;

import com.ayetstudios.publishersdk.AyetSdk;
import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.common.utils.CrashUtils;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.offerwall.OfferWallContext;
import com.caldevel.android.offerwall.base.BaseOfferWallWrapper;
import com.caldevel.android.offerwall.model.Platform;

public class AyetWrapper extends BaseOfferWallWrapper {

    public AyetWrapper(AuthManager authManager, EventManager eventManager, boolean isDebug) {
        super(Platform.AYET, authManager, eventManager, isDebug);
    }

    @Override
    public void init(Activity activity) {
        String appKey = OfferWallContext.getInstance().ayetAppKey();

        // The initialized check keeps repeated prepare calls from starting the SDK twice; the
        // account id, as text, becomes the SDK user id.
        if (authManager.isLoggedIn() && appKey != null && !AyetSdk.isInitialized()) {
            AyetSdk.init(activity.getApplication(), String.valueOf(authManager.getAccountId()));
        }
    }

    @Override
    public void prepare(Activity activity, String placement) {
        if (!activity.isDestroyed()) {
            if (!isAvailable(activity, placement)) {
                init(activity);
            }
        }
    }

    @Override
    public boolean isAvailable(Context context, String placement) {
        return AyetSdk.isInitialized();
    }

    @Override
    public void show(Activity activity, String placement) {
        // Failures while opening the wall are logged instead of being thrown to the caller.
        try {
            AyetSdk.showOfferwall(activity.getApplication(), placement);
        } catch (Exception e) {
            CrashUtils.logException(e);
        }
    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }
}
