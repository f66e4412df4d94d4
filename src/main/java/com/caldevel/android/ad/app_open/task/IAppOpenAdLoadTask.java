package com.caldevel.android.ad.app_open.task;

/**
 * Loads one app-open ad from one network; the app creates no app-open ads.
 */
public interface IAppOpenAdLoadTask {

    /**
     * Declares no callbacks, so an app-open task cannot report back.
     */
    interface AdLoadListener {
    }
}
