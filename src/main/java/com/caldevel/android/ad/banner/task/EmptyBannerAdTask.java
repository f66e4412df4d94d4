/*
 * Keeps the session, ad info and listener from its constructor only to hand them back in the
 * failure callback, whose message names the ad info's platform.
 */
package com.caldevel.android.ad.banner.task;

import android.content.Context;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.models.AdInfo;

/**
 * Task for a platform that cannot serve this format: every load fails at once.
 */
public class EmptyBannerAdTask implements IBannerAdLoadTask {

    private final AdSession adSession;
    private final AdInfo adInfo;
    private final AdLoadListener listener;

    public EmptyBannerAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
        this.adSession = adSession;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    @Override
    public void load(Context context) {
        // The failure is reported synchronously inside load, so a SequentialAdLoader moves to its
        // next ad info before load returns.
        listener.onAdLoadFailure(adSession, adInfo,
                "platform " + adInfo.platform() + " cannot serve banner_ad");
    }

    /**
     * Nothing is in progress to stop.
     */
    @Override
    public void destroy() {
    }
}
