// Stand-in for the OkSpin SDK's web controller: one WebView showing placement pages.
package com.jalvivik.ok.gp.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvivik.ok.gp.code.MainThreadDispatcher;
import com.jalvivik.ok.gp.code.PlacementInfo;
import com.jalvivik.ok.gp.code.PlacementManager;
import com.jalvivik.ok.gp.code.WebEventListener;

import org.json.JSONObject;

/**
 * Page events go to the WebEventListener; a file chooser opened by the page runs through the
 * attached activity with request code 10000002.
 */
public class WebController {

    private final WebView webView;
    private String placementId;
    private WebEventListener listener;
    private Activity activity;
    private ValueCallback<Uri[]> fileCallback;
    private boolean loadError;
    private boolean floatVisible;

    public WebController(Context context, String placementId) {
        this.placementId = placementId;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadError = false;
            }

            @Override
            public void onReceivedError(WebView view, int code, String description, String url) {
                loadError = true;
                if (listener != null) listener.onReceivedError(description);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!loadError) {
                    // The close button shows once a page is up, and a later success hides the
                    // failure view.
                    floatVisible = true;
                    PlacementInfo info = placementInfo();
                    if (info != null) info.setPreloaded();
                    if (listener != null) listener.hideLoadFailed();
                }
                if (listener != null) listener.onPageFinished();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                    FileChooserParams params) {
                if (activity == null) return false;
                fileCallback = callback;
                activity.startActivityForResult(params.createIntent(), 10000002);
                return true;
            }
        });
    }

    private PlacementInfo placementInfo() {
        PlacementManager manager = MainThreadDispatcher.Singleton.placementManager;
        return manager == null ? null : manager.getPlacementMap().get(placementId);
    }

    public WebView getWebView() {
        return webView;
    }

    /** useCache false loads the page fresh from the network. */
    public void loadUrl(String url, boolean useCache) {
        webView.getSettings().setCacheMode(
                useCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);
    }

    /** Loads the placement's page; an unknown placement loads nothing. */
    public void loadPlacement(String placementId, boolean useCache) {
        this.placementId = placementId;
        PlacementInfo info = placementInfo();
        if (info != null) {
            loadUrl(info.getUrl(), useCache);
        }
    }

    public boolean hasLoadError() {
        return loadError;
    }

    public boolean isFloatVisible() {
        return floatVisible;
    }

    public void setAutoLoad(boolean autoLoad) {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(WebEventListener listener) {
        this.listener = listener;
    }

    /** Passes a user event to the page's onUserInteraction function. */
    public void dispatchEvent(String event) {
        webView.evaluateJavascript("onUserInteraction(" + JSONObject.quote(event) + ")", null);
    }

    public void handleActivityResult(int resultCode, Intent data) {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }

    public void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void pause() {
        webView.onPause();
    }

    public void onActivityPause() {
        pause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void detach() {
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }

    public void destroy() {
        detach();
        webView.destroy();
    }

    /** Hands the controller back to the pool for reuse. */
    public void release() {
        WebControllerPool.getInstance().release(this);
    }
}
