package com.caldevel.android.ad.rewarded_video.task;

import android.content.Context;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad.rewarded_video.ad_wrapper.IRewardedVideoAdWrapper;
import com.caldevel.android.models.AdInfo;

/**
 * Loads one rewarded video ad from one network; loading needs only a Context, showing takes
 * an Activity.
 */
public interface IRewardedVideoAdLoadTask {

    /**
     * May report its outcome before it returns. Callers must be ready for a callback during this
     * call.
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
        void onAdLoadSuccess(AdSession adSession, AdInfo adInfo, IRewardedVideoAdWrapper adWrapper);

        void onAdLoadFailure(AdSession adSession, AdInfo adInfo, String errorMessage);
    }
}
