/*
 * Hosts a web page in a WebView and acts as the native half of a two-way bridge with it. The page
 * calls native code by navigating to URLs that use the bridge protocol; shouldOverrideUrlLoading
 * hands these to WebBridgeControlFactory, which calls back the OnBridgeControlListener methods
 * here. The page can also call syncCookie through a JavascriptInterface. Native code answers by
 * evaluating "javascript:" calls built from the JS_FUNC constants. Session and device values are
 * written into WebView cookies before each load, after login and after an advertising ID is
 * fetched. Banner state lives in WheelWebViewViewModel, and ad callbacks come back through static
 * listeners that hold the fragment weakly.
 */
package com.caldevel.android.ui.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.caldevel.android.CommonContext;
import com.caldevel.android.ad.banner.BannerAdManager;
import com.caldevel.android.ad.banner.ad_wrapper.IBannerAdWrapper;
import com.caldevel.android.ad.data.AdPreferencesManager;
import com.caldevel.android.ad.interstitial.InterstitialAdManager;
import com.caldevel.android.ad.rewarded_video.RewardedVideoAdManager;
import com.caldevel.android.api.BuzzBreak;
import com.caldevel.android.api.BuzzBreakTaskExecutor;
import com.caldevel.android.base.R;
import com.caldevel.android.biz.GetGAIDBiz;
import com.caldevel.android.biz.GetOAIDBiz;
import com.caldevel.android.biz.SaveAccountProfileBiz;
import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.common.event.GlobalEventCenter;
import com.caldevel.android.common.event.IEventObserver;
import com.caldevel.android.common.utils.CrashUtils;
import com.caldevel.android.data.ApiManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.data.CommonPreferencesManager;
import com.caldevel.android.models.AdConfig;
import com.caldevel.android.models.VpnResult;
import com.caldevel.android.offerwall.OfferWallManager;
import com.caldevel.android.offerwall.model.Platform;
import com.caldevel.android.ui.BaseContext;
import com.caldevel.android.ui.base.IChildFragment;
import com.caldevel.android.ui.base.ITabs;
import com.caldevel.android.ui.base.InfoDialogFragment;
import com.caldevel.android.ui.base.LoadingDialogFragment;
import com.caldevel.android.ui.base.ScrollableToTop;
import com.caldevel.android.ui.dagger.BaseComponentProvider;
import com.caldevel.android.ui.data.BasePreferencesManager;
import com.caldevel.android.ui.login.LoginAble;
import com.caldevel.android.ui.login.LoginManager;
import com.caldevel.android.ui.share.BottomShareImageDialogFragment;
import com.caldevel.android.ui.share.BottomShareTextDialogFragment;
import com.caldevel.android.ui.utils.UIUtils;
import com.caldevel.android.ui.web.web_bridge.IWebBridgeControl;
import com.caldevel.android.ui.web.web_bridge.WebBridgeControlFactory;
import com.caldevel.android.utils.JavaUtils;
import com.caldevel.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Extends WebViewFragment with the bridge callbacks, tab-aware scrolling and refresh, cookie setup
 * and ad handling. The base class owns webView, url and swipeRefreshLayout, which are used
 * directly here.
 */
