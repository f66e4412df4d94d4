// Stand-in for the OkSpin SDK: init, user id, listener; a placement opens its page in OksActivity.
package com.jalvivik.ok.gp;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalvivik.ok.gp.activity.OksActivity;
import com.jalvivik.ok.gp.code.EventReporter;
import com.jalvivik.ok.gp.code.MainThreadDispatcher;
import com.jalvivik.ok.gp.code.PlacementInfo;
import com.jalvivik.ok.gp.code.PlacementManager;
import com.jalvivik.ok.gp.web.WebController;
import com.jalvivik.ok.gp.web.WebControllerPool;

public class OkSpin {

    /** The SDK's callbacks; it holds one listener at a time. */
    public interface SpinListener {

        void onInitSuccess();

        void onInitFailed(com.jalvivik.ok.gp.utils.Error error);

        void onOfferWallOpen(String placementId);

        void onOfferWallOpenFailed(String placementId, com.jalvivik.ok.gp.utils.Error error);

        void onOfferWallClose(String placementId);

        void onGSpaceOpen(String placementId);

        void onGSpaceOpenFailed(String placementId, com.jalvivik.ok.gp.utils.Error error);

        void onGSpaceClose(String placementId);

        void onInteractiveOpen(String placementId);

        void onInteractiveOpenFailed(String placementId, com.jalvivik.ok.gp.utils.Error error);

        void onInteractiveClose(String placementId);

        void onIconReady(String placementId);

        void onIconLoadFailed(String placementId, com.jalvivik.ok.gp.utils.Error error);

        void onIconClick(String placementId);

        void onIconShowFailed(String placementId, com.jalvivik.ok.gp.utils.Error error);

        void onUserInteraction(String placementId, String event);
    }

    private static SpinListener listener;
    private static boolean inited;
    private static String userId = "";

    /** This stand-in has no floating entry icon, so there is nothing to switch. */
    public static void setForegroundEnable(boolean enable) {
    }

    public static void setListener(SpinListener spinListener) {
        listener = spinListener;
    }

    public static SpinListener getListener() {
        return listener;
    }

    public static boolean isInit() {
        return inited;
    }

    /** A non-empty key inits the SDK; the result reaches the listener on the main thread. */
    public static void initSDK(String appKey) {
        boolean success = !TextUtils.isEmpty(appKey);
        inited = success;
        if (success && MainThreadDispatcher.Singleton.placementManager == null) {
            MainThreadDispatcher.Singleton.placementManager = new PlacementManager();
        }
        MainThreadDispatcher.Singleton.post(() -> {
            if (listener == null) {
                return;
            }
            if (success) {
                listener.onInitSuccess();
            } else {
                listener.onInitFailed(new com.jalvivik.ok.gp.utils.Error(101, "Empty app key"));
            }
        });
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /** Debug mode lets the SDK's WebViews be inspected remotely. */
    public static void debug(boolean enable) {
        WebView.setWebContentsDebuggingEnabled(enable);
    }

    public static boolean isOfferWallReady(String placementId) {
        return inited && !TextUtils.isEmpty(placementId);
    }

    public static boolean isGSpaceReady(String placementId) {
        return isOfferWallReady(placementId);
    }

    public static void openOfferWall(String placementId) {
        open(placementId, 1, "offerwall");
    }

    public static void openGSpace(String placementId) {
        open(placementId, 2, "gspace");
    }

    /**
     * Registers the placement's page, starts loading it in a pooled controller and shows that in
     * OksActivity. The SDK is handed no Context, so the application comes from ActivityThread.
     */
    private static void open(String placementId, int pageType, String path) {
        if (!isOfferWallReady(placementId)) {
            throw new IllegalStateException("OkSpin is not ready for " + placementId);
        }
        MainThreadDispatcher.Singleton.placementManager.getPlacementMap().put(placementId,
                new PlacementInfo(pageType, "https://okspin.invalid/" + path + "/"
                        + Uri.encode(placementId) + "?user=" + Uri.encode(userId)));
        WebController controller = WebControllerPool.getInstance().acquire(placementId);
        controller.loadPlacement(placementId, false);
        Context app = ActivityThread.currentApplication();
        app.startActivity(new Intent(app, OksActivity.class)
                .putExtra("PlacementId", placementId)
                .putExtra("wvId", WebControllerPool.getInstance().register(controller))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (pageType == 1) {
            EventReporter.reportOfferWallShown(placementId);
        } else {
            EventReporter.reportGSpaceShown(placementId);
        }
    }
}
