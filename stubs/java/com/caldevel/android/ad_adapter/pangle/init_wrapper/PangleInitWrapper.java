// Stand-in for the Pangle SDK start-up: it only records the app id it was started with.
package com.caldevel.android.ad_adapter.pangle.init_wrapper;

import android.content.Context;

import com.caldevel.android.ad.base.IAdInitWrapper;
import com.caldevel.android.ad.model.GlobalAdConfig;

public class PangleInitWrapper implements IAdInitWrapper {

    /**
     * The app id of the last init; null before any.
     */
    public static String appId;

    @Override
    public void init(Context context, GlobalAdConfig globalAdConfig) {
        appId = globalAdConfig.pangleAppId();
    }
}
