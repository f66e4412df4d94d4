// Stand-in for the Unity SDK: an interstitial ad (see StandInInterstitialAdTask).
package com.caldevel.android.ad_adapter.unity.interstitial.task;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad_adapter.StandInInterstitialAdTask;
import com.caldevel.android.models.AdInfo;

public class UnityInterstitialAdTask extends StandInInterstitialAdTask {

    public UnityInterstitialAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
        super("Unity", 0xFF424242, adSession, adInfo, listener);
    }
}
