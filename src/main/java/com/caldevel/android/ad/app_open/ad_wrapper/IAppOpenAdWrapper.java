package com.caldevel.android.ad.app_open.ad_wrapper;

/**
 * A loaded app-open ad; the app does not show app-open ads, so it can only be released.
 */
public interface IAppOpenAdWrapper {

    void destroy();
}
