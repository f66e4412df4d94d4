/*
 * Immutable AutoValue config that the app builds once and BaseApplication hands to
 * BaseContext.init. BaseContext exposes four of its nine properties: toolbarLogo, appName,
 * webDomain and webBridgeProtocol. The generated setters reject null strings, and build() throws
 * IllegalStateException if any of the nine properties is unset.
 */
package com.caldevel.android.ui.model;

import com.google.auto.value.AutoValue;

/**
 * Branding, links and the web bridge scheme the app hands to the shared UI.
 */
@AutoValue
public abstract class BaseConfig {

    public static Builder builder() {
        return new AutoValue_BaseConfig.Builder();
    }

    public abstract int confirmButtonBackgroundTint();
    public abstract int loginLogo();
    public abstract String termsOfServiceUrl();
    public abstract String privacyPolicyUrl();
    public abstract String appName();
    public abstract String webBridgeProtocol();
    public abstract String webDomain();
    public abstract int toolbarLogo();
    public abstract String redirectScheme();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setConfirmButtonBackgroundTint(int confirmButtonBackgroundTint);
        public abstract Builder setLoginLogo(int loginLogo);
        public abstract Builder setTermsOfServiceUrl(String termsOfServiceUrl);
        public abstract Builder setPrivacyPolicyUrl(String privacyPolicyUrl);
        public abstract Builder setAppName(String appName);
        public abstract Builder setWebBridgeProtocol(String webBridgeProtocol);
        public abstract Builder setWebDomain(String webDomain);
        public abstract Builder setToolbarLogo(int toolbarLogo);
        public abstract Builder setRedirectScheme(String redirectScheme);

        public abstract BaseConfig build();
    }
}
