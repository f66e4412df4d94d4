// Stand-in for the Fyber SDK: start records the app and user that offerwall requests are made for.
package com.fyber;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class Fyber {

    private static String offerWallUrl;

    public static Builder with(String appId, Context context) {
        return new Builder(appId);
    }

    /** The wall of the last start with an app id and a user id; null before that. */
    public static String getOfferWallUrl() {
        return offerWallUrl;
    }

    public static class Builder {

        private final String appId;
        private String userId;

        Builder(String appId) {
            this.appId = appId;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /** The token signs reward callbacks to the publisher's server; none are sent here. */
        public Builder withSecurityToken(String securityToken) {
            return this;
        }

        public void start() {
            offerWallUrl = TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) ? null
                    : "https://offerwall.invalid/fyber?app=" + Uri.encode(appId)
                            + "&user=" + Uri.encode(userId);
        }
    }
}
