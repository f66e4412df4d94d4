/*
 * Turns an ad's platform string into a concrete load task for each ad format. When no adapter
 * handles that platform it falls back to the empty task of the same format, so a matching platform
 * is never required. Each create method switches on adInfo.platform() and passes the session, ad
 * info and listener unchanged to the task it picks. getAdInitWrappers separately supplies the
 * initialisers for the four networks that have adapters here.
 */
package com.welnoro.android.ui.ad;

import com.caldevel.android.ad.app_open.task.EmptyAppOpenAdTask;
import com.caldevel.android.ad.app_open.task.IAppOpenAdLoadTask;
import com.caldevel.android.ad.banner.task.EmptyBannerAdTask;
import com.caldevel.android.ad.banner.task.IBannerAdLoadTask;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad.base.IAdInitWrapper;
import com.caldevel.android.ad.base.IAdLoadTaskFactory;
import com.caldevel.android.ad.interstitial.task.EmptyInterstitialAdTask;
import com.caldevel.android.ad.interstitial.task.IInterstitialAdLoadTask;
import com.caldevel.android.ad.rewarded_video.task.EmptyRewardedVideoAdTask;
import com.caldevel.android.ad.rewarded_video.task.IRewardedVideoAdLoadTask;
import com.caldevel.android.ad_adapter.adcolony.init_wrapper.AdColonyInitWrapper;
import com.caldevel.android.ad_adapter.adcolony.rewarded_video.task.AdColonyRewardedVideoAdTask;
import com.caldevel.android.ad_adapter.admob.banner.task.AdMobBannerAdTask;
import com.caldevel.android.ad_adapter.admob.init_wrapper.AdMobInitWrapper;
import com.caldevel.android.ad_adapter.admob.interstitial.task.AdMobInterstitialAdTask;
import com.caldevel.android.ad_adapter.admob.rewarded_video.task.AdMobRewardedVideoAdTask;
import com.caldevel.android.ad_adapter.pangle.app_open.task.PangleAppOpenAdTask;
import com.caldevel.android.ad_adapter.pangle.banner.task.PangleBannerAdTask;
import com.caldevel.android.ad_adapter.pangle.init_wrapper.PangleInitWrapper;
import com.caldevel.android.ad_adapter.pangle.interstitial.task.PangleInterstitialAdTask;
import com.caldevel.android.ad_adapter.pangle.rewarded_video.task.PangleRewardedVideoAdTask;
import com.caldevel.android.ad_adapter.unity.init_wrapper.UnityInitWrapper;
import com.caldevel.android.ad_adapter.unity.interstitial.task.UnityInterstitialAdTask;
import com.caldevel.android.ad_adapter.unity.rewarded_video.task.UnityRewardedVideoAdTask;
import com.caldevel.android.models.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdLoadTaskFactory implements IAdLoadTaskFactory {

    @Override
    public IRewardedVideoAdLoadTask createRewardedVideoAdTask(AdSession adSession, AdInfo adInfo, IRewardedVideoAdLoadTask.AdLoadListener listener) {
        // A switch on a String throws NullPointerException if platform() returns null. Keys match
        // case-sensitively, so a value such as "AD_MOB" falls through to EmptyRewardedVideoAdTask.
        switch (adInfo.platform()) {
            case "ad_mob":
                return new AdMobRewardedVideoAdTask(adSession, adInfo, listener);
            case "ad_colony":
                return new AdColonyRewardedVideoAdTask(adSession, adInfo, listener);
            case "pangle":
                return new PangleRewardedVideoAdTask(adSession, adInfo, listener);
            case "unity":
                return new UnityRewardedVideoAdTask(adSession, adInfo, listener);
            default:
                // Any platform without a rewarded video adapter, including an empty string, ends
                // up here rather than failing.
                return new EmptyRewardedVideoAdTask(adSession, adInfo, listener);
        }
    }

    @Override
    public IAppOpenAdLoadTask createAppOpenAdTask(AdSession adSession, AdInfo adInfo, IAppOpenAdLoadTask.AdLoadListener listener) {
        // Pangle is the only platform with an app-open adapter. Putting the constant first means a
        // null platform gives EmptyAppOpenAdTask instead of throwing.
        if ("pangle".equals(adInfo.platform())) {
            return new PangleAppOpenAdTask(adSession, adInfo, listener);
        }
        return new EmptyAppOpenAdTask(adSession, adInfo, listener);
    }

    @Override
    public List<IAdInitWrapper> getAdInitWrappers() {
        // Every call builds a new list with new wrapper instances, in the order AdMob, AdColony,
        // Pangle, Unity, so callers do not share wrapper objects between calls.
        List<IAdInitWrapper> wrappers = new ArrayList<>();
        wrappers.add(new AdMobInitWrapper());
        wrappers.add(new AdColonyInitWrapper());
        wrappers.add(new PangleInitWrapper());
        wrappers.add(new UnityInitWrapper());
        return wrappers;
    }

    @Override
    public IBannerAdLoadTask createBannerAdTask(AdSession adSession, AdInfo adInfo, IBannerAdLoadTask.AdLoadListener listener) {
        // Only "ad_mob" and "pangle" have banner adapters; for example, "unity" or "ad_colony"
        // returns EmptyBannerAdTask.
        switch (adInfo.platform()) {
            case "ad_mob":
                return new AdMobBannerAdTask(adSession, adInfo, listener);
            case "pangle":
                return new PangleBannerAdTask(adSession, adInfo, listener);
            default:
                return new EmptyBannerAdTask(adSession, adInfo, listener);
        }
    }

    @Override
    public IInterstitialAdLoadTask createInterstitialAdTask(AdSession adSession, AdInfo adInfo, IInterstitialAdLoadTask.AdLoadListener listener) {
        // AdColony has no interstitial case, so "ad_colony" gets EmptyInterstitialAdTask, while
        // "unity" does get a real task here.
        switch (adInfo.platform()) {
            case "ad_mob":
                return new AdMobInterstitialAdTask(adSession, adInfo, listener);
            case "pangle":
                return new PangleInterstitialAdTask(adSession, adInfo, listener);
            case "unity":
                return new UnityInterstitialAdTask(adSession, adInfo, listener);
            default:
                return new EmptyInterstitialAdTask(adSession, adInfo, listener);
        }
    }

}
