/*
 * Keeps the app's load-task factory so the format managers create every load task through one
 * object. init must run before any create method: it stores the factory, then starts each network
 * the factory lists with the global config. The create methods pass their arguments to the factory
 * unchanged and return its task.
 */
package com.caldevel.android.ad;

import android.content.Context;

import com.caldevel.android.ad.banner.task.IBannerAdLoadTask;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad.base.IAdInitWrapper;
import com.caldevel.android.ad.base.IAdLoadTaskFactory;
import com.caldevel.android.ad.interstitial.task.IInterstitialAdLoadTask;
import com.caldevel.android.ad.model.GlobalAdConfig;
import com.caldevel.android.ad.rewarded_video.task.IRewardedVideoAdLoadTask;
import com.caldevel.android.models.AdInfo;

/**
 * Initialises the ad networks once at start and creates load tasks through the app's factory.
 */
public class GlobalAdManager {

    /**
     * Null until init runs, so a create call made before init throws NullPointerException.
     */
    private IAdLoadTaskFactory adLoadTaskFactory;

    public void init(Context context, GlobalAdConfig globalAdConfig, IAdLoadTaskFactory adLoadTaskFactory) {
        this.adLoadTaskFactory = adLoadTaskFactory;

        // The wrappers are read and started on every init call, so calling init twice initialises
        // each network again, in list order.
        for (IAdInitWrapper wrapper : adLoadTaskFactory.getAdInitWrappers()) {
            wrapper.init(context, globalAdConfig);
        }
    }

    public IRewardedVideoAdLoadTask createRewardedVideoAdTask(AdSession adSession, AdInfo adInfo,
                                                              IRewardedVideoAdLoadTask.AdLoadListener listener) {
        return adLoadTaskFactory.createRewardedVideoAdTask(adSession, adInfo, listener);
    }

    public IInterstitialAdLoadTask createInterstitialAdTask(AdSession adSession, AdInfo adInfo,
                                                            IInterstitialAdLoadTask.AdLoadListener listener) {
        return adLoadTaskFactory.createInterstitialAdTask(adSession, adInfo, listener);
    }

    public IBannerAdLoadTask createBannerAdTask(AdSession adSession, AdInfo adInfo,
                                                IBannerAdLoadTask.AdLoadListener listener) {
        return adLoadTaskFactory.createBannerAdTask(adSession, adInfo, listener);
    }
}
