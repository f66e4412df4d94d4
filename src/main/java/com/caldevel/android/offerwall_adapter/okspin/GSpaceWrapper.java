/*
 * Adapts the GSpace surface of the OkSpin SDK to the common wrapper. init registers a listener,
 * starts the SDK with the configured app key if it is not already started, sets the user id and
 * debug flag, and logs a load-start event; the listener's two init callbacks log success or
 * failure and every other callback is left empty. isAvailable needs the SDK started and the GSpace
 * for that placement ready, prepare re-runs init while that is not so, and show opens the GSpace.
 * OkSpin is configured through static calls, as the OkSpin offerwall adapter in this package also
 * does.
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

public class GSpaceWrapper extends BaseOfferWallWrapper {

    public GSpaceWrapper(AuthManager authManager, EventManager eventManager, boolean isDebug) {
        super(Platform.GSPACE, authManager, eventManager, isDebug);
    }

    @Override
    public void init(Activity activity) {
        String appKey = OfferWallContext.getInstance().okSpinAppKey();

        if (authManager.isLoggedIn() && appKey != null) {
            // Logged on every pass through init, including the repeat passes that prepare
            // triggers, before the SDK is touched.
            logAdEvent("ad_load_start", Platform.OK_SPIN);

            try {
                OkSpin.setForegroundEnable(false);
                // The listener is set before initSDK so that the init result callbacks are already
                // in place when the SDK starts.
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

                // A started SDK is not started again, but the listener, user id and debug flag are
                // still reapplied on each call.
                if (!OkSpin.isInit()) {
                    OkSpin.initSDK(appKey);
                }

                // Only a positive account id is passed as the user id; an id of 0 skips setUserId
                // entirely.
                if (authManager.getAccountId() > 0) {
                    OkSpin.setUserId(String.valueOf(authManager.getAccountId()));
                }
                OkSpin.debug(isDebug);

            } catch (Exception e) {
                // Setup errors from any of the SDK calls above are logged here instead of reaching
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
        // The short-circuit asks about per-placement readiness only after the SDK reports it has
        // started.
        return OkSpin.isInit() && OkSpin.isGSpaceReady(placement);
    }

    @Override
    public void show(Activity activity, String placement) {
        try {
            OkSpin.openGSpace(placement);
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
     * Turns the init outcome into a success or failure load event.
     */
    private void onOkSpinOfferWallAvailable(boolean isAvailable) {
        logAdEvent(isAvailable ? "ad_load_success" : "ad_load_failure", Platform.OK_SPIN);
    }
}
