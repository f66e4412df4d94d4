/*
 * GlobalAdManager reads getAdInitWrappers during init and forwards its rewarded video,
 * interstitial and banner requests to the create methods. Each create method gets the session, the
 * ad info to load and the listener its task must report to.
 */
package com.caldevel.android.ad.base;

import com.caldevel.android.ad.app_open.task.IAppOpenAdLoadTask;
import com.caldevel.android.ad.banner.task.IBannerAdLoadTask;
import com.caldevel.android.ad.interstitial.task.IInterstitialAdLoadTask;
import com.caldevel.android.ad.rewarded_video.task.IRewardedVideoAdLoadTask;
import com.caldevel.android.models.AdInfo;

import java.util.List;

/**
 * Supplied by the app: the load task of each format for an ad info's platform, and the networks to
 * initialise.
 */
public interface IAdLoadTaskFactory {

    IRewardedVideoAdLoadTask createRewardedVideoAdTask(AdSession adSession, AdInfo adInfo, IRewardedVideoAdLoadTask.AdLoadListener listener);

    IAppOpenAdLoadTask createAppOpenAdTask(AdSession adSession, AdInfo adInfo, IAppOpenAdLoadTask.AdLoadListener listener);

    /**
     * GlobalAdManager.init starts each wrapper in list order.
     */
    List<IAdInitWrapper> getAdInitWrappers();

    IBannerAdLoadTask createBannerAdTask(AdSession adSession, AdInfo adInfo, IBannerAdLoadTask.AdLoadListener listener);

    IInterstitialAdLoadTask createInterstitialAdTask(AdSession adSession, AdInfo adInfo, IInterstitialAdLoadTask.AdLoadListener listener);
}
