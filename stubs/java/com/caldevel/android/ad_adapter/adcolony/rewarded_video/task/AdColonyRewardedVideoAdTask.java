// Stand-in for the AdColony SDK: a rewarded video ad (see StandInRewardedVideoAdTask).
package com.caldevel.android.ad_adapter.adcolony.rewarded_video.task;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad_adapter.StandInRewardedVideoAdTask;
import com.caldevel.android.models.AdInfo;

public class AdColonyRewardedVideoAdTask extends StandInRewardedVideoAdTask {

    public AdColonyRewardedVideoAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
        super("AdColony", 0xFFE53935, adSession, adInfo, listener);
    }
}
