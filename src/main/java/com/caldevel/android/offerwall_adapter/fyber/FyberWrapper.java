/*
 * Adapts the Fyber offerwall to the common wrapper by caching the Intent that an offerwall request
 * returns. init starts the SDK for a logged-in user when both app id and security token are
 * configured, then sends a request whose callbacks store that Intent or clear it. isAvailable only
 * checks the cached Intent and show launches it, while prepare repeats init, and so a fresh
 * request, whenever no Intent is held.
 */
package com.caldevel.android.offerwall_adapter.fyber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.offerwall.OfferWallContext;
import com.caldevel.android.offerwall.base.BaseOfferWallWrapper;
import com.caldevel.android.offerwall.model.Platform;

public class FyberWrapper extends BaseOfferWallWrapper {

    /**
     * Written only by the request callbacks; null means no wall is ready, either before any answer
     * has arrived or after a no-ad or error result.
     */
    private Intent fyberIntent;

    public FyberWrapper(AuthManager authManager, EventManager eventManager, boolean isDebug) {
        super(Platform.FYBER, authManager, eventManager, isDebug);
    }

    @Override
    public void init(Activity activity) {
        String appId = OfferWallContext.getInstance().fyberAppId();
        String securityToken = OfferWallContext.getInstance().fyberSecurityToken();

        if (authManager.isLoggedIn() && appId != null && securityToken != null) {
            Fyber.with(appId, activity)
                    .withUserId(String.valueOf(authManager.getAccountId()))
                    .withSecurityToken(securityToken)
                    .start();

            // The request is answered through callbacks, so isAvailable stays false until
            // onAdAvailable has run.
            OfferWallRequester.create(new RequestCallback() {
                @Override
                public void onAdAvailable(Intent intent) {
                    fyberIntent = intent;
                }

                @Override
                public void onAdNotAvailable(AdFormat adFormat) {
                    fyberIntent = null;
                }

                @Override
                public void onRequestError(RequestError requestError) {
                    fyberIntent = null;
                }
            }).request(activity);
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
        return fyberIntent != null;
    }

    @Override
    public void show(Activity activity, String placement) {
        // Reading the field once means the null check and the launch use the same value even if a
        // callback replaces it in between.
        Intent intent = fyberIntent;
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }
}
