/*
 * Shows a placement's page, taken from WebControllerPool, inside either an activity or a fragment,
 * as chosen by isFragment. readArguments or initFromIntent builds the container and looks up the
 * placement's pageType. loadWebView then acquires a controller, attaches it, loads the page when
 * needed and reports the show. Errors during setup or from the page mark the placement as not
 * showing and report a failure typed by pageType, while the error view lets the user retry.
 * Outside fragment mode the class also adds a float close button and may finish the activity, and
 * destroy releases the controller and drops the container.
 */
package com.jalvivik.ok.gp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.jalvivik.ok.gp.R;
import com.jalvivik.ok.gp.code.WebLogger;
import com.jalvivik.ok.gp.code.ViewUtils;
import com.jalvivik.ok.gp.code.WebInitializer;
import com.jalvivik.ok.gp.code.SessionState;
import com.jalvivik.ok.gp.code.PlacementManager;
import com.jalvivik.ok.gp.code.EventReporter;
import com.jalvivik.ok.gp.code.PermissionHelper;
import com.jalvivik.ok.gp.code.MainThreadDispatcher;
import com.jalvivik.ok.gp.code.WebEventListener;
import com.jalvivik.ok.gp.code.FloatButton;
import com.jalvivik.ok.gp.code.DebugLog;
import com.jalvivik.ok.gp.code.PlacementInfo;
import com.jalvivik.ok.gp.web.WebController;
import com.jalvivik.ok.gp.web.WebControllerPool;

class WebPageController implements WebEventListener {
    /**
     * When true, nothing here finishes the activity, adds a float button or forwards back presses.
     */
    private final boolean isFragment;
    private final Activity mActivity;
    private String placementId;
    /**
     * 0, 1 or 2 picks the Interactive, OfferWall or GSpace shown and failed events; it stays 0
     * when the placement is unknown.
     */
    private int pageType;
    private WebController webController;
    private FrameLayout container = null;
    private View loadFailedView;
    private FloatButton floatButton;
    /**
     * Set on preload, on a visible float button, or on an error page.
     */
    private boolean contentReady = false;

    WebPageController(Activity activity, boolean isFragment) {
        mActivity = activity;
        this.isFragment = isFragment;
    }

