/*
 * Keeps a small stock of ready interstitial ads, filled through an InterstitialAdLoadManager and
 * handed out one at a time. A preload counts as filling the stock until its result arrives, and
 * failures simply end the loading state.
 */
package com.caldevel.android.ad.interstitial;

import android.app.Activity;
import android.os.Handler;

import com.caldevel.android.ad.GlobalAdManager;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad.interstitial.ad_wrapper.IInterstitialAdWrapper;
import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.models.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class PreloadInterstitialAdLoadManager {

    /**
     * At most one ready wrapper is kept.
     */
    private final static int CACHE_SIZE = 1;

    private final List<IInterstitialAdWrapper> adList = new ArrayList<>();
    private final InterstitialAdLoadManager loadManager;
    /**
     * True from preload until the load manager reports a result.
     */
    private boolean isLoading;

    public PreloadInterstitialAdLoadManager(EventManager eventManager, GlobalAdManager globalAdManager,
                                            Handler mainHandler, WeakHashMap<AdInfo, IInterstitialAdWrapper> adCache) {
        this.loadManager = new InterstitialAdLoadManager(eventManager, globalAdManager, mainHandler, adCache);
    }

    public boolean isCacheFull() {
        // An in-flight preload counts as full, so callers that check this first do not start a
        // second one.
        if (isLoading) return true;

        return adList.size() >= CACHE_SIZE;
    }

    public void preload(Activity activity, AdSession adSession) {
        // With no ad units the call does nothing and isLoading stays unchanged.
        if (adSession.getAdInfos().isEmpty()) return;

        isLoading = true;

        loadManager.loadAd(activity, adSession, new InterstitialAdLoadManager.AdLoadListener() {
            @Override
            public void onAdLoaded(AdSession adSession, AdInfo adInfo, IInterstitialAdWrapper adWrapper) {
                adList.add(adWrapper);
                isLoading = false;
            }

            @Override
            public void onAdLoadFailure(AdSession adSession) {
                isLoading = false;
            }
        });
    }

    public void destroy() {
        for (IInterstitialAdWrapper adWrapper : adList) {
            if (adWrapper != null) {
                adWrapper.destroy();
            }
        }
        adList.clear();
        loadManager.destroy();
    }

    /**
     * Hands out the oldest wrapper and removes it, so the caller owns it and the stock must be
     * refilled.
     */
    public IInterstitialAdWrapper getCachedAdWrapper() {
        if (adList.isEmpty()) return null;

        return adList.remove(0);
    }
}
