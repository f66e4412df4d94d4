/*
 * Reports failure synchronously inside load(), so the listener runs on the caller's thread before
 * load returns. destroy has nothing to stop. The failure message names the platform from the ad
 * info, so a log line shows which network lacked the format.
 */
package com.caldevel.android.ad.rewarded_video.task;

import android.content.Context;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.models.AdInfo;

/**
 * Task for a platform that cannot serve this format: every load fails at once.
 */
public class EmptyRewardedVideoAdTask implements IRewardedVideoAdLoadTask {

    private final AdSession adSession;
    private final AdInfo adInfo;
    private final AdLoadListener listener;

    public EmptyRewardedVideoAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
        this.adSession = adSession;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    @Override
    public void load(Context context) {
        listener.onAdLoadFailure(adSession, adInfo,
                "platform " + adInfo.platform() + " cannot serve rewarded_video_ad");
    }

    @Override
    public void destroy() {
    }
}
