/*
 * Unlike GetGAIDBiz, this starts a plain named thread per call and has no owner check. Once the
 * read returns, the id is stored and the callback is posted to the main thread, even if the caller
 * has since gone away.
 */
package com.caldevel.android.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caldevel.android.data.CommonPreferencesManager;
import com.caldevel.android.stub.deviceid.DeviceIds;

/**
 * Reads the OAID on a background thread, stores it and hands it back on the main thread.
 */
public class GetOAIDBiz {
    private final Context context;
    private final CommonPreferencesManager commonPreferencesManager;

    public GetOAIDBiz(Context context, CommonPreferencesManager commonPreferencesManager) {
        // Only the application context is kept, so this object never holds an Activity.
        this.context = context.getApplicationContext();
        this.commonPreferencesManager = commonPreferencesManager;
    }

    public void getOAID(Callback callback) {
        // The handler is bound to the main looper, so the result lands on the main thread
        // whichever thread called getOAID.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String oaid = DeviceIds.oaid(context);
            // The id is stored before the callback is posted, so preferences already hold it when
            // onResult runs.
            commonPreferencesManager.setOAID(oaid);
            mainHandler.post(() -> callback.onResult(oaid));
        }, "GetOAIDBiz").start();
    }

    public interface Callback {
        void onResult(String oaid);
    }
}
