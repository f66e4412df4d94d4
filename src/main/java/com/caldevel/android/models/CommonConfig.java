/*
 * Immutable value holding the app-wide settings the shared base reads: API, push and web roots for
 * production and staging, sign-in and analytics ids, theme colours and notification setup.
 * Instances come only from builder(). Since no property is marked nullable, the generated setters
 * reject null strings, and build() rejects any property left unset.
 */
package com.caldevel.android.models;

import com.google.auto.value.AutoValue;

/**
 * App-wide keys, server roots and branding the app hands to the shared base.
 */
@AutoValue
public abstract class CommonConfig {

    /**
     * Returns a fresh builder; all seventeen properties, the int ones included, must be set before
     * build() succeeds.
     */
    public static Builder builder() {
        return new AutoValue_CommonConfig.Builder();
    }

    public abstract String apiHeaderPrefix();
    public abstract String packageName();
    public abstract String googleSignInServerClientId();
    /**
     * One of the few int properties, next to the colours and the notification icon; the other ids
     * are strings.
     */
    public abstract int adAppId();
    public abstract String apiRootProduction();
    public abstract String apiRootStaging();
    public abstract String pushRootProduction();
    public abstract String pushRootStaging();
    public abstract String webRootProduction();
    public abstract String webRootStaging();
    public abstract String buglyAppId();
    public abstract String umengAppId();
    public abstract int colorPrimary();
    public abstract int colorPrimaryDark();
    public abstract int notificationSmallIcon();
    public abstract String notificationGroupId();
    public abstract String notificationChannelId();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setApiHeaderPrefix(String apiHeaderPrefix);
        public abstract Builder setPackageName(String packageName);
        public abstract Builder setGoogleSignInServerClientId(String googleSignInServerClientId);
        public abstract Builder setAdAppId(int adAppId);
        public abstract Builder setApiRootProduction(String apiRootProduction);
        public abstract Builder setApiRootStaging(String apiRootStaging);
        public abstract Builder setPushRootProduction(String pushRootProduction);
        public abstract Builder setPushRootStaging(String pushRootStaging);
        public abstract Builder setWebRootProduction(String webRootProduction);
        public abstract Builder setWebRootStaging(String webRootStaging);
        public abstract Builder setBuglyAppId(String buglyAppId);
        public abstract Builder setUmengAppId(String umengAppId);
        public abstract Builder setColorPrimary(int colorPrimary);
        public abstract Builder setColorPrimaryDark(int colorPrimaryDark);
        public abstract Builder setNotificationSmallIcon(int notificationSmallIcon);
        public abstract Builder setNotificationGroupId(String notificationGroupId);
        public abstract Builder setNotificationChannelId(String notificationChannelId);

        /**
         * Throws IllegalStateException naming the missing properties when any setter was skipped,
         * primitive ones too, since AutoValue tracks them separately from their default of 0.
         */
        public abstract CommonConfig build();
    }
}
