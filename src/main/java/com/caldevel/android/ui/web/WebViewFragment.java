/*
 * Gives subclasses a WebView page fragment: onCreateView inflates the subclass layout, and
 * onViewCreated binds the views, wires pull-to-refresh and a WebViewClient that forwards URL
 * interception and page-finished events to overridable methods, then loads the "url" argument. The
 * refresh spinner ties loading to finishing: loadUrl may turn it on and onPageFinished turns it
 * off. onDestroyView destroys the WebView and nulls the view fields, so each helper checks webView
 * for null and does nothing once the view is gone.
 */
package com.caldevel.android.ui.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caldevel.android.base.R;

/**
 * Base fragment hosting a WebView inside a SwipeRefreshLayout. Subclasses give the layout, which holds
 * the ids {@code web_view} and {@code swipe_refresh_layout}; the page URL comes from the "url" argument.
 */
public abstract class WebViewFragment extends Fragment {

    /** Name under which {@link #addJavascriptInterface(Object)} exposes objects to the page. */
    private static final String JS_INTERFACE_NAME = "android";

    protected String url;
    protected WebView webView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ButterKnife binds any annotated views of the subclass; the unbinder is kept so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);

        webView = view.findViewById(R.id.web_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        webView.getSettings().setJavaScriptEnabled(true);
        // Both shouldOverrideUrlLoading forms, the string one and the request one, are forwarded,
        // so a subclass overrides one method that always sees the URL as a string.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return WebViewFragment.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return WebViewFragment.this.shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                WebViewFragment.this.onPageFinished(view, url);
            }
        });

        setHasOptionsMenu(hasOptionMenu());

        // Without a "url" argument nothing loads here, and a subclass can call loadUrl itself
        // later.
        url = getArguments() != null ? getArguments().getString("url") : null;
        if (url != null) {
            loadUrl(url, true);
        }
    }

    @Override
    public void onDestroyView() {
        // Nulling the WebView after destroy turns loadUrl, onRefresh and the JavaScript helpers
        // into no-ops.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        swipeRefreshLayout = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected boolean hasOptionMenu() {
        return false;
    }

    /** Loads the URL; with {@code shouldShowLoading} the refresh spinner runs until the page finishes. */
    protected void loadUrl(String url, boolean shouldShowLoading) {
        if (webView == null) {
            return;
        }
        if (shouldShowLoading) {
            // The spinner is only turned on here and stays on until onPageFinished turns it off.
            swipeRefreshLayout.setRefreshing(true);
        }
        webView.loadUrl(url);
    }

    /** Return true when the URL was handled here and the WebView must not load it. */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * A subclass that overrides this should call super, otherwise the spinner started by loadUrl
     * is never turned off.
     */
    protected void onPageFinished(WebView view, String url) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /** Pull-to-refresh: reloads the current page. */
    protected void onRefresh() {
        if (webView != null) {
            // A reload finishes through onPageFinished again, which turns off the spinner that the
            // pull gesture turned on.
            webView.reload();
        }
    }

    protected void evaluateJavascript(String script, @Nullable ValueCallback<String> callback) {
        if (webView != null) {
            webView.evaluateJavascript(script, callback);
        }
    }

    protected void addJavascriptInterface(Object object) {
        if (webView != null) {
            // Every object goes in under the one name "android", so a later call replaces the
            // earlier object for pages loaded after it.
            webView.addJavascriptInterface(object, JS_INTERFACE_NAME);
        }
    }
}
