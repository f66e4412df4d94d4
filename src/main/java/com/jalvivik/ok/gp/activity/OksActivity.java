/*
 * Shows a WebController's WebView full screen inside a FrameLayout that the activity builds
 * itself. onCreate reads the placement id, an optional Url and the newWv flag from the intent.
 * onStart then either creates a new controller or takes one from WebControllerPool by the wvId
 * extra, attaches it with a float close button and starts loading. Web callbacks arrive through
 * WebEventListener and are posted to the main thread before they touch views. The contentReady
 * flag decides whether back can close the activity, and onDestroy detaches the controller and
 * destroys either the whole controller or only its WebView.
 */
package com.jalvivik.ok.gp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.jalvivik.ok.gp.R;
import com.jalvivik.ok.gp.code.FloatClickListener;
import com.jalvivik.ok.gp.code.ViewUtils;
import com.jalvivik.ok.gp.code.WebInitializer;
import com.jalvivik.ok.gp.code.PermissionHelper;
import com.jalvivik.ok.gp.code.MainThreadDispatcher;
import com.jalvivik.ok.gp.code.WebEventListener;
import com.jalvivik.ok.gp.code.FloatButton;
import com.jalvivik.ok.gp.code.PlacementInfo;
import com.jalvivik.ok.gp.web.WebController;
import com.jalvivik.ok.gp.web.WebControllerPool;

public class OksActivity extends Activity implements FloatClickListener, WebEventListener {
    /**
     * True when the newWv extra asks for a controller owned by this activity; false means it is
     * borrowed from the pool, which changes both creation in createWebController and teardown in
     * onDestroy.
     */
    private boolean newWebView = false;
    private String placementId;
    /**
     * Optional page address from the Url extra; when set, reloadPage loads it instead of relying
     * on the controller's current page.
     */
    private String url;
    private FrameLayout container = null;
    private WebController webController;
    private FloatButton floatButton;
    /**
     * Gates onBackPressed; it is set by a preloaded placement, a visible float button or the error
     * view.
     */
    private boolean contentReady = false;
    private View loadFailedView;

    /**
     * With a url, every call loads it, whatever clearReset says. Without one, the current page
     * reloads only when forced, after a load error, or when the WebView is on about:blank; e.g.
     * onStart passes false, so a pooled WebView already showing a page is left as it is.
     */
    private void reloadPage(boolean clearReset) {
        if (url != null) {
            webController.loadUrl(url, false);
        } else if (clearReset || webController.hasLoadError() || TextUtils.equals(webController.getWebView().getUrl(), "about:blank")) {
            webController.getWebView().reload();
        }
    }

    private void addFloatButton() {
        if (webController != null) {
            // Size in dp; applyDimension scales it by screen density and the cast truncates, so at
            // density 2.75 the 36dp becomes 99px.
            int btnSize = 36;
            floatButton = new FloatButton(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, btnSize, getResources().getDisplayMetrics())
                    , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, btnSize, getResources().getDisplayMetrics()));
            params.gravity = Gravity.TOP | Gravity.END;
            // Hidden at first; the delayed check below or onPageFinished decides whether it
            // appears.
            floatButton.setVisibility(View.GONE);
            floatButton.setClickHandler(OksActivity.this);
            addContentView(floatButton, params);

