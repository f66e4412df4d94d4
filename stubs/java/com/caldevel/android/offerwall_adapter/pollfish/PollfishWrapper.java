// Stand-in wrapper for Pollfish (no SDK here): see StandInOfferWallWrapper.
package com.caldevel.android.offerwall_adapter.pollfish;

import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.offerwall.OfferWallContext;
import com.caldevel.android.offerwall.model.Platform;
import com.caldevel.android.offerwall_adapter.StandInOfferWallWrapper;

public class PollfishWrapper extends StandInOfferWallWrapper {

    public PollfishWrapper(AuthManager authManager, EventManager eventManager, boolean isDebug) {
        // No Pollfish SDK runs; a login and a non-empty key alone make the wall available.
        super(Platform.POLLFISH, OfferWallContext.getInstance().pollfishAppKey(), authManager, eventManager, isDebug);
    }
}
