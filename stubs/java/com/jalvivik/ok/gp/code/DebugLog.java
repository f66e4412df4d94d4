// Stand-in for the OkSpin SDK's debug log, writing to android.util.Log.
package com.jalvivik.ok.gp.code;

import android.util.Log;

public class DebugLog {

    public static void log(String msg) {
        Log.d("OkSpin", msg);
    }
}
