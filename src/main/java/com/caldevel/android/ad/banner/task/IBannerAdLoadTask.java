package com.caldevel.android.ad.banner.task;

import android.content.Context;

import com.caldevel.android.ad.banner.ad_wrapper.IBannerAdWrapper;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.models.AdInfo;

/**
 * Loads one banner from one network; the Context is the one its view is made with.
 */
public interface IBannerAdLoadTask {

    /**
     * May call back before it returns, as EmptyBannerAdTask does.
     */
    void load(Context context);

    /**
     * Stops a load in progress; no callback follows.
     */
    void destroy();

    /**
     * Exactly one of these is called per load, unless the task is destroyed first.
     */
    interface AdLoadListener {
        /**
         * The wrapper belongs to the receiver, which puts its view into a container.
         */
        void onAdLoadSuccess(AdSession adSession, AdInfo adInfo, IBannerAdWrapper adWrapper);

        void onAdLoadFailure(AdSession adSession, AdInfo adInfo, String errorMessage);
    }
}
