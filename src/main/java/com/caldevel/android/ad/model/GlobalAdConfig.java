/*
 * Immutable holder of one app id per ad network. AutoValue generates the implementation behind
 * builder(), and its generated build() throws if any of the four ids was never set, since none is
 * marked nullable.
 */
package com.caldevel.android.ad.model;

import com.google.auto.value.AutoValue;

/**
 * App ids of the ad networks, handed to each network's init wrapper at start.
 */
@AutoValue
public abstract class GlobalAdConfig {

    /**
     * Each call returns a fresh, empty builder, so configs built from separate builders share no
     * state.
     */
    public static Builder builder() {
        return new AutoValue_GlobalAdConfig.Builder();
    }

    public abstract String adColonyAppId();

    public abstract String pangleAppId();

    public abstract String unityAppId();

    public abstract String adMobAppId();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setAdColonyAppId(String adColonyAppId);

        public abstract Builder setPangleAppId(String pangleAppId);

        public abstract Builder setUnityAppId(String unityAppId);

        public abstract Builder setAdMobAppId(String adMobAppId);

        public abstract GlobalAdConfig build();
    }
}
