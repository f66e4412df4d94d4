// Stand-in for the OkSpin SDK's web logger, writing to android.util.Log.
package com.jalvivik.ok.gp.code;

import android.util.Log;

public class WebLogger {

    public static void debug(String msg) {
        Log.d("OkSpinWeb", msg);
    }

    public static void info(String msg) {
        Log.i("OkSpinWeb", msg);
    }
}
