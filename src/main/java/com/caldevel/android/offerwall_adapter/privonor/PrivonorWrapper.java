/*
 * Adapts the Privonor SDK to the common wrapper. init starts the SDK once, for a logged-in user
 * with a configured SDK hash, passing the account id and the app's package name as process name;
 * init errors are only logged. isAvailable depends on the SDK being initialized and able to show
 * the wall for the given context, ignoring the placement. prepare re-runs init while that is
 * false, and show launches the offerwall Intent the SDK builds.
 */
package com.caldevel.android.offerwall_adapter.privonor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caldevel.android.CommonContext;
import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.common.utils.CrashUtils;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.offerwall.OfferWallContext;
import com.caldevel.android.offerwall.base.BaseOfferWallWrapper;
import com.caldevel.android.offerwall.model.Platform;

import io.privonor.sdk.Privonor;
import io.privonor.sdk.PrivonorException;
import io.privonor.sdk.PrivonorInitialisationListener;

/**
 * Adapter that exposes the Privonor offerwall through the common offerwall wrapper; the user id
 * passed to the SDK is the account id as text.
 */
public class PrivonorWrapper extends BaseOfferWallWrapper {

    public PrivonorWrapper(AuthManager authManager, EventManager eventManager, boolean isDebug) {
        super(Platform.PRIVONOR, authManager, eventManager, isDebug);
    }

    @Override
    public void init(Activity activity) {
        String sdkHash = OfferWallContext.getInstance().privonorSdkHash();

        // The isInitialized check makes repeat calls from prepare do nothing once the SDK reports
        // itself initialized.
        if (authManager.isLoggedIn() &&  sdkHash != null && !Privonor.isInitialized()) {
            Privonor.init(activity, sdkHash, new Privonor.Options()
                    .setUserId(String.valueOf(authManager.getAccountId()))
                    .setApplicationProcessName(CommonContext.getInstance().packageName()), new PrivonorInitialisationListener() {
                @Override
                public void onInitialisationFinished() {

                }

                @Override
                public void onInitialisationError(Exception e) {
                    // Initialization failures are only logged; nothing here retries, apart from
                    // later prepare calls running init again.
                    CrashUtils.logException(e);
                }
            });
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
        return Privonor.isInitialized() && Privonor.canShowOfferwall(context);
    }

    @Override
    public void show(Activity activity, String placement) {
        try {
            // Only PrivonorException is caught, so an error thrown by startActivity itself reaches
            // the caller.
            Intent intent = Privonor.getOfferwallIntent(activity);
            activity.startActivity(intent);
        } catch (PrivonorException e) {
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
