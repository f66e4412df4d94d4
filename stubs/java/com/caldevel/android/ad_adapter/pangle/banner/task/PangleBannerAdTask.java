// Stand-in for the Pangle SDK: a banner (see StandInBannerAdTask).
package com.caldevel.android.ad_adapter.pangle.banner.task;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad_adapter.StandInBannerAdTask;
import com.caldevel.android.models.AdInfo;

public class PangleBannerAdTask extends StandInBannerAdTask {

    public PangleBannerAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
        // Unlike Pangle, nothing is fetched; any non-empty unit id loads.
        super("Pangle", 0xFF00897B, adSession, adInfo, listener);
    }
}
