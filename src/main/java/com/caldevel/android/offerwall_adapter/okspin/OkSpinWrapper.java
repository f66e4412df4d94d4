/*
 * Adapts the OkSpin offerwall to the common wrapper through the SDK's static API. init registers a
 * listener whose only active callbacks turn the init result into a load success or failure event,
 * starts the SDK with the configured app key when it is not yet started, then applies the user id
 * and debug flag, all after logging a load-start event. isAvailable asks whether the SDK is
 * started and the offerwall for the placement is ready; prepare calls init again while it is not,
 * and show opens the offerwall. The GSpace adapter in this package configures the same static SDK
 * in the same way.
 */
package com.caldevel.android.offerwall_adapter.okspin;

import android.app.Activity;
import android.content.Context;

import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.common.utils.CrashUtils;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.offerwall.OfferWallContext;
import com.caldevel.android.offerwall.base.BaseOfferWallWrapper;
import com.caldevel.android.offerwall.model.Platform;
import com.jalvivik.ok.gp.OkSpin;

public class OkSpinWrapper extends BaseOfferWallWrapper {

    public OkSpinWrapper(AuthManager authManager, EventManager eventManager, boolean isDebug) {
        super(Platform.OK_SPIN, authManager, eventManager, isDebug);
    }

    @Override
    public void init(Activity activity) {
        String appKey = OfferWallContext.getInstance().okSpinAppKey();

        // Without a login or an app key nothing is logged or set up here.
        if (authManager.isLoggedIn() && appKey != null) {
            logAdEvent("ad_load_start", Platform.OK_SPIN);

            try {
                OkSpin.setForegroundEnable(false);
                // Registered before initSDK runs so the init result callbacks are already in
                // place.
                OkSpin.setListener(new OkSpin.SpinListener() {
                    @Override
                    public void onInitSuccess() {
                        onOkSpinOfferWallAvailable(true);
                    }

                    @Override
                    public void onInitFailed(com.jalvivik.ok.gp.utils.Error error) {
                        onOkSpinOfferWallAvailable(false);
                    }

                    @Override
                    public void onOfferWallOpen(String placementId) {

                    }

                    @Override
                    public void onOfferWallOpenFailed(String placementId, com.jalvivik.ok.gp.utils.Error error) {

                    }

                    @Override
                    public void onOfferWallClose(String placementId) {

                    }

                    @Override
                    public void onGSpaceOpen(String placementId) {

                    }

                    @Override
                    public void onGSpaceOpenFailed(String placementId, com.jalvivik.ok.gp.utils.Error error) {

                    }

                    @Override
                    public void onGSpaceClose(String placementId) {

                    }

                    @Override
                    public void onInteractiveOpen(String placementId) {

                    }

                    @Override
                    public void onInteractiveOpenFailed(String placementId, com.jalvivik.ok.gp.utils.Error error) {

                    }

                    @Override
                    public void onInteractiveClose(String placementId) {

                    }

                    @Override
                    public void onIconReady(String placementId) {

                    }

                    @Override
                    public void onIconLoadFailed(String placementId, com.jalvivik.ok.gp.utils.Error error) {

                    }

                    @Override
                    public void onIconClick(String placementId) {

                    }

                    @Override
                    public void onIconShowFailed(String placementId, com.jalvivik.ok.gp.utils.Error error) {

                    }

                    @Override
                    public void onUserInteraction(String placementId, String event) {

                    }
                });

                // Guarding initSDK lets prepare call init repeatedly without restarting the SDK.
                if (!OkSpin.isInit()) {
                    OkSpin.initSDK(appKey);
                }

                // For example, an account id of 42 is sent as "42", while 0 is not sent at all.
                if (authManager.getAccountId() > 0) {
                    OkSpin.setUserId(String.valueOf(authManager.getAccountId()));
                }
                OkSpin.debug(isDebug);

            } catch (Exception e) {
                // Exceptions thrown by the SDK calls are logged here instead of propagating to
                // prepare.
                CrashUtils.logException(e);
            }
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
        // The short-circuit keeps the readiness query from running before the SDK has started.
        return OkSpin.isInit() && OkSpin.isOfferWallReady(placement);
    }

    @Override
    public void show(Activity activity, String placement) {
        try {
            // An open failure inside the SDK is logged, not thrown to the caller.
            OkSpin.openOfferWall(placement);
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

    /**
     * Called only from the listener's init callbacks.
     */
    private void onOkSpinOfferWallAvailable(boolean isAvailable) {
        logAdEvent(isAvailable ? "ad_load_success" : "ad_load_failure", Platform.OK_SPIN);
    }
}
