// Stand-in wrapper for Tapjoy (no SDK here): see StandInOfferWallWrapper.
package com.caldevel.android.offerwall_adapter.tapjoy;

import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.offerwall.OfferWallContext;
import com.caldevel.android.offerwall.model.Platform;
import com.caldevel.android.offerwall_adapter.StandInOfferWallWrapper;

public class TapjoyWrapper extends StandInOfferWallWrapper {

    public TapjoyWrapper(AuthManager authManager, EventManager eventManager, boolean isDebug) {
        // No Tapjoy SDK connects; a login and a non-empty tapjoySdkHash alone make the wall
        // available.
        super(Platform.TAPJOY, OfferWallContext.getInstance().tapjoySdkHash(), authManager, eventManager, isDebug);
    }
}
