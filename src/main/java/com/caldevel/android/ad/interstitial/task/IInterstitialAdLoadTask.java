package com.caldevel.android.ad.interstitial.task;

import android.app.Activity;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad.interstitial.ad_wrapper.IInterstitialAdWrapper;
import com.caldevel.android.models.AdInfo;

/**
 * Loads one interstitial ad from one network.
 */
public interface IInterstitialAdLoadTask {

    /**
     * Needs an Activity to load, unlike the rewarded video tasks, which load with a Context.
     */
    void load(Activity activity);

    /**
     * Stops a load in progress; no callback follows.
     */
    void destroy();

    /**
     * Exactly one of these is called per load, unless the task is destroyed first.
     */
    interface AdLoadListener {
        /**
         * The session and ad info passed back tell the caller which task answered.
         */
        void onAdLoadSuccess(AdSession adSession, AdInfo adInfo, IInterstitialAdWrapper adWrapper);

        void onAdLoadFailure(AdSession adSession, AdInfo adInfo, String errorMessage);
    }
}
