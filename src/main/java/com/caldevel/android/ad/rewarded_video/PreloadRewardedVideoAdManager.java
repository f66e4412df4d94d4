package com.caldevel.android.ad.rewarded_video;

import android.content.Context;
import android.os.Handler;

import com.caldevel.android.ad.GlobalAdManager;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad.rewarded_video.ad_wrapper.IRewardedVideoAdWrapper;
import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.models.AdInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps at most one loaded rewarded video per placement, loaded through a request manager of its
 * own, and runs at most one preload per placement at a time.
 */
public class PreloadRewardedVideoAdManager {

    private final RequestRewardedVideoAdManager loader;
    /**
     * A placement is in at most one of these two collections at a time.
     */
    private final Map<String, IRewardedVideoAdWrapper> cachedAds = new HashMap<>();
    private final Set<String> loadingPlacements = new HashSet<>();

    public PreloadRewardedVideoAdManager(Context context, EventManager eventManager, GlobalAdManager globalAdManager,
                                         Handler mainHandler, WeakHashMap<AdInfo, IRewardedVideoAdWrapper> adCache) {
        this.loader = new RequestRewardedVideoAdManager(context, eventManager, globalAdManager, mainHandler, adCache);
    }

    /**
     * Does nothing while the placement holds an ad or is already preloading.
     */
    public void preload(String placement, AdSession adSession) {
        // Set.add returns false when the placement is already loading, so the check and the
        // marking happen in one step.
        if (cachedAds.containsKey(placement) || !loadingPlacements.add(placement)) return;

        loader.request(placement, adSession, new RequestRewardedVideoAdManager.RequestListener() {
            @Override
            public void onAdLoaded(String placement, AdSession adSession, IRewardedVideoAdWrapper adWrapper) {
                // Clearing the loading mark before caching keeps the placement out of both
                // collections at no point in between.
                loadingPlacements.remove(placement);
                cachedAds.put(placement, adWrapper);
            }

            @Override
            public void onAdLoadFailure(String placement, String sessionId) {
                // Clearing the mark on failure lets the next preload of this placement try again.
                loadingPlacements.remove(placement);
            }
        });
    }

    /**
     * Hands out the placement's ad once; the caller then owns it. Null when there is none.
     */
    public IRewardedVideoAdWrapper getCachedAd(String placement) {
        // Removing the ad frees the placement, so the next preload can fill it.
        return cachedAds.remove(placement);
    }

    public void destroy() {
        // Only ads never handed out are destroyed here; ads taken through getCachedAd belong to
        // their caller.
        for (IRewardedVideoAdWrapper adWrapper : cachedAds.values()) {
            adWrapper.destroy();
        }
        cachedAds.clear();
        loadingPlacements.clear();
        // The loader goes last, after the cache and the loading marks are cleared.
        loader.destroy();
    }
}
