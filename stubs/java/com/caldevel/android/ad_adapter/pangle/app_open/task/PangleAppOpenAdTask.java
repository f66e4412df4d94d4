// Stand-in for the Pangle SDK: an app-open ad load; the app never shows app-open ads.
package com.caldevel.android.ad_adapter.pangle.app_open.task;

import android.content.Context;

import com.caldevel.android.ad.app_open.task.IAppOpenAdLoadTask;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad_adapter.StandInAdTask;
import com.caldevel.android.models.AdInfo;

public class PangleAppOpenAdTask extends StandInAdTask implements IAppOpenAdLoadTask {

    private final AdLoadListener listener;

    public PangleAppOpenAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
        super("Pangle", 0xFF00897B, adSession, adInfo);
        this.listener = listener;
    }

    @Override
    public void load(Context context) {
        startLoad();
    }

    @Override
    protected void onLoaded() {
        // The loaded ad holds nothing to release.
        listener.onAdLoadSuccess(adSession, adInfo, () -> { });
    }

    @Override
    protected void onLoadFailed(String message) {
        listener.onAdLoadFailure(adSession, adInfo, message);
    }
}