    void onFragmentResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000002) {
            webController.handleActivityResult(resultCode, data);
        }
    }

    /**
     * Fragment setup; unlike initFromIntent it neither initialises WebInitializer nor sets
     * contentReady. With an empty placement id pageType stays 0, so events go out as Interactive.
     */
    void readArguments(Bundle bundle) {
        container = new FrameLayout(mActivity);
        placementId = bundle.getString("PlacementId");
        if (!TextUtils.isEmpty(placementId)) {
            PlacementManager placementManager = MainThreadDispatcher.Singleton.placementManager;
            if (placementManager != null) {
                PlacementInfo placementInfo = placementManager.getPlacementMap().get(placementId);
                pageType = placementInfo != null ? placementInfo.getPageType() : 0;
            }
        }
    }

    /**
     * Activity-style setup using the same extra name that OksActivity reads. A failure finishes
     * the activity outside fragment mode and reports a load error for whatever pageType was set by
     * then.
     */
    void initFromIntent(Intent intent) {
        try {
            container = new FrameLayout(mActivity);
            WebInitializer.getInstance().init(mActivity);
            placementId = intent.getStringExtra("PlacementId");

            if (!TextUtils.isEmpty(placementId) && MainThreadDispatcher.Singleton.placementManager != null) {
                PlacementInfo placementInfo = MainThreadDispatcher.Singleton.placementManager
                        .getPlacementMap()
                        .get(placementId);
                pageType = placementInfo != null ? placementInfo.getPageType() : 0;
                contentReady = placementInfo != null && placementInfo.isPreloaded();
            }
        } catch (Exception e) {
            if (!isFragment) {
                mActivity.finish();
            }
            reportLoadError(e.getMessage());
        }
    }

    void handleBack() {
        // In fragment mode back presses never reach the web page.
        if (!isFragment && webController != null) {
            webController.handleBack();
        }
    }

    @Override
    public void onClose() {
        // Fragment mode ignores close requests; the host decides when the fragment goes away.
        if (!isFragment) {
            mActivity.finish();
            if (webController != null) {
                webController.pause();
            }
        }
    }

    @Override
    public void onUserInteraction(String event) {
        WebLogger.info("SpinWebFragment onUserInteractionReceived: " + event);
        if (webController != null) {
            webController.dispatchEvent(event);
        }
    }

    @Override
    public void requestPermission(String permission) {
        if (TextUtils.equals(permission, "android.permission.PACKAGE_USAGE_STATS")) {
            PermissionHelper.openUsageStatsSettings(mActivity);
        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{permission}, 10000001);
        }
    }

    @Override
    public void hideLoadFailed() {
        MainThreadDispatcher.Singleton.post(() -> {
            if (container != null && loadFailedView != null) {
                container.removeView(loadFailedView);
            }
        });
    }

    @Override
    public void onPageFinished() {
        // Fragment mode never has a float button, so the update is skipped.
        if (isFragment || webController == null || floatButton == null) return;
        MainThreadDispatcher.Singleton.post(this::updateFloatButton);
    }

    /**
     * Runs from a main-thread post; if the activity is already gone, nothing is changed.
     */
    private void updateFloatButton() {
        if (ViewUtils.isActivityGone(mActivity)) {
            return;
        }
        if (webController.isFloatVisible()) {
            contentReady = true;
            floatButton.setVisibility(View.VISIBLE);
        } else {
            floatButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageError(String msg) {
        WebLogger.info("SpinWebFragment onPageError: " + msg);
        reportLoadError(msg);
    }

    @Override
    public void onReceivedError(String msg) {
        DebugLog.log("WebActivity, onReceivedError: " + placementId + ", msg = " + msg);
        MainThreadDispatcher.Singleton.post(this::showLoadFailedIfAlive);
    }

    private void showLoadFailedIfAlive() {
        if (ViewUtils.isActivityGone(mActivity)) {
            return;
        }
        showLoadFailed();
    }

    private void reportLoadError(String msg) {
        // An unknown pageType sends no failure event, but the placement is still marked not
        // showing.
        SessionState.Singleton.setShowing(placementId, false);
        // Example: pageType 1 and msg "timeout" report Error(402, "OfferWall timeout show failed
        // "); %1s only sets a minimum width of 1, so the message goes in unchanged, and a null
        // message becomes "null".
        if (pageType == 0) {
            EventReporter.reportInteractiveFailed(placementId
                    , new com.jalvivik.ok.gp.utils.Error(302, String.format("Interactive %1s show failed ", msg)));
        } else if (pageType == 1) {
            EventReporter.reportOfferWallFailed(placementId
                    , new com.jalvivik.ok.gp.utils.Error(402, String.format("OfferWall %1s show failed ", msg)));
        } else if (pageType == 2) {
            EventReporter.reportGSpaceFailed(placementId
                    , new com.jalvivik.ok.gp.utils.Error(602, String.format("GSpace %1s show failed ", msg)));
        }
    }

    private void showLoadFailed() {
        // The error view counts as shown content for isContentReady.
        contentReady = true;
        if (loadFailedView == null) {
            // Inflated once and reused; a tap forces reloadPage(true).
            loadFailedView = LayoutInflater.from(mActivity).inflate(R.layout.okspin_loading_failed_layout, container, false);
            loadFailedView.setOnClickListener(view -> reloadPage(true));
        }
        // Removing first stops addView from rejecting a view that already has a parent, and moves
        // the error view above the WebView.
        container.removeView(loadFailedView);
        container.addView(loadFailedView);
    }

    void loadWebView() {
        try {
            // Runs once per instance: after a controller is acquired, or after destroy has dropped
            // the container, later calls do nothing.
            if (container != null && webController == null) {
                // The pool hands out a controller for this placement; a null result is reported as
                // a load failure below.
                webController = WebControllerPool.getInstance().acquire(placementId);
                if (webController != null) {
                    webController.setAutoLoad(false);
                    webController.setActivity(mActivity);
                }
                if (webController != null) {
                    if (!isFragment) {
                        addFloatButton();
                    }
                    webController.setListener(this);
                    // Runs after setListener, so this load's callbacks come here; false means a
                    // load happens only under the conditions checked in reloadPage.
                    reloadPage(false);

                    // add webView to current layout
                    if (webController.getWebView().getParent() != null) {
                        ((ViewGroup) webController.getWebView().getParent()).removeView(webController.getWebView());
                    }
                    // A view can have only one parent, so the WebView was detached from its
                    // previous host above before being added here at full size.
                    container.addView(webController.getWebView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    // Marked showing before the shown event; reportLoadError clears the mark on a
                    // later failure.
                    SessionState.Singleton.setShowing(placementId, true);
                    // report show
                    if (placementId != null) {
                        // Shown events need a placement id; pageType values other than 0, 1 and 2
                        // send none.
                        if (pageType == 0) {
                            EventReporter.reportInteractiveShown(placementId);
                        } else if (pageType == 1) {
                            EventReporter.reportOfferWallShown(placementId);
                        } else if (pageType == 2) {
                            EventReporter.reportGSpaceShown(placementId);
                        }
                    }
                } else {
                    if (!isFragment) {
                        mActivity.finish();
                    }
                    // Outside fragment mode the activity is finished as well; either way the
                    // placement is marked not showing.
                    reportLoadError("Create webView failed, no webView is available");
                }
            }
        } catch (Exception e) {
            if (!isFragment) {
                mActivity.finish();
            }
            reportLoadError(e.getMessage());
        }
    }

    FrameLayout getContainer() {
        return container;
    }

    /**
     * Loads only when the placement manager knows the placement and one of these holds: a forced
     * retry, an earlier load error, load mode 0, or a WebView on about:blank. E.g. a pooled page
     * that loaded fine, for a placement whose load mode is not 0, is not reloaded on first show.
     * The placement manager is read without a null check here.
     */
    private void reloadPage(boolean clearReset) {
        PlacementInfo placementInfo = MainThreadDispatcher.Singleton.placementManager.getPlacementMap().get(placementId);
        if (placementInfo != null && (clearReset || webController.hasLoadError() || placementInfo.getLoadMode() == 0 || TextUtils.equals(webController.getWebView().getUrl(), "about:blank"))) {
            webController.loadPlacement(placementId, false);
        }
    }

    private void addFloatButton() {
        if (webController != null) {
            int btnSize = 36;
            floatButton = new FloatButton(mActivity);
            // The 36dp size is converted to pixels by ViewUtils.dpToPx for both width and height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtils.dpToPx(mActivity, btnSize), ViewUtils.dpToPx(mActivity, btnSize));
            params.gravity = Gravity.TOP | Gravity.END;
            floatButton.setVisibility(View.GONE);
            // A tap runs onClose, which finishes the activity and pauses the controller.
            floatButton.setClickHandler(this::onClose);
            mActivity.addContentView(floatButton, params);

            // After five seconds the button shows if the controller allows it; the null check
            // covers destroy having cleared floatButton.
            floatButton.postDelayed(() -> {
                if (floatButton == null) {
                    return;
                }
                floatButton.setVisibility(webController.isFloatVisible() ? View.VISIBLE : View.GONE);
            }, 5000);
        }
    }

    /**
     * The listener and activity are cleared before release, so later controller callbacks do not
     * reach this object. With container null afterwards, loadWebView and hideLoadFailed do nothing
     * and getContainer returns null.
     */
    void destroy() {
        container.removeAllViews();
        if (webController != null) {
            webController.setListener(null);
            webController.setActivity(null);
            webController.release();
        }
        floatButton = null;
        container = null;
    }

    void pauseWeb() {
        if (webController != null) {
            webController.pause();
        }
    }

    void resumeWeb() {
        if (webController != null) {
            webController.onResume();
        }
    }

    /**
     * Exposes contentReady to the host; only initFromIntent can set it back to false.
     */
    boolean isContentReady() {
        return contentReady;
    }

    void onActivityPause() {
        if (webController != null) {
            webController.onActivityPause();
        }
    }
}
