// Stand-in for the OkSpin SDK's dispatcher: posts to the main thread and holds the placements.
package com.jalvivik.ok.gp.code;

import android.os.Handler;
import android.os.Looper;

public enum MainThreadDispatcher {
    Singleton;

    /** Null until OkSpin.initSDK succeeds. */
    public PlacementManager placementManager;

    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
