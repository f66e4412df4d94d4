// Stand-in for the AdMob SDK: a banner (see StandInBannerAdTask).
package com.caldevel.android.ad_adapter.admob.banner.task;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad_adapter.StandInBannerAdTask;
import com.caldevel.android.models.AdInfo;

public class AdMobBannerAdTask extends StandInBannerAdTask {

    public AdMobBannerAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
        // Unlike AdMob, nothing is fetched from Google; any non-empty unit id loads.
        super("AdMob", 0xFF4285F4, adSession, adInfo, listener);
    }
}
