// Stand-in for the Pangle SDK: a rewarded video ad (see StandInRewardedVideoAdTask).
package com.caldevel.android.ad_adapter.pangle.rewarded_video.task;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad_adapter.StandInRewardedVideoAdTask;
import com.caldevel.android.models.AdInfo;

public class PangleRewardedVideoAdTask extends StandInRewardedVideoAdTask {

    public PangleRewardedVideoAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
        super("Pangle", 0xFF00897B, adSession, adInfo, listener);
    }
}
