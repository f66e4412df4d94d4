/*
 * Lazily created singleton that the application fills once with its BaseConfig, and that UI code
 * then reads branding and web settings from. getInstance creates the instance on its first call
 * without locking, and each getter just delegates to the stored config.
 */
package com.caldevel.android.ui;

import com.caldevel.android.ui.model.BaseConfig;

/**
 * Process-wide holder for the app's UI config; the getters throw NullPointerException until init
 * has run.
 */
public class BaseContext {

    private static BaseContext baseContext;

    private BaseConfig baseConfig;

    private BaseContext() {}

    public static BaseContext getInstance() {
        if (baseContext == null) {
            baseContext = new BaseContext();
        }

        return baseContext;
    }

    /**
     * Replaces any earlier config; BaseApplication.onCreate calls it before any component is
     * built.
     */
    public void init(BaseConfig baseConfig) {
        this.baseConfig = baseConfig;
    }

    public int toolbarLogo() {
        return baseConfig.toolbarLogo();
    }

    public String appName() {
        return baseConfig.appName();
    }

    public String webDomain() {
        return baseConfig.webDomain();
    }

    public String webBridgeProtocol() {
        return baseConfig.webBridgeProtocol();
    }
}
