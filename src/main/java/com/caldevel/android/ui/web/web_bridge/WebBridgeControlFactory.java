/*
 * Turns a page link into a runnable IWebBridgeControl: the host names the method and the query
 * parameters carry its arguments. getBridgeControl picks the method by exact match on the host and
 * returns a lambda; the listener is called only when the caller runs onStart, and arguments are
 * read from the URI at that moment. Unknown or missing methods give null, so callers must check
 * before running onStart. Two methods do work here before calling the listener: firebaseLogEvent
 * turns a JSON "params" value into a map, and generateChecksumData hashes its "data" value with
 * SHA-256.
 */
package com.caldevel.android.ui.web.web_bridge;

import android.app.Activity;
import android.net.Uri;

import com.caldevel.android.utils.JavaUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns a bridge link {@code <protocol>://<method>?<query>} from the page into a call on the listener,
 * with the query values as arguments (missing ones as null).
 */
public class WebBridgeControlFactory {

    /** The bridge methods the page may call. */
    public interface OnBridgeControlListener {

        void startWebViewActivity(String url);

        void startWebViewWithMenu(String url, String menuTitle, String menuPageUrl);

        void startWebViewWithExternalBrowser(String url);

        void closeWebViewActivity();

        void firebaseLogEvent(String event, Map<String, Object> params);

        /** Answer to {@code generateChecksumData}: the lowercase SHA-256 hex of its data. */
        void onGenerateChecksumDataResult(String result);

        void login(String placement);

        void addBadgeOnTab(String placement, String badge);

        void selectTab(String placement);

        void showRewardedVideoAd(String placement, String extra);

        void prepareOfferWall(String placement, String extra);

        void showOfferWall(String placement, String extra);

        void shareTextViaDialog(String platform, String title, String content);

        void shareImageViaDialog(String platform, String title, String content, String imageUrl);

        void copyToClipboard(String text);

        void fetchGAID();

        void fetchOAID();

        void openAppOrGooglePlay(String packageName, String storeUrl);

        void setSwipeRefreshEnabled(boolean isEnabled);

        void checkIsUsingVpn();

        void prepareInterstitialAd(String placement);

        void showInterstitialAd(String placement, String extra);

        void showBannerAd(String placement, String extra);

        void checkIsShowingBannerAd();
    }

    /**
     * Parsed once at creation; every query() call reads from this same URI.
     */
    private final Uri uri;
    private final OnBridgeControlListener listener;

    private WebBridgeControlFactory(Uri uri, OnBridgeControlListener listener) {
        this.uri = uri;
        this.listener = listener;
    }

    public static WebBridgeControlFactory create(Activity activity, String url, OnBridgeControlListener listener) {
        return new WebBridgeControlFactory(Uri.parse(url), listener);
    }

    /** The control for the link's method, or null when the method is unknown. */
    public IWebBridgeControl getBridgeControl() {
        String method = uri.getHost();
        if (method == null) {
            return null;
        }
        switch (method) {
            case "startWebViewActivity":
                return () -> listener.startWebViewActivity(query("url"));
            case "startWebViewWithMenu":
                return () -> listener.startWebViewWithMenu(query("url"), query("menu_title"), query("menu_page_url"));
            case "startWebViewWithExternalBrowser":
                return () -> listener.startWebViewWithExternalBrowser(query("url"));
            case "closeWebViewActivity":
                // Method references bind to the listener now, but the method still runs only when
                // onStart is called.
                return listener::closeWebViewActivity;
            case "firebaseLogEvent":
                return () -> listener.firebaseLogEvent(query("event"), params());
            case "generateChecksumData":
                // A missing "data" value is hashed as the empty string instead of passing null to
                // the digest.
                return () -> listener.onGenerateChecksumDataResult(sha256(JavaUtils.ensureNonNull(query("data"))));
            case "login":
                return () -> listener.login(query("placement"));
            case "addBadgeOnTab":
                return () -> listener.addBadgeOnTab(query("placement"), query("badge"));
            case "selectTab":
                return () -> listener.selectTab(query("placement"));
            case "showRewardedVideoAd":
                return () -> listener.showRewardedVideoAd(query("placement"), query("extra"));
            case "prepareOfferWall":
                return () -> listener.prepareOfferWall(query("placement"), query("extra"));
            case "showOfferWall":
                return () -> listener.showOfferWall(query("placement"), query("extra"));
            case "shareTextViaDialog":
                return () -> listener.shareTextViaDialog(query("platform"), query("title"), query("content"));
            case "shareImageViaDialog":
                return () -> listener.shareImageViaDialog(query("platform"), query("title"), query("content"),
                        query("image_url"));
            case "copyToClipboard":
                return () -> listener.copyToClipboard(query("text"));
            case "fetchGAID":
                return listener::fetchGAID;
            case "fetchOAID":
                return listener::fetchOAID;
            case "openAppOrGooglePlay":
                return () -> listener.openAppOrGooglePlay(query("package_name"), query("store_url"));
            case "setSwipeRefreshEnabled":
                // parseBoolean is true only for "true" in any letter case, so a missing or other
                // value disables refresh.
                return () -> listener.setSwipeRefreshEnabled(Boolean.parseBoolean(query("enabled")));
            case "checkIsUsingVpn":
                return listener::checkIsUsingVpn;
            case "prepareInterstitialAd":
                return () -> listener.prepareInterstitialAd(query("placement"));
            case "showInterstitialAd":
                return () -> listener.showInterstitialAd(query("placement"), query("extra"));
            case "showBannerAd":
                return () -> listener.showBannerAd(query("placement"), query("extra"));
            case "checkIsShowingBannerAd":
                return listener::checkIsShowingBannerAd;
            default:
                return null;
        }
    }

    private String query(String key) {
        // Returns the decoded value of the first parameter with this key, or null when there is
        // none.
        return uri.getQueryParameter(key);
    }

    /** The "params" JSON object as a map; empty when missing or not a JSON object. */
    private Map<String, Object> params() {
        Map<String, Object> map = new HashMap<>();
        String json = query("params");
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values keep their JSON types: strings, numbers, booleans, nested JSONObject or
                // JSONArray, or JSONObject.NULL for a JSON null.
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            // A value that is not a JSON object, such as "[1]" or "x", fails to parse and ends
            // here as an empty map.
            map.clear();
        }
        return map;
    }

    private static String sha256(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and treats the byte as unsigned, so each of the 32
                // digest bytes gives two lowercase hex digits and the result is 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform; the checked exception is rethrown
            // unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
