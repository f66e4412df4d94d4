package com.caldevel.android.ad.app_open.task;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.models.AdInfo;

/**
 * Task for a platform that cannot serve this format.
 */
public class EmptyAppOpenAdTask implements IAppOpenAdLoadTask {

    /**
     * Keeps none of its arguments and never calls the listener.
     */
    public EmptyAppOpenAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
    }
}
