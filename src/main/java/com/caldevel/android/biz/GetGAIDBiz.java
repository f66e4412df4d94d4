/*
 * Runs the advertising-id read as a BuzzBreakTask whose owner is the given context. Delivery is
 * therefore skipped if that context is an Activity that is finishing or destroyed, or if it has
 * been garbage-collected. The id is written to preferences inside run(), before delivery, so it is
 * stored even when the callback is dropped.
 */
package com.caldevel.android.biz;

import android.content.Context;

import com.caldevel.android.api.BuzzBreakException;
import com.caldevel.android.api.BuzzBreakTask;
import com.caldevel.android.api.BuzzBreakTaskExecutor;
import com.caldevel.android.common.utils.CrashUtils;
import com.caldevel.android.data.CommonPreferencesManager;
import com.caldevel.android.stub.deviceid.DeviceIds;

/**
 * Reads the advertising id off the main thread, stores it and hands it back on the main thread.
 */
public class GetGAIDBiz {
    private final Context context;
    private final BuzzBreakTaskExecutor buzzBreakTaskExecutor;
    private final CommonPreferencesManager commonPreferencesManager;

    public GetGAIDBiz(Context context, BuzzBreakTaskExecutor buzzBreakTaskExecutor,
                      CommonPreferencesManager commonPreferencesManager) {
        this.context = context;
        this.buzzBreakTaskExecutor = buzzBreakTaskExecutor;
        this.commonPreferencesManager = commonPreferencesManager;
    }

    public void getGAID(Callback callback) {
        // Only the application context reaches the background work. The original context goes to
        // the task solely as its weakly held owner.
        Context appContext = context.getApplicationContext();
        buzzBreakTaskExecutor.execute(new BuzzBreakTask<String>(context) {
            @Override
            protected String run() {
                // This runs on an executor thread, keeping the blocking id read away from the main
                // thread.
                String gaid = DeviceIds.advertisingId(appContext);
                // Whatever DeviceIds returns is stored as is, null included.
                commonPreferencesManager.setGAID(gaid);
                return gaid;
            }

            @Override
            protected void onSucceeded(String gaid) {
                // Runs on the main thread, and only while the owner is still alive.
                callback.onResult(gaid);
            }

            @Override
            protected void onFailed(BuzzBreakException exception) {
                CrashUtils.logException(exception);
            }
        });
    }

    public interface Callback {
        void onResult(String gaid);
    }
}
