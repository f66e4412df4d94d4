package com.caldevel.android.common.utils;

import android.util.Log;

/**
 * Reports caught exceptions; the crash reporting service is not part of this build, so they go to
 * the log.
 */
public class CrashUtils {
    public static void logException(Throwable throwable) {
        // Logged at error level with the stack trace; nothing is rethrown.
        Log.e("CrashUtils", "Caught exception", throwable);
    }
}
