// Stand-in for the Fyber SDK's offerwall requester: answers with a view intent for the wall.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;

public class OfferWallRequester {

    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    /** The answer is posted to the main thread, as an SDK answers after its network round trip. */
    public void request(Context context) {
        String url = Fyber.getOfferWallUrl();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (url == null) {
                callback.onRequestError(RequestError.SDK_NOT_STARTED);
            } else {
                callback.onAdAvailable(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
