// Stand-in for offer-wall SDKs that are not here: own ready state, the wall opens as a view intent.
package com.caldevel.android.offerwall_adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.offerwall.base.BaseOfferWallWrapper;
import com.caldevel.android.offerwall.model.Platform;

public class StandInOfferWallWrapper extends BaseOfferWallWrapper {

    private final String key;

    /**
     * The account the wall was set up for; null until init has run for a logged-in user with a key.
     */
    private String userId;

    public StandInOfferWallWrapper(Platform platform, String key, AuthManager authManager,
                                   EventManager eventManager, boolean isDebug) {
        super(platform, authManager, eventManager, isDebug);
        this.key = key;
    }

    @Override
    public void init(Activity activity) {
        if (authManager.isLoggedIn() && !TextUtils.isEmpty(key)) {
            userId = String.valueOf(authManager.getAccountId());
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
        return userId != null;
    }

    @Override
    public void show(Activity activity, String placement) {
        if (userId != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://offerwall.invalid/" + platform + "?user=" + userId)));
        }
    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }
}
