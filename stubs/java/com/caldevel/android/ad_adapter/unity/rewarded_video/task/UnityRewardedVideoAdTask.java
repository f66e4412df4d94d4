// Stand-in for the Unity SDK: a rewarded video ad (see StandInRewardedVideoAdTask).
package com.caldevel.android.ad_adapter.unity.rewarded_video.task;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad_adapter.StandInRewardedVideoAdTask;
import com.caldevel.android.models.AdInfo;

public class UnityRewardedVideoAdTask extends StandInRewardedVideoAdTask {

    public UnityRewardedVideoAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
        super("Unity", 0xFF424242, adSession, adInfo, listener);
    }
}
