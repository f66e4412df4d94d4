/*
 * Holds one offer wall wrapper for each of six providers and finds a wrapper by platform.
 * createOfferWallWrappers must be called first. Until it runs, the list is null, so
 * getOfferWallWrapper throws NullPointerException and getAllOfferWallWrappers returns null. All
 * wrappers share the managers and debug flag they were built with.
 */
package com.welnoro.android.ui.offerwall;

import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.offerwall.base.IOfferWallFactory;
import com.caldevel.android.offerwall.base.IOfferWallWrapper;
import com.caldevel.android.offerwall.model.Platform;
import com.caldevel.android.offerwall_adapter.privonor.PrivonorWrapper;
import com.caldevel.android.offerwall_adapter.ayet.AyetWrapper;
import com.caldevel.android.offerwall_adapter.fyber.FyberWrapper;
import com.caldevel.android.offerwall_adapter.okspin.GSpaceWrapper;
import com.caldevel.android.offerwall_adapter.pollfish.PollfishWrapper;
import com.caldevel.android.offerwall_adapter.tapjoy.TapjoyWrapper;

import java.util.ArrayList;
import java.util.List;

public class OfferWallFactory implements IOfferWallFactory {

    /**
     * Stays null until createOfferWallWrappers runs, and each later call replaces it with a new
     * list.
     */
    private List<IOfferWallWrapper> offerWallWrappers;

    @Override
    public IOfferWallWrapper getOfferWallWrapper(Platform platform) {
        // Linear scan comparing enums by identity. The first wrapper whose platform matches is
        // returned, and null is returned when none matches.
        for (IOfferWallWrapper wrapper : offerWallWrappers) {
            if (wrapper.getPlatform() == platform) {
                return wrapper;
            }
        }
        return null;
    }

    @Override
    public List<IOfferWallWrapper> getAllOfferWallWrappers() {
        // Hands out the same list instance used for lookups, so changes a caller makes to it
        // change what getOfferWallWrapper finds.
        return offerWallWrappers;
    }

    @Override
    public void createOfferWallWrappers(AuthManager authManager, EventManager eventManager, boolean isDebug) {
        // Each call replaces all wrappers with fresh instances sharing the given managers and debug
        // flag.
        offerWallWrappers = new ArrayList<>();
        offerWallWrappers.add(new PrivonorWrapper(authManager, eventManager, isDebug));
        offerWallWrappers.add(new AyetWrapper(authManager, eventManager, isDebug));
        offerWallWrappers.add(new FyberWrapper(authManager, eventManager, isDebug));
        offerWallWrappers.add(new GSpaceWrapper(authManager, eventManager, isDebug));
        offerWallWrappers.add(new PollfishWrapper(authManager, eventManager, isDebug));
        offerWallWrappers.add(new TapjoyWrapper(authManager, eventManager, isDebug));
    }

}
