// Stand-in for the AdMob SDK: an interstitial ad (see StandInInterstitialAdTask).
package com.caldevel.android.ad_adapter.admob.interstitial.task;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad_adapter.StandInInterstitialAdTask;
import com.caldevel.android.models.AdInfo;

public class AdMobInterstitialAdTask extends StandInInterstitialAdTask {

    public AdMobInterstitialAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
        super("AdMob", 0xFF4285F4, adSession, adInfo, listener);
    }
}
