/*
 * Keeps one lazily created instance that app code reaches through getInstance. init stores the
 * config, and each getter reads one value from it, so init must run before any getter is called.
 */
package com.caldevel.android;

import com.caldevel.android.models.CommonConfig;

/**
 * Process-wide holder for the app's common config; the getters throw NullPointerException until
 * init has run.
 */
public class CommonContext {

    private static CommonContext commonContext;

    private CommonConfig commonConfig;

    private CommonContext() {}

    public static CommonContext getInstance() {
        if (commonContext == null) {
            commonContext = new CommonContext();
        }

        return commonContext;
    }

    /**
     * A later call replaces the stored config, so the getters then read whichever config was
     * passed last.
     */
    public void init(CommonConfig commonConfig) {
        this.commonConfig = commonConfig;
    }

    public String packageName() {
        return commonConfig.packageName();
    }

    public int colorPrimary() {
        return commonConfig.colorPrimary();
    }

    public String apiHeaderPrefix() {
        return commonConfig.apiHeaderPrefix();
    }

    public String apiRootProduction() {
        return commonConfig.apiRootProduction();
    }

    public String apiRootStaging() {
        return commonConfig.apiRootStaging();
    }

    public String webRootProduction() {
        return commonConfig.webRootProduction();
    }

    public String webRootStaging() {
        return commonConfig.webRootStaging();
    }
}
