// Stand-in for the AdMob SDK: a rewarded video ad (see StandInRewardedVideoAdTask).
package com.caldevel.android.ad_adapter.admob.rewarded_video.task;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad_adapter.StandInRewardedVideoAdTask;
import com.caldevel.android.models.AdInfo;

public class AdMobRewardedVideoAdTask extends StandInRewardedVideoAdTask {

    public AdMobRewardedVideoAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
        super("AdMob", 0xFF4285F4, adSession, adInfo, listener);
    }
}
