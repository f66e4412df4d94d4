/*
 * Derives every server URL from stored preferences and from CommonContext's configured roots. The
 * values are read on each call, so changing the production flag or the stored override affects the
 * next request without a restart.
 */
package com.caldevel.android.data;

import android.text.TextUtils;

import com.caldevel.android.CommonContext;
import com.caldevel.android.utils.JavaUtils;

/**
 * Server roots for the current environment: production unless the staging switch is on.
 */
public class ApiManager {
    private final CommonPreferencesManager preferencesManager;
    private final AuthManager authManager;

    public ApiManager(CommonPreferencesManager preferencesManager, AuthManager authManager) {
        this.preferencesManager = preferencesManager;
        this.authManager = authManager;
    }

    public boolean isProduction() {
        return preferencesManager.isProduction();
    }

    /**
     * The stored override wins over both configured roots.
     */
    public String getApiRoot() {
        String apiRoot = preferencesManager.getApiRoot();
        // A null or empty override counts as unset, and the choice falls through to the production
        // flag.
        if (!TextUtils.isEmpty(apiRoot)) {
            return apiRoot;
        }
        return isProduction() ? CommonContext.getInstance().apiRootProduction()
                : CommonContext.getInstance().apiRootStaging();
    }

    /**
     * The web root ignores the API override: with an override set, web pages still follow the
     * production flag.
     */
    public String getWebRoot() {
        return isProduction() ? CommonContext.getInstance().webRootProduction()
                : CommonContext.getInstance().webRootStaging();
    }

    public String getWebHome() {
        // With web root R, this returns R + "/home"; getWebFeedback below builds R + "/feedback"
        // the same way.
        return getWebRoot() + "/home";
    }

    public String getWebFeedback() {
        return getWebRoot() + "/feedback";
    }

    public String getToken() {
        return JavaUtils.ensureNonNull(authManager.getToken());
    }
}
