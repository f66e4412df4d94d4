// Stand-in for the AdMob SDK start-up: it only records the app id it was started with.
package com.caldevel.android.ad_adapter.admob.init_wrapper;

import android.content.Context;

import com.caldevel.android.ad.base.IAdInitWrapper;
import com.caldevel.android.ad.model.GlobalAdConfig;

public class AdMobInitWrapper implements IAdInitWrapper {

    /**
     * The app id of the last init; null before any.
     */
    public static String appId;

    @Override
    public void init(Context context, GlobalAdConfig globalAdConfig) {
        appId = globalAdConfig.adMobAppId();
    }
}
