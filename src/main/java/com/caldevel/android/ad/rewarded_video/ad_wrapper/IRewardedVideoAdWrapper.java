package com.caldevel.android.ad.rewarded_video.ad_wrapper;

import android.app.Activity;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.models.AdInfo;

/**
 * A loaded rewarded video ad, shown at most once.
 */
public interface IRewardedVideoAdWrapper {

    AdInfo getAdInfo();

    /**
     * Position of the ad info in its config's priority list.
     */
    int getAdInfoIndex();

    /**
     * Set by RequestRewardedVideoAdManager from the index of the attempt that loaded the ad.
     */
    void setAdInfoIndex(int adInfoIndex);

    /**
     * The session reported to the interaction listener; a preloaded ad takes the showing session.
     */
    void setAdSession(AdSession adSession);

    /**
     * Show at most once; the listener receives the session last given to setAdSession.
     */
    void show(Activity activity, InteractionListener listener);

    void destroy();

    interface InteractionListener {
        void onAdDismissed(AdSession adSession, AdInfo adInfo, boolean isCompleted);

        void onAdClicked(AdSession adSession, AdInfo adInfo);

        void onAdShow(AdSession adSession, AdInfo adInfo);
    }
}
