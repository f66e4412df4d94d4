package com.caldevel.android.ad.app_open.task;

import android.content.Context;

import com.caldevel.android.ad.app_open.ad_wrapper.IAppOpenAdWrapper;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.models.AdInfo;

/**
 * Loads one app-open ad from one network; loading needs only a Context.
 */
public interface IAppOpenAdLoadTask {

    void load(Context context);

    /**
     * Stops a load in progress; no callback follows.
     */
    void destroy();

    /**
     * Exactly one of these is called per load, unless the task is destroyed first.
     */
    interface AdLoadListener {
        void onAdLoadSuccess(AdSession adSession, AdInfo adInfo, IAppOpenAdWrapper adWrapper);

        void onAdLoadFailure(AdSession adSession, AdInfo adInfo, String errorMessage);
    }
}
