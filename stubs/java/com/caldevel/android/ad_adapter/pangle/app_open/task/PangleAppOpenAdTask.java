// Stand-in for the Pangle SDK: an app-open ad task; the app never loads app-open ads.
package com.caldevel.android.ad_adapter.pangle.app_open.task;

import com.caldevel.android.ad.app_open.task.IAppOpenAdLoadTask;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.models.AdInfo;

public class PangleAppOpenAdTask implements IAppOpenAdLoadTask {

    public PangleAppOpenAdTask(AdSession adSession, AdInfo adInfo, AdLoadListener listener) {
    }
}
