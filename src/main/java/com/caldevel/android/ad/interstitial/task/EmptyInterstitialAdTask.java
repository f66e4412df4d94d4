/*
 * Keeps its constructor arguments only to hand them back in the single failure callback, whose
 * message names the ad info's platform.
 */
package com.caldevel.android.ad.interstitial.task;

import android.app.Activity;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.models.AdInfo;

/**
 * Task for a platform that cannot serve this format: every load fails at once.
 */
public class EmptyInterstitialAdTask implements IInterstitialAdLoadTask {

    private final AdSession adSession;
    private final AdInfo adInfo;
    private final AdLoadListener listener;

    public EmptyInterstitialAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
        this.adSession = adSession;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    @Override
    public void load(Activity activity) {
        // The failure is reported synchronously inside load, and the activity is not used.
        listener.onAdLoadFailure(adSession, adInfo,
                "platform " + adInfo.platform() + " cannot serve interstitial_ad");
    }

    /**
     * With nothing loading, there is nothing to stop.
     */
    @Override
    public void destroy() {
    }
}