            // Five seconds later the button shows if the controller allows it; the null check
            // covers the activity being destroyed meanwhile, since onDestroy clears floatButton.
            floatButton.postDelayed(() -> {
                if (floatButton == null) {
                    return;
                }
                floatButton.setVisibility(webController.isFloatVisible() ? View.VISIBLE : View.GONE);
            }, 5000);
        }
    }

    @Override
    public void onClose() {
        // The activity is finished first and the controller paused after; full teardown still
        // happens in onDestroy.
        this.finish();
        if (webController != null) {
            webController.pause();
        }
    }

    @Override
    public void onUserInteraction(String event) {
        if (webController != null) {
            webController.dispatchEvent(event);
        }
    }

    @Override
    public void requestPermission(String permission) {
        if (TextUtils.equals(permission, "android.permission.PACKAGE_USAGE_STATS")) {
            PermissionHelper.openUsageStatsSettings(this);
        } else {
            // Request code 10000001 is used for every runtime permission except usage stats, which
            // opens a settings screen instead.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 10000001);
        }
    }

    @Override
    public void hideLoadFailed() {
        // Removal is posted to the main thread and checks both views, since onDestroy clears the
        // container and the error view may never have been inflated.
        MainThreadDispatcher.Singleton.post(() -> {
            if (container != null && loadFailedView != null) {
                container.removeView(loadFailedView);
            }
        });
    }

    @Override
    public void onPageFinished() {
        // Before onStart has added the float button there is nothing to update, so the callback is
        // dropped.
        if (webController == null || floatButton == null) return;
        MainThreadDispatcher.Singleton.post(() -> {
            if (ViewUtils.isActivityGone(OksActivity.this)) {
                return;
            }
            if (webController.isFloatVisible()) {
                // A visible float button counts as ready content, which lets back close the
                // activity.
                contentReady = true;
                floatButton.setVisibility(View.VISIBLE);
            } else {
                floatButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPageError(String msg) {
    }

    @Override
    public void onReceivedError(String msg) {
        MainThreadDispatcher.Singleton.post(() -> {
            if (ViewUtils.isActivityGone(OksActivity.this)) {
                return;
            }
            // The activity is checked when the post runs, so the error view is not added after the
            // activity is gone.
            showLoadFailed();
        });
    }

    private void showLoadFailed() {
        // Marks content ready so the user can leave the error screen with back.
        contentReady = true;
        if (loadFailedView == null) {
            // Inflated once and reused; a tap forces a reload through reloadPage(true).
            loadFailedView = LayoutInflater.from(this).inflate(R.layout.okspin_loading_failed_layout, container, false);
            loadFailedView.setOnClickListener(view -> reloadPage(true));
        }
        // Removing first avoids adding a view that already has a parent, which addView rejects,
        // and puts the error view back on top of the WebView.
        container.removeView(loadFailedView);
        container.addView(loadFailedView);
    }

    private void createWebController() {
        if (newWebView) {
            webController = new WebController(getApplicationContext(), placementId);
        } else {
            // A pooled controller is looked up by the wvId extra; a null result makes onStart
            // finish the activity.
            String id = getIntent().getStringExtra("wvId");
            webController = WebControllerPool.getInstance().get(id);
        }
        if (webController != null) {
            // Auto load is turned off before the activity is attached; onStart starts loading
            // through reloadPage.
            webController.setAutoLoad(false);
            webController.setActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10000002 are passed to the controller.
        if (requestCode == 10000002) {
            webController.handleActivityResult(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (webController != null) {
            // The controller always gets the back press; the activity closes too only when
            // contentReady is set, so before that back is handled by the page alone.
            webController.handleBack();
        }
        if (contentReady) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            container = new FrameLayout(this);
            setContentView(container);

            WebInitializer.getInstance().init(this);

            placementId = getIntent().getStringExtra("PlacementId");
            if (!TextUtils.isEmpty(placementId) && MainThreadDispatcher.Singleton.placementManager != null) {
                PlacementInfo placementInfo = MainThreadDispatcher.Singleton.placementManager
                        .getPlacementMap()
                        .get(placementId);
                // A preloaded placement counts as ready from the start; otherwise the flag waits
                // for a page finish or an error.
                contentReady = placementInfo != null && placementInfo.isPreloaded();
            }
            url = getIntent().getStringExtra("Url");
            newWebView = getIntent().getBooleanExtra("newWv", false);
        } catch (Exception e) {
            // Any setup failure closes the activity; if it happens before the container exists,
            // onStart skips its work.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        container.removeAllViews();
        if (webController != null) {
            webController.setListener(null);
            webController.setActivity(null);
            webController.detach();
            // A controller created here is destroyed whole; a pooled one keeps its controller and
            // only its WebView is destroyed.
            if (newWebView) {
                webController.destroy();
            } else {
                webController.getWebView().destroy();
            }
        }
        floatButton = null;
        container = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (webController != null) {
            webController.onActivityPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webController != null) {
            webController.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The null check on webController makes this run once per activity instance; later
            // onStart calls after onStop keep the existing WebView.
            if (container != null && webController == null) {
                createWebController();
                if (webController != null) {
                    addFloatButton();
                    webController.setListener(this);
                    reloadPage(false);

                    // add webView to current layout
                    if (webController.getWebView().getParent() != null) {
                        ((ViewGroup) webController.getWebView().getParent()).removeView(webController.getWebView());
                    }
                    // A view can have only one parent, so the WebView is taken from any earlier
                    // parent before it is added here at full size.
                    container.addView(webController.getWebView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            finish();
        }
    }
}
