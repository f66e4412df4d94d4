package com.caldevel.android.ad.base;

import android.content.Context;

import com.caldevel.android.ad.model.GlobalAdConfig;

/**
 * Starts one ad network's SDK with its app id from the global config.
 */
public interface IAdInitWrapper {

    /**
     * Called on each GlobalAdManager.init with the same global config.
     */
    void init(Context context, GlobalAdConfig globalAdConfig);
}
