// Stand-in for the Pangle SDK: an interstitial ad (see StandInInterstitialAdTask).
package com.caldevel.android.ad_adapter.pangle.interstitial.task;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad_adapter.StandInInterstitialAdTask;
import com.caldevel.android.models.AdInfo;

public class PangleInterstitialAdTask extends StandInInterstitialAdTask {

    public PangleInterstitialAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
        // Unlike Pangle, nothing is fetched; any non-empty unit id loads a placeholder.
        super("Pangle", 0xFF00897B, adSession, adInfo, listener);
    }
}
