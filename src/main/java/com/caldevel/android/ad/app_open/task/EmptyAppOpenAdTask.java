package com.caldevel.android.ad.app_open.task;

import android.content.Context;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.models.AdInfo;

/**
 * Task for a platform that cannot serve this format: every load fails at once.
 */
public class EmptyAppOpenAdTask implements IAppOpenAdLoadTask {

    private final AdSession adSession;
    private final AdInfo adInfo;
    private final AdLoadListener listener;

    public EmptyAppOpenAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
        this.adSession = adSession;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    @Override
    public void load(Context context) {
        listener.onAdLoadFailure(adSession, adInfo,
                "platform " + adInfo.platform() + " cannot serve app_open_ad");
    }

    @Override
    public void destroy() {
    }
}