public class WheelWebViewFragment extends WebViewFragment
        implements WebBridgeControlFactory.OnBridgeControlListener, ScrollableToTop, IChildFragment {

    /**
     * Id of the toolbar item added in onCreateOptionsMenu when a menu page URL is given;
     * onOptionsItemSelected matches on it after checking for the home button.
     */
    private static final int MENU_ITEM_ID_OPEN_PAGE = 101;

    // js function
    private static final String JS_FUNC_ON_LOGIN_SUCCESS = "javascript:onLoginSuccess";
    /**
     * Called with two quoted strings: the placement and the error message from the login listener.
     */
    private static final String JS_FUNC_ON_LOGIN_FAILURE = "javascript:onLoginFailure";
    private static final String JS_FUNC_ON_PAUSE = "javascript:onPause";
    private static final String JS_FUNC_ON_RESUME = "javascript:onResume";
    private static final String JS_FUNC_ON_SYNC_COOKIE_SUCCESS = "javascript:onSyncCookieSuccess";
    /**
     * Called with a bare boolean and a quoted message, e.g. onCheckIsUsingVpnResult(true, "msg").
     */
    private static final String JS_FUNC_ON_CHECK_IS_USING_VPN_RESULT = "javascript:onCheckIsUsingVpnResult";
    private static final String JS_FUNC_ON_GENERATE_CHECKSUM_DATA_RESULT = "javascript:onGenerateChecksumDataResult";
    /**
     * Its JavaScript return value decides in onBackPressed whether the activity is closed.
     */
    private static final String JS_FUNC_ON_BACK_PRESSED = "javascript:onBackPressed";
    private static final String JS_FUNC_ON_FETCH_GAID_RESULT = "javascript:onFetchGAIDResult";
    private static final String JS_FUNC_ON_FETCH_OAID_RESULT = "javascript:onFetchOAIDResult";
    private static final String JS_FUNC_ON_SHARE_TEXT_CLICK = "javascript:onShareTextClick";
    private static final String JS_FUNC_ON_SHARE_IMAGE_CLICK = "javascript:onShareImageClick";
    private static final String JS_FUNC_ON_REWARDED_VIDEO_AD_LOAD_SUCCESS = "javascript:onRewardedVideoAdLoadSuccess";
    private static final String JS_FUNC_ON_REWARDED_VIDEO_AD_LOAD_FAILURE = "javascript:onRewardedVideoAdLoadFailure";
    private static final String JS_FUNC_ON_REWARDED_VIDEO_AD_LOAD_CANCELED = "javascript:onRewardedVideoAdLoadCanceled";
    /**
     * Receives the completed flag as a bare boolean, placed before the quoted ad extra.
     */
    private static final String JS_FUNC_ON_REWARDED_VIDEO_AD_DISMISS = "javascript:onRewardedVideoAdDismiss";
    private static final String JS_FUNC_ON_REWARDED_VIDEO_AD_CLICK = "javascript:onRewardedVideoAdClick";
    /**
     * The result is formatted with %s inside quotes, so the page receives the string "true" or
     * "false", not a boolean.
     */
    private static final String JS_FUNC_ON_CHECK_IS_SHOWING_BANNER_AD_RESULT = "javascript:onCheckIsShowingBannerAdResult";
    /**
     * Also sent when showInterstitialAd finds nothing to show, with placement and extra as its
     * arguments.
     */
    private static final String JS_FUNC_ON_INTERSTITIAL_AD_LOAD_FAILURE = "javascript:onInterstitialAdLoadFailure";
    private static final String JS_FUNC_ON_INTERSTITIAL_AD_IMPRESSION = "javascript:onInterstitialAdImpression";
    private static final String JS_FUNC_ON_INTERSTITIAL_AD_DISMISS = "javascript:onInterstitialAdDismiss";
    private static final String JS_FUNC_ON_INTERSTITIAL_AD_CLICK = "javascript:onInterstitialAdClick";

    /**
     * Request keys passed to the share dialogs and listened for in onCreate; the result bundle is
     * read for "channel" and, for images, "extra".
     */
    private static final String REQUEST_KEY_SHARE_TEXT_CLICK = "request_key_share_text_click";
    private static final String REQUEST_KEY_SHARE_IMAGE_CLICK = "request_key_share_image_click";

    /**
     * Event names the observer built in onViewCreated listens for. fetchGAID and fetchOAID post
     * the last two after a fresh lookup, so every fragment that registered an observer rewrites
     * its cookies.
     */
    private static final String EVENT_ON_LOGIN_SUCCEEDED = "on_login_succeeded";
    private static final String EVENT_ON_GET_GAID_RESULT = "on_get_gaid_result";
    private static final String EVENT_ON_GET_OAID_RESULT = "on_get_oaid_result";

    /**
     * Banner target for bannerAdManager; onResume uses its child count to choose between loading
     * now and scheduling a refresh.
     */
    @BindView(2942)
    FrameLayout bannerAdContainer;
    @BindView(3194)
    protected Toolbar toolbar;
    /**
     * Made visible in onViewCreated and hidden when a page finishes loading.
     */
    @BindView(2940)
    ProgressBar progressBarCenter;

    /**
     * Kept so that onDestroy can unregister the same instance from GlobalEventCenter.
     */
    private IEventObserver eventObserver;
    /**
     * Created in onViewCreated on the main thread; WheelWebAppInterface posts to it, and onDestroy
     * clears whatever is still queued.
     */
    private Handler handlerMain;
    /**
     * Holds the banner placement, extra and loading flag that onResume and the refresh logic read.
     */
    private WheelWebViewViewModel viewModel;
    /**
     * The pending delayed banner reload; kept so onPause can remove it from the container's queue.
     */
    private Runnable bannerAdCallback;
    /**
     * The most recently loaded banner, or null if none has loaded; it follows the fragment's
     * resume, pause and destroy, and checkIsShowingBannerAd reports whether it is set.
     */
    private IBannerAdWrapper bannerAdWrapper;

    /**
     * The injected fields stay null until the inject call in onViewCreated.
     */
    @Inject
    protected BasePreferencesManager basePreferencesManager;
    @Inject
    protected AuthManager authManager;
    @Inject
    protected BuzzBreak buzzBreak;
    @Inject
    protected CommonPreferencesManager commonPreferencesManager;
    @Inject
    protected BuzzBreakTaskExecutor buzzBreakTaskExecutor;
    @Inject
    protected OfferWallManager offerWallManager;
    @Inject
    protected RewardedVideoAdManager rewardedVideoAdManager;
    @Inject
    protected AdPreferencesManager adPreferencesManager;
    @Inject
    protected BannerAdManager bannerAdManager;
    @Inject
    protected InterstitialAdManager interstitialAdManager;
    @Inject
    protected ApiManager apiManager;
    @Inject
    protected EventManager eventManager;

    /**
     * Stores the five values in the arguments bundle under fixed keys; getMenuTitle and
     * getMenuPageUrl read menu_title and menu_page_url back.
     */
    public static WheelWebViewFragment newInstance(String url, String shareUrl,
                                                   String titlePlaceholder, String menuTitle, String menuPageUrl) {
        Bundle args = new Bundle();

        args.putString("url", url);
        args.putString("share_url", shareUrl);
        args.putString("title_placeholder", titlePlaceholder);
        args.putString("menu_title", menuTitle);
        args.putString("menu_page_url", menuPageUrl);

        WheelWebViewFragment fragment = new WheelWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the parent fragment manager because the share dialogs are shown there.
        // With this fragment as lifecycle owner, results are delivered only while it is started. A
        // result without a channel is ignored.
        getParentFragmentManager().setFragmentResultListener(REQUEST_KEY_SHARE_TEXT_CLICK, this, (requestKey, result) -> {
            String platform = result.getString("channel");
            if (getContext() == null || platform == null) {
                return;
            }
            onShareTextClick(platform);
        });

        // Same as the text listener, but it also forwards "extra", which may be null;
        // onShareImageClick handles that.
        getParentFragmentManager().setFragmentResultListener(REQUEST_KEY_SHARE_IMAGE_CLICK, this, (requestKey, result) -> {
            String platform = result.getString("channel");
            String extra = result.getString("extra");
            if (getContext() == null || platform == null) {
                return;
            }
            onShareImageClick(platform, extra);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without an activity the method returns before injection and before super.onViewCreated,
        // so nothing below is set up.
        if (getActivity() == null) {
            return;
        }

        ((BaseComponentProvider)getActivity().getApplicationContext()).provideBaseComponent().inject(this);

        // Runs after injection, so apiManager and the other injected managers are set before the
        // base setup starts; loadUrl and syncCookieToWebView here depend on them.
        super.onViewCreated(view, savedInstanceState);

        handlerMain = new Handler();
        // Scoped to this fragment, so the banner placement and loading flag outlive the view.
        viewModel = new ViewModelProvider(this).get(WheelWebViewViewModel.class);

        // Makes syncCookie callable from page script through WheelWebAppInterface.
        addWheelWebAppInterface();

        progressBarCenter.setVisibility(View.VISIBLE);

        setupToolbar();

        // On login, cookies are rewritten before onLoginSuccess runs, so the page sees the new
        // token; a call looks like onLoginSuccess("home", 42, "abc"). The GAID and OAID events
        // only rewrite cookies, because getCookies reads those IDs from commonPreferencesManager.
        eventObserver = (event, data) -> {
            if (EVENT_ON_LOGIN_SUCCEEDED.equals(event) && data != null){
                syncCookieToWebView(url);
                String placement = data.getString("placement");
                long accountId = data.getLong("account_id");
                String token = data.getString("token");
                evaluateJavascript(String.format(Locale.ENGLISH,"%s(\"%s\", %d, \"%s\")",
                        JS_FUNC_ON_LOGIN_SUCCESS, placement, accountId, token), null);
            } else if (EVENT_ON_GET_GAID_RESULT.equals(event)){
                syncCookieToWebView(url);
            } else if (EVENT_ON_GET_OAID_RESULT.equals(event)) {
                syncCookieToWebView(url);
            }
        };
        // One observer serves all three events, and onDestroy removes it with a single
        // removeObserver call.
        GlobalEventCenter.addObserver(EVENT_ON_LOGIN_SUCCEEDED, eventObserver);
        GlobalEventCenter.addObserver(EVENT_ON_GET_GAID_RESULT, eventObserver);
        GlobalEventCenter.addObserver(EVENT_ON_GET_OAID_RESULT, eventObserver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // In a tabbed host only the current tab notifies the page and handles its banner; a hidden
        // tab does neither.
        if (isFragmentVisible()) {
            evaluateJavascript(String.format("%s()", JS_FUNC_ON_RESUME), null);

            // There are three cases. If the page has not asked for a banner yet, or a load is in
            // progress, nothing happens. If the container is empty, a banner loads now. If a
            // banner is already present, a reload is scheduled after the poll interval.
            if (viewModel.getBannerAdPlacement() == null || viewModel.isLoadingBannerAd()) {
                // do nothing
            } else if (bannerAdContainer.getChildCount() == 0) {
                showBannerAdIfApplicable();
            } else {
                showBannerAdDelayedIfApplicable();
            }

            if (bannerAdWrapper != null) {
                bannerAdWrapper.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unlike onResume, the page is notified of a pause even when this tab is not visible.
        evaluateJavascript(String.format("%s()", JS_FUNC_ON_PAUSE), null);

        // Drops the pending banner reload so it cannot fire while paused; onResume schedules a new
        // one.
        if (bannerAdCallback != null) {
            bannerAdContainer.removeCallbacks(bannerAdCallback);
        }

        if (bannerAdWrapper != null) {
            bannerAdWrapper.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Clears queued syncCookie posts so none of them runs against a destroyed fragment.
        if (handlerMain != null) {
            handlerMain.removeCallbacksAndMessages(null);
        }

        if (eventObserver != null) {
            GlobalEventCenter.removeObserver(eventObserver);
        }

        if (bannerAdWrapper != null) {
            bannerAdWrapper.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean isFragmentVisible() {
        // True when the host activity is not tabbed, or when this fragment is its current tab.
        return !(getActivity() instanceof ITabs) || ((ITabs) getActivity()).getCurrentFragment() == this;
    }

    @Override
    protected int getLayoutId() {
        // Chosen before inflation from isTopBannerAd; this class returns false, so it gets the
        // bottom-banner layout unless a subclass overrides it.
        if (isTopBannerAd()) {
            return R.layout.fragment_web_view_wheel_banner_ad_top;
        } else {
            return R.layout.fragment_web_view_wheel_banner_ad_bottom;
        }
    }

    @Override
    protected void loadUrl(String url, boolean shouldShowLoading) {
        // Does nothing if the fragment is detached or webView does not exist yet. Cookies are
        // rewritten before every load so the request carries current values; shouldShowLoading is
        // not used here.
        if (getContext() == null || webView == null) {
            return;
        }

        syncCookieToWebView(url);

        webView.loadUrl(url);
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The progress bar is only shown once, in onViewCreated, so later page loads do not show
        // it again.
        if (progressBarCenter != null) {
            progressBarCenter.setVisibility(View.GONE);
        }
    }

    /**
     * The page's onBackPressed decides what happens. Boolean.parseBoolean is true only for "true",
     * ignoring case, so a result of "false", "null" (for example when the page has no such
     * function) or anything else closes the activity.
     */
    public void onBackPressed() {
        evaluateJavascript(String.format("%s()", JS_FUNC_ON_BACK_PRESSED), result -> {
            boolean isGoBack = Boolean.parseBoolean(result);

            if (!isGoBack) {
                finishWebView();
            }
        });
    }

    private void finishWebView() {
        // Closing the host activity is the only way this fragment closes itself; with no activity
        // it does nothing.
        if (getActivity() == null) {
            return;
        }

        getActivity().finish();
    }

    @Override
    protected boolean hasOptionMenu() {
        // A menu page URL forces a menu even when the base class would not show one.
        return !TextUtils.isEmpty(getMenuPageUrl()) || super.hasOptionMenu();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {

        // The open-page item replaces the base class menu; the base menu is only built when there
        // is no menu page URL.
        if (!TextUtils.isEmpty(getMenuPageUrl())) {
            MenuItem openPageItem = menu.add(0, MENU_ITEM_ID_OPEN_PAGE, 0, getMenuTitle());
            openPageItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else if (hasOptionMenu()) {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The toolbar's up button goes through the page's back handling, like the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // An empty menu page URL passes this check, but startWebViewActivity ignores empty URLs.
        if (item.getItemId() == MENU_ITEM_ID_OPEN_PAGE && getMenuPageUrl() != null) {
            startWebViewActivity(getMenuPageUrl());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns null when there are no arguments or the key is missing.
     */
    private String getMenuTitle() {
        if (getArguments() != null) {
            return getArguments().getString("menu_title", null);
        }
        return null;
    }

    private String getMenuPageUrl() {
        if (getArguments() != null) {
            return getArguments().getString("menu_page_url", null);
        }
        return null;
    }

    /**
     * Subclass hook read by getLayoutId before the view is inflated.
     */
    protected boolean isTopBannerAd() {
        return false;
    }

    // ScrollableToTop
    @Override
    public void scrollToTop(boolean refreshIfAlreadyOnTop) {

        // No scrolling happens here. If refreshIfAlreadyOnTop is set and no refresh is running,
        // the spinner is shown and onRefresh reloads the page; otherwise the call does nothing.
        if (refreshIfAlreadyOnTop && swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {

            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void setSwipeRefreshEnabled(boolean isEnabled) {
        // Called from the page through the bridge so it can turn pull-to-refresh off, for example
        // while it handles its own scrolling.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(isEnabled);
        }
    }

    /**
     * Reached on the main thread through WheelWebAppInterface. After the cookies are rewritten the
     * page gets onSyncCookieSuccess(); if there is no activity or url is null, the page gets no
     * reply.
     */
    private void syncCookie() {
        if (getActivity() != null && url != null) {

            syncCookieToWebView(url);

            evaluateJavascript(String.format("%s()", JS_FUNC_ON_SYNC_COOKIE_SUCCESS), null);
        }
    }

    /**
     * Subclass hook; the toolbar is hidden by default but setupToolbar still styles it.
     */
    protected boolean shouldShowToolbar(){
        return false;
    }

    private void setupToolbar() {
        if (getActivity() == null) {
            return;
        }

        // The start and end insets are both spacing_medium, so the title keeps equal padding on
        // both sides.
        toolbar.setVisibility(shouldShowToolbar() ? View.VISIBLE : View.GONE);
        toolbar.setTitleTextColor(getToolbarTitleColor());
        toolbar.setBackgroundColor(getToolbarBackgroundColor());
        toolbar.setLogo(BaseContext.getInstance().toolbarLogo());
        toolbar.setTitle(BaseContext.getInstance().appName());

        int titleLeftPadding = getResources().getDimensionPixelSize(R.dimen.spacing_medium);

        toolbar.setContentInsetsRelative(titleLeftPadding, titleLeftPadding);
    }

    /**
     * Returns 0, a fully transparent ARGB colour, when there is no context.
     */
    protected int getToolbarTitleColor() {
        if (getContext() != null) {
            return ContextCompat.getColor(getContext(), R.color.black_100);
        } else {
            return 0;
        }
    }

    protected int getToolbarBackgroundColor() {
        if (getContext() != null) {
            return ContextCompat.getColor(getContext(), R.color.white_100);
        } else {
            return 0;
        }
    }

    /**
     * The loading flag is set before the request so onResume does not start a second load; the
     * banner listener clears it on load or failure. A null extra goes through ensureNonNull before
     * reaching the manager.
     */
    private void showBannerAdIfApplicable() {

        if (getActivity() != null && viewModel.getBannerAdPlacement() != null) {

            viewModel.setIsLoadingBannerAd(true);

            bannerAdManager.showAd(getActivity(), bannerAdContainer,
                    viewModel.getBannerAdPlacement(),
                    new WheelBannerListener(this),
                    JavaUtils.ensureNonNull(viewModel.getBannerAdExtra()));
        }
    }

    /**
     * Schedules a reload after the placement's pollIntervalSeconds; 30 becomes 30 * 1000L = 30000
     * ms, with the L keeping the product a long. With no config, or an interval of zero or less,
     * the banner is not refreshed. The runnable is posted on the container and stored in
     * bannerAdCallback so onPause can remove it; each call overwrites the field, so only the
     * latest post can be removed.
     */
    private void showBannerAdDelayedIfApplicable() {

        if (getActivity() == null || viewModel.getBannerAdPlacement() == null) {
            return;
        }

        AdConfig adConfig = adPreferencesManager.getAdConfigWithPlacement(viewModel.getBannerAdPlacement());

        if (adConfig == null || adConfig.pollIntervalSeconds() <= 0) {
            return;
        }

        bannerAdCallback = this::showBannerAdIfApplicable;

        bannerAdContainer.postDelayed(bannerAdCallback, adConfig.pollIntervalSeconds() * 1000L);
    }

    private void showLoadingDialog() {

        if (getContext() != null) {

            LoadingDialogFragment.show(getChildFragmentManager(), false);
        }
    }

    /**
     * Dismisses the loading dialog opened for a rewarded video; it is used on load failure and on
     * dismissal.
     */
    private void dismissLoadingDialog() {

        if (getContext() != null) {

            LoadingDialogFragment.dismiss(getChildFragmentManager());
        }
    }

    /**
     * The cancel listener runs when the user cancels the dialog; showRewardedVideoAd uses it to
     * stop the pending ad load.
     */
    private void showLoadingDialogWithListener(DialogInterface.OnCancelListener listener) {
        if (getContext() != null) {
            LoadingDialogFragment.show(getChildFragmentManager(), false, false, listener, null);
        }
    }

    /**
     * Rewrites the WebView cookie store for url. Cookie values are collected first, then
     * removeAllCookie clears every stored cookie, not only this URL's. In production, cookies are
     * only set when url is on the web domain, and each one gets the attributes "token=abc" becomes
     * "token=abc;SameSite=Strict;Domain=" plus webDomain. Outside production, cookies are set for
     * any URL without attributes. The final sync flushes the store.
     */
    private void syncCookieToWebView(String url) {

        if (getContext() == null) {
            return;
        }

        CookieSyncManager.createInstance(getContext());

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        List<String> cookies = getCookies(getContext());

        cookieManager.removeAllCookie();

        boolean isProduction = apiManager.isProduction();
        boolean isWebDomainUrl = isWebDomainUrl(url);

        if (!isProduction || isWebDomainUrl) {
            for (String cookie : cookies) {

                if (isProduction) {
                    cookie = String.format("%s;SameSite=Strict;Domain=%s", cookie, BaseContext.getInstance().webDomain());
                }

                cookieManager.setCookie(url, cookie);
            }
        }

        CookieSyncManager.getInstance().sync();
    }

    /**
     * Matches hosts without regard to case and drops a leading dot from the domain. For the domain
     * example.com, example.com and a.example.com match, but badexample.com does not, because a
     * suffix match needs the dot. A null url, or a URL without a host, gives false.
     */
    private boolean isWebDomainUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        String domain = BaseContext.getInstance().webDomain();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        domain = domain.toLowerCase(Locale.ROOT);
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * A comma-separated list of bridge command names, sent as the supportMethods cookie so the
     * page can see which commands this build handles.
     */
    private String buildBridgeMethodCookie(){

        return "startWebViewActivity" + "," +
                "closeWebViewActivity" + "," +
                "firebaseLogEvent" + "," +
                "generateChecksumData" + "," +
                "login" + "," +
                "addBadgeOnTab" + "," +
                "selectTab" + "," +
                "showRewardedVideoAd" + "," +
                "showOfferWall" + "," +
                "startWebViewWithMenu" + "," +
                "shareTextViaDialog" + "," +
                "copyToClipboard" + "," +
                "fetchGAID" + "," +
                "fetchOAID" + "," +
                "openAppOrGooglePlay" + "," +
                "startWebViewWithExternalBrowser" + "," +
                "shareImageViaDialog" + "," +
                "setSwipeRefreshEnabled" + "," +
                "checkIsUsingVpn" + "," +
                "prepareOfferWall" + "," +
                "prepareInterstitialAd" + "," +
                "showInterstitialAd" + "," +
                "showBannerAd" + "," +
                "checkIsShowingBannerAd";
    }

    /**
     * Each entry is a name=value string. String.format writes a null value as the text "null", so
     * a GAID that has not been fetched yet becomes "gaid=null".
     */
    private List<String> getCookies(Context context) {
        List<String> cookies = new ArrayList<>();

        cookies.add(String.format("%s=%s", "token", apiManager.getToken()));
        cookies.add(String.format("%s=%s", "account_id", authManager.getAccountId()));
        cookies.add(String.format("%s=%s", "device_id", Utils.loadOrGenerateDeviceId(context)));
        cookies.add(String.format("%s=%s", "app_version", Utils.getAppVersionCode(context)));
        // Locale.ENGLISH keeps the SDK number in ASCII digits whatever the device locale is.
        cookies.add(String.format(Locale.ENGLISH, "%s=%d", "os_version", Build.VERSION.SDK_INT));
        cookies.add(String.format("%s=%s", "locale", Utils.getLocaleString()));
        cookies.add(String.format("%s=%s", "gaid", commonPreferencesManager.getGAID()));
        cookies.add(String.format("%s=%s", "oaid", commonPreferencesManager.getOAID()));
        cookies.add(String.format("%s=%s", "app_id", CommonContext.getInstance().packageName()));
        cookies.add(String.format("%s=%s", "supportMethods", buildBridgeMethodCookie()));

        // The skip-ad flag is only sent outside production, and only when the preference is on.
        if (!apiManager.isProduction() && basePreferencesManager.shouldSkipAd()) {
            cookies.add(String.format("%s=%s", "should_skip_ad", "true"));
        }

        return cookies;
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        String webBridgeProtocolPrefix = String.format("%s://", BaseContext.getInstance().webBridgeProtocol());

        // With no activity, bridge URLs are not handled here and fall through to the base class.
        if (getActivity() == null) {
            return super.shouldOverrideUrlLoading(view, url);
        } else if (url.startsWith(webBridgeProtocolPrefix)) {
            // Only pages of the app's web domain may run bridge commands; others' links are dropped.
            if (!isWebDomainUrl(view.getUrl())) {
                return true;
            }
            // The factory parses the command from the URL and returns a control that calls back
            // into this listener. The URL is consumed even when no control is returned, so the
            // WebView does not try to navigate to a bridge URL.
            IWebBridgeControl bridgeControl = WebBridgeControlFactory.create(getActivity(), url, this).getBridgeControl();
            if (bridgeControl != null) {
                bridgeControl.onStart();
            }
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    // OnBridgeControlListener

    @Override
    public void onGenerateChecksumDataResult(String result) {
        // The result reaches the page as one quoted string argument.
        if (getActivity() != null) {
            evaluateJavascript(String.format("%s(\"%s\")", JS_FUNC_ON_GENERATE_CHECKSUM_DATA_RESULT, result), null);
        }
    }

    @Override
    public void checkIsUsingVpn() {
        if (getContext() == null) {
            return;
        }

        // The VPN result is saved to the account profile and also sent to the page.
        VpnResult vpnResult = Utils.isUsingVpn(getContext());

        // save account profile
        Map<String, Object> saveProfileMap = new HashMap<>();
        saveProfileMap.put("is_using_vpn", vpnResult.isUsingVpn());
        saveProfileMap.put("vpn_message", vpnResult.message());
        new SaveAccountProfileBiz(getContext(), buzzBreakTaskExecutor).saveAccountProfile(saveProfileMap);

        evaluateJavascript(String.format("%s(%b, \"%s\")",
                JS_FUNC_ON_CHECK_IS_USING_VPN_RESULT, vpnResult.isUsingVpn(), vpnResult.message()), null);
    }

    @Override
    public void startWebViewActivity(String url) {
        if (getContext() == null || TextUtils.isEmpty(url)) {
            return;
        }

        // Opens another activity of this kind with no menu title and no menu page.
        WheelWebViewActivity.start(getContext(), url, null, null);
    }

    @Override
    public void startWebViewWithMenu(String url, String menuTitle, String menuPageUrl) {
        if (getContext() == null || TextUtils.isEmpty(url)) {
            return;
        }

        // The new page gets the open-page toolbar item described in onCreateOptionsMenu.
        WheelWebViewActivity.startWithMenu(getContext(), url, menuTitle, menuPageUrl);
    }

    @Override
    public void startWebViewWithExternalBrowser(String url) {
        // Opens the URL outside the WebView through UIUtils.openUrl, tinted with the app's primary
        // colour; empty URLs are ignored.
        if (getContext() != null && !TextUtils.isEmpty(url)) {
            UIUtils.openUrl(getContext(), url, CommonContext.getInstance().colorPrimary());
        }
    }

    @Override
    public void closeWebViewActivity() {
        finishWebView();
    }

    @Override
    public void fetchGAID() {
        if (getContext() == null) {
            return;
        }

        // A stored GAID is returned right away. Otherwise it is fetched asynchronously, the page
        // is told the result, and the event is posted so fragments with observers rewrite their
        // cookies from commonPreferencesManager.
        if (commonPreferencesManager.getGAID() != null){
            evaluateJavascript(String.format("%s(\"%s\")",
                    JS_FUNC_ON_FETCH_GAID_RESULT, commonPreferencesManager.getGAID()), null);
        } else {
            new GetGAIDBiz(getContext(), buzzBreakTaskExecutor, commonPreferencesManager)
                    .getGAID(gaid -> {
                        evaluateJavascript(String.format("%s(\"%s\")", JS_FUNC_ON_FETCH_GAID_RESULT, gaid), null);
                        GlobalEventCenter.sendEventOnMainThread(EVENT_ON_GET_GAID_RESULT);
                    });
        }
    }

    @Override
    public void fetchOAID() {
        if (getContext() == null) {
            return;
        }

        // Works like fetchGAID but uses GetOAIDBiz, which is not given the task executor.
        if (commonPreferencesManager.getOAID() != null){
            evaluateJavascript(String.format("%s(\"%s\")",
                    JS_FUNC_ON_FETCH_OAID_RESULT, commonPreferencesManager.getOAID()), null);
        } else {
            new GetOAIDBiz(getContext(), commonPreferencesManager).getOAID(oaid -> {
                evaluateJavascript(String.format("%s(\"%s\")", JS_FUNC_ON_FETCH_OAID_RESULT, oaid), null);
                GlobalEventCenter.sendEventOnMainThread(EVENT_ON_GET_OAID_RESULT);
            });
        }
    }

    @Override
    public void firebaseLogEvent(String event, Map<String, Object> params) {
        // Dropped when detached; params go to eventManager unchanged.
        if (getContext() != null) {
            eventManager.firebaseLogEvent(event, params);
        }
    }

    @Override
    public void shareImageViaDialog(String platform, String title, String content, String imageUrl) {
        if (getContext() == null) {
            return;
        }

        // Shown on the parent fragment manager with REQUEST_KEY_SHARE_IMAGE_CLICK, so the chosen
        // channel comes back through the listener registered in onCreate.
        UIUtils.showDialogFragment(BottomShareImageDialogFragment.newInstance(platform, title, content,
                imageUrl, REQUEST_KEY_SHARE_IMAGE_CLICK), getParentFragmentManager(), BottomShareImageDialogFragment.TAG);
    }

    @Override
    public void shareTextViaDialog(String platform, String title, String content) {
        if (getContext() == null) {
            return;
        }

        UIUtils.showDialogFragment(BottomShareTextDialogFragment.newInstance(platform,
                title, content, REQUEST_KEY_SHARE_TEXT_CLICK), getParentFragmentManager(), BottomShareTextDialogFragment.TAG);
    }

    private void onShareTextClick(String channel) {
        if (getContext() == null) {
            return;
        }

        // Tells the page which channel the user picked in the text share dialog.
        evaluateJavascript(String.format("%s(\"%s\")", JS_FUNC_ON_SHARE_TEXT_CLICK, channel), null);
    }

    private void onShareImageClick(String channel, String extra) {
        if (getContext() == null) {
            return;
        }

        // A null extra is passed through ensureNonNull before it is quoted into the call.
        evaluateJavascript(String.format("%s(\"%s\", \"%s\")", JS_FUNC_ON_SHARE_IMAGE_CLICK,
                channel, JavaUtils.ensureNonNull(extra)), null);
    }

    @Override
    public void selectTab(String placement) {
        // Ignored unless the host activity implements ITabs.
        if (getActivity() instanceof ITabs) {
            ((ITabs) getActivity()).selectTab(placement);
        }
    }

    @Override
    public void addBadgeOnTab(String placement, String badge) {
        if (getActivity() instanceof ITabs) {
            ((ITabs) getActivity()).addBadgeOnTab(placement, badge);
        }
    }

    @Override
    public void login(final String placement) {
        // Login is delegated to a LoginAble activity; with any other host the request is dropped.
        // On success, cookies are rewritten before the page is told, so its next requests carry
        // the new token. On cancellation the page receives no callback.
        if (getActivity() instanceof LoginAble) {
            ((LoginAble)getActivity()).login(placement, new LoginManager.LoginListener() {
                @Override
                public void onCreateAccountSucceeded(long accountId, String token) {
                    syncCookieToWebView(url);
                    evaluateJavascript(String.format(Locale.ENGLISH,"%s(\"%s\", %d, \"%s\")",
                            JS_FUNC_ON_LOGIN_SUCCESS, placement, accountId, token), null);
                }

                @Override
                public void onCreateAccountFailed(String message) {
                    evaluateJavascript(String.format("%s(\"%s\", \"%s\")",
                            JS_FUNC_ON_LOGIN_FAILURE, placement, message), null);
                }

                @Override
                public void onCreateAccountCanceled() {}
            });
        }
    }

    @Override
    public void openAppOrGooglePlay(String packageName, String storeUrl) {
        if (getActivity() == null) {
            return;
        }

        // Tries three targets in order: launch the installed app, open storeUrl in the Google Play
        // app, or open storeUrl with any handler. ActivityNotFoundException when nothing can
        // handle the intent, and NullPointerException such as from a missing launch intent, are
        // logged instead of crashing.
        try {
            Uri url = Uri.parse(storeUrl);

            if (Utils.isAppInstalled(getActivity(), packageName)) {
                Intent appIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);

                // NEW_TASK starts the app in its own task, and RESET_TASK_IF_NEEDED brings an
                // existing task of that app back to its launch state.
                appIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(appIntent);

            } else if (Utils.isGooglePlayInstalled(getActivity())) {
                // Launch Google Play, directly into the app page
                Intent goToGooglePlay = new Intent(Intent.ACTION_VIEW);
                goToGooglePlay.setData(url);
                goToGooglePlay.setPackage("com.android.vending");
                startActivity(goToGooglePlay);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, url));
            }

        } catch (ActivityNotFoundException | NullPointerException e) {
            CrashUtils.logException(e);
        }
    }

    @Override
    public void copyToClipboard(String text) {
        if (getContext() != null) {
            Utils.copyToClipboard(getContext(), text);
        }
    }

    @Override
    public void prepareOfferWall(String placement, String extra) {
        if (getActivity() != null) {
            // Platform.fromString turns the placement text into the offer wall platform that the
            // manager prepares.
            offerWallManager.prepareOfferWall(getActivity(), Platform.fromString(placement), extra);
        }
    }

    @Override
    public void showOfferWall(String placement, String extra) {
        if (getActivity() == null) {
            return;
        }

        boolean isOfferWallShown = offerWallManager.showOfferWallIfApplicable(getActivity(), Platform.fromString(placement), extra);

        // When the manager shows nothing, the user gets an info dialog explaining that the offer
        // wall is not available.
        if (!isOfferWallShown) {
            InfoDialogFragment.show(getChildFragmentManager(),
                    getString(R.string.dialog_offer_wall_not_available_title),
                    getString(R.string.dialog_offer_wall_not_available_message, 30));
        }
    }


    @Override
    public void showRewardedVideoAd(String placement, String extra) {
        if (getActivity() == null) {
            return;
        }

        // The ad request starts first and then the loading dialog opens. Cancelling the dialog
        // stops the load through rewardedVideoAdManager.stopLoading.
        rewardedVideoAdManager.showAd(getActivity(), placement, new WheelRewardedVideoAdListener(this), extra);

        showLoadingDialogWithListener(dialogInterface -> {
            if (rewardedVideoAdManager != null) {
                rewardedVideoAdManager.stopLoading();
            }
        });
    }

    /**
     * After a successful load, the next ad for the placement is preloaded before the page is
     * notified.
     */
    private void onRewardedVideoAdLoadSuccess(String placement, String adProvider, String adType, String adExtra) {
        if (getContext() == null) {
            return;
        }

        rewardedVideoAdManager.preloadAd(placement);

        evaluateJavascript(String.format("%s(\"%s\", \"%s\", \"%s\", \"%s\")",
                JS_FUNC_ON_REWARDED_VIDEO_AD_LOAD_SUCCESS, placement, adProvider, adType, adExtra), null);
    }

    /**
     * Closes the loading dialog, preloads again for the placement and tells the page which
     * provider and type failed.
     */
    private void onRewardedVideoAdLoadFailure(String placement, String adProvider, String adType) {
        if (getContext() == null) {
            return;
        }

        dismissLoadingDialog();

        rewardedVideoAdManager.preloadAd(placement);

        evaluateJavascript(String.format("%s(\"%s\", \"%s\", \"%s\")",
                JS_FUNC_ON_REWARDED_VIDEO_AD_LOAD_FAILURE, placement, adProvider, adType), null);
    }

    /**
     * Only notifies the page; the dialog is already closed, since the user's cancel is what stops
     * the load.
     */
    private void onRewardedVideoAdLoadCanceled(String placement, String adProvider, String adType) {
        if (getContext() == null) {
            return;
        }

        evaluateJavascript(String.format("%s(\"%s\", \"%s\", \"%s\")",
                JS_FUNC_ON_REWARDED_VIDEO_AD_LOAD_CANCELED, placement, adProvider, adType), null);
    }

    /**
     * Closes the loading dialog and passes completed, which tells whether the video ran to the
     * end.
     */
    private void onRewardedVideoAdDismiss(String placement, String adProvider, String adType, String adExtra, boolean completed) {
        if (getContext() == null) {
            return;
        }

        dismissLoadingDialog();

        evaluateJavascript(String.format("%s(\"%s\", \"%s\", \"%s\", %b, \"%s\")",
                JS_FUNC_ON_REWARDED_VIDEO_AD_DISMISS, placement, adProvider, adType, completed, adExtra), null);
    }

    private void onRewardedVideoAdClick(String placement, String adProvider, String adType, String adExtra) {
        if (getContext() == null) {
            return;
        }

        evaluateJavascript(String.format("%s(\"%s\", \"%s\", \"%s\", \"%s\")",
                JS_FUNC_ON_REWARDED_VIDEO_AD_CLICK, placement, adProvider, adType, adExtra), null);
    }

    @Override
    public void showBannerAd(String placement, String extra) {
        if (getActivity() == null) {
            return;
        }

        // The placement and extra are saved in the view model so onResume and the delayed refresh
        // can reload the same banner; the flag is set before the request, as in
        // showBannerAdIfApplicable.
        viewModel.setIsLoadingBannerAd(true);
        viewModel.setBannerAdPlacement(placement);
        viewModel.setBannerAdExtra(extra);

        bannerAdManager.showAd(getActivity(), bannerAdContainer, placement, new WheelBannerListener(this), extra);
    }

    @Override
    public void checkIsShowingBannerAd() {
        if (getContext() == null) {
            return;
        }

        // Reports whether a banner has loaded in this fragment, based only on bannerAdWrapper
        // being set.
        evaluateJavascript(String.format("%s(\"%s\")",
                JS_FUNC_ON_CHECK_IS_SHOWING_BANNER_AD_RESULT, bannerAdWrapper != null), null);
    }

    /**
     * On load, the next banner is preloaded, the loading flag is cleared and a refresh is
     * scheduled; then the wrapper is kept for resume, pause, destroy and checkIsShowingBannerAd.
     */
    private void onBannerAdLoaded(IBannerAdWrapper wrapper) {
        if (getActivity() == null) {
            return;
        }

        if (bannerAdManager != null && viewModel.getBannerAdPlacement() != null) {
            bannerAdManager.preloadAd(getActivity(), viewModel.getBannerAdPlacement());
        }

        viewModel.setIsLoadingBannerAd(false);

        showBannerAdDelayedIfApplicable();

        this.bannerAdWrapper = wrapper;
    }

    /**
     * Works like onBannerAdLoaded but keeps no wrapper; the scheduled refresh acts as the retry
     * after the poll interval.
     */
    private void onBannerAdLoadFailure() {
        if (getActivity() == null) {
            return;
        }

        if (bannerAdManager != null && viewModel.getBannerAdPlacement() != null) {
            bannerAdManager.preloadAd(getActivity(), viewModel.getBannerAdPlacement());
        }
        viewModel.setIsLoadingBannerAd(false);

        showBannerAdDelayedIfApplicable();
    }

    @Override
    public void prepareInterstitialAd(String placement) {
        if (getActivity() != null) {
            // Preloads so that a later showInterstitialAd for the same placement has an ad ready.
            interstitialAdManager.preloadAd(getActivity(), placement);
        }
    }

    @Override
    public void showInterstitialAd(String placement, String extra) {
        if (getActivity() == null) {
            return;
        }

        // showIfApplicable returns false when nothing is shown; the page is then told right away,
        // with the extra where the other interstitial callbacks pass provider and type.
        if (!interstitialAdManager.showIfApplicable(getActivity(), placement, extra, new WheelInterstitialAdListener(this))) {
            evaluateJavascript(String.format("%s(\"%s\", \"%s\")",
                    JS_FUNC_ON_INTERSTITIAL_AD_LOAD_FAILURE, placement, extra), null);
        }
    }

    /**
     * Tells the page the interstitial was displayed.
     */
    private void onInterstitialAdImpression(String placement, String provider, String adType) {
        if (getContext() == null) {
            return;
        }

        evaluateJavascript(String.format("%s(\"%s\", \"%s\", \"%s\")",
                JS_FUNC_ON_INTERSTITIAL_AD_IMPRESSION, placement, provider, adType), null);
    }

    /**
     * Tells the page the interstitial was closed.
     */
    private void onInterstitialAdDismiss(String placement, String provider, String adType) {
        if (getContext() == null) {
            return;
        }

        evaluateJavascript(String.format("%s(\"%s\", \"%s\", \"%s\")",
                JS_FUNC_ON_INTERSTITIAL_AD_DISMISS, placement, provider, adType), null);
    }

    /**
     * Tells the page the interstitial was clicked.
     */
    private void onInterstitialAdClick(String placement, String provider, String adType) {
        if (getContext() == null) {
            return;
        }

        evaluateJavascript(String.format("%s(\"%s\", \"%s\", \"%s\")",
                JS_FUNC_ON_INTERSTITIAL_AD_CLICK, placement, provider, adType), null);
    }

    /**
     * Registered through the base class's addJavascriptInterface; skipped when there is no
     * activity.
     */
    private void addWheelWebAppInterface() {
        if (getActivity() != null) {
            addJavascriptInterface(new WheelWebAppInterface());
        }
    }

    private class WheelWebAppInterface {

        /**
         * WebView calls this on its own background thread, so the work is posted to the
         * main-thread handler; if the handler is null, the call is dropped.
         */
        @JavascriptInterface
        public void syncCookie() {
            if (handlerMain != null) {
                handlerMain.post(() -> WheelWebViewFragment.this.syncCookie());
            }
        }
    }

    /**
     * Static and weakly referenced, so a listener held by bannerAdManager does not keep a
     * destroyed fragment alive; callbacks are dropped once the fragment has been collected. Clicks
     * are ignored.
     */
    private static class WheelBannerListener implements BannerAdManager.BannerListener {
        private final WeakReference<WheelWebViewFragment> wheelWebViewFragmentWeakReference;

        private WheelBannerListener(WheelWebViewFragment fragment) {
            this.wheelWebViewFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onAdLoaded(IBannerAdWrapper wrapper, String placement, String provider, String adType, String adExtra) {

            // Calls get() twice; the null check and the call rely on the fragment still being
            // reachable between them.
            if (wheelWebViewFragmentWeakReference.get() != null) {
                wheelWebViewFragmentWeakReference.get().onBannerAdLoaded(wrapper);
            }
        }

        @Override
        public void onAdLoadFailure(String placement, String provider, String adType) {

            if (wheelWebViewFragmentWeakReference.get() != null) {
                wheelWebViewFragmentWeakReference.get().onBannerAdLoadFailure();
            }
        }

        @Override
        public void onAdClicked(String placement, String provider, String adType, String adExtra) {

        }
    }

    /**
     * Forwards interstitial events to the fragment under the same weak-reference rule as
     * WheelBannerListener.
     */
    private static class WheelInterstitialAdListener implements InterstitialAdManager.InterstitialAdListener {
        private final WeakReference<WheelWebViewFragment> fragmentWeakReference;

        private WheelInterstitialAdListener(WheelWebViewFragment fragment) {
            this.fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onAdDismissed(String placement, String provider, String adType) {
            if (fragmentWeakReference.get() != null) {
                fragmentWeakReference.get().onInterstitialAdDismiss(placement, provider, adType);
            }
        }

        @Override
        public void onAdClick(String placement, String provider, String adType) {
            if (fragmentWeakReference.get() != null) {
                fragmentWeakReference.get().onInterstitialAdClick(placement, provider, adType);
            }
        }

        @Override
        public void onAdImpression(String placement, String provider, String adType) {
            if (fragmentWeakReference.get() != null) {
                fragmentWeakReference.get().onInterstitialAdImpression(placement, provider, adType);
            }
        }
    }

    /**
     * Forwards the five rewarded video events to the fragment's private handlers, each mapped one
     * to one; an event is dropped if the fragment has been collected.
     */
    private static class WheelRewardedVideoAdListener implements RewardedVideoAdManager.RewardedVideoListener {

        private final WeakReference<WheelWebViewFragment> fragmentWeakReference;

        private WheelRewardedVideoAdListener(WheelWebViewFragment fragment) {
            this.fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onAdLoaded(String placement, String provider, String adType, String extra) {
            if (fragmentWeakReference.get() != null) {
                fragmentWeakReference.get().onRewardedVideoAdLoadSuccess(placement, provider, adType, extra);
            }
        }

        @Override
        public void onAdLoadFailure(String placement, String provider, String adType) {
            if (fragmentWeakReference.get() != null) {
                fragmentWeakReference.get().onRewardedVideoAdLoadFailure(placement, provider, adType);
            }
        }

        @Override
        public void onAdDismissed(String placement, String provider, String adType, String extra, boolean completed) {
            if (fragmentWeakReference.get() != null) {
                fragmentWeakReference.get().onRewardedVideoAdDismiss(placement, provider, adType, extra, completed);
            }
        }

        @Override
        public void onAdClicked(String placement, String provider, String adType, String extra) {
            if (fragmentWeakReference.get() != null) {
                fragmentWeakReference.get().onRewardedVideoAdClick(placement, provider, adType, extra);
            }
        }

        @Override
        public void onAdLoadCanceled(String placement, String provider, String adType) {
            // Cancellation is reported to the page through onRewardedVideoAdLoadCanceled; no
            // dialog needs closing.
            if (fragmentWeakReference.get() != null) {
                fragmentWeakReference.get().onRewardedVideoAdLoadCanceled(placement, provider, adType);
            }
        }
    }
}
