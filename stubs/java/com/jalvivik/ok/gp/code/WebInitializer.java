// Stand-in for the OkSpin SDK's web setup: lets its pages keep cookies.
package com.jalvivik.ok.gp.code;

import android.content.Context;
import android.webkit.CookieManager;

public class WebInitializer {

    private static final WebInitializer INSTANCE = new WebInitializer();

    public static WebInitializer getInstance() {
        return INSTANCE;
    }

    /** Safe to call any number of times. */
    public void init(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
