package com.caldevel.android.common.event;

import android.util.Log;

import java.util.Map;

/**
 * Analytics sink. The analytics services are not part of this build, so each event goes to the
 * log with its parameters.
 */
public class EventManager {
    private static final String TAG = "EventManager";

    public void logEvent(String eventName, Map<String, Object> params) {
        // The parameters are printed through Map.toString.
        Log.i(TAG, eventName + " " + params);
    }

    public void firebaseLogEvent(String event, Map<String, Object> params) {
        // The "firebase" prefix tells the two kinds of event apart in the log.
        Log.i(TAG, "firebase " + event + " " + params);
    }
}
