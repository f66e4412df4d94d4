// Stand-in for the Privonor offerwall SDK: init with a non-empty hash; the wall is a view intent.
package io.privonor.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class Privonor {

    /** The user of the finished init; null before. */
    private static String userId;

    public static boolean isInitialized() {
        return userId != null;
    }

    /** Answers the listener before returning. */
    public static void init(Context context, String sdkHash, Options options,
            PrivonorInitialisationListener listener) {
        if (TextUtils.isEmpty(sdkHash)) {
            listener.onInitialisationError(new PrivonorException("Empty SDK hash"));
            return;
        }
        userId = options.userId == null ? "" : options.userId;
        listener.onInitialisationFinished();
    }

    public static boolean canShowOfferwall(Context context) {
        return isInitialized();
    }

    public static Intent getOfferwallIntent(Context context) throws PrivonorException {
        if (!isInitialized()) {
            throw new PrivonorException("Privonor is not initialised");
        }
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://offerwall.invalid/privonor?user=" + Uri.encode(userId)));
    }

    public static class Options {

        private String userId;

        public Options setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /** The stand-in runs in any process, so the name is not needed. */
        public Options setApplicationProcessName(String processName) {
            return this;
        }
    }
}
