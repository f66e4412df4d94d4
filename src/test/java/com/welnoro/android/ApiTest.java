/*
 * Robolectric tests of the account, device-id and settings features that go through the app's API
 * server. Sign-in happens through the e-mail dialog, raised either by the feedback menu item or by
 * the bridge login link. Results are checked in the evaluated JavaScript, in the stored login and
 * preference state, in cookies set for the web host, and in the activities started. The test
 * server records profiles, and one test starts a local HttpServer that answers 500 or a non-JSON
 * body and is then stopped, so that each client error reaches the login caller with its own
 * message.
 */
package com.welnoro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.caldevel.android.ad.data.AdPreferencesManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.data.CommonPreferencesManager;
import com.caldevel.android.stub.deviceid.DeviceIds;
import com.caldevel.android.ui.settings.UserSettingsActivity;
import com.caldevel.android.ui.web.WheelWebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ApiTest extends AppTestBase {
    private static final int ID_WEB_VIEW = com.caldevel.android.base.R.id.web_view;

    private AuthManager auth() {
        return new AuthManager(app);
    }

    /**
     * String.valueOf turns a missing cookie into "null", so contains checks fail rather than
     * throw.
     */
    private String cookie(String url) {
        return String.valueOf(CookieManager.getInstance().getCookie(url));
    }

    /**
     * The sign-in dialog is whichever alert dialog opened last.
     */
    private static AlertDialog signInDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void signIn(String email) {
        ((EditText) shadowOf(signInDialog()).getView()).setText(email);
        signInDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void bridgeLogin(String email) throws InterruptedException {
        // Evaluating an empty script first replaces the last evaluated JavaScript, so the wait
        // below cannot match an onLogin answer from an earlier login.
        webView.evaluateJavascript("", null);
        bridge("login?placement=wheel");
        signIn(email);
        waitFor(() -> lastJs().startsWith("javascript:onLogin"));
    }

    private ActivityController<WheelWebViewActivity> openPage(String url) {
        // Opens a separate web page activity, passing the page address in its url extra.
        return Robolectric.buildActivity(WheelWebViewActivity.class,
                new Intent(app, WheelWebViewActivity.class).putExtra("url", url)).setup();
    }

    @Test
    public void feedbackWhileLoggedOutSignsInAndTellsEveryOpenPage() throws Exception {
        launch();
        ActivityController<WheelWebViewActivity> page = openPage("https://web.sampleapp.example/task");
        WebView pageView = page.get().findViewById(ID_WEB_VIEW);

        shadowOf(activity).clickMenuItem(R.id.menu_item_feedback);
        // Cancelling the dialog does nothing, and an empty e-mail neither logs in nor starts any
        // activity.
        signInDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        shadowOf(activity).clickMenuItem(R.id.menu_item_feedback);
        signIn("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(auth().isLoggedIn());

        shadowOf(activity).clickMenuItem(R.id.menu_item_feedback);
        // A real e-mail logs in, and the feedback page then opens in a new web page activity.
        signIn("reader@sampleapp.example");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WheelWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://web.sampleapp.example/feedback", started.getStringExtra("url"));

        // The login result reaches every open page: the home web view and the separate page both
        // get the same onLoginSuccess call with the account id and token.
        String js = String.format("javascript:onLoginSuccess(\"feedback\", %d, \"%s\")",
                auth().getAccountId(), auth().getToken());
        waitFor(() -> js.equals(lastJs()));
        assertEquals(js, shadowOf(pageView).getLastEvaluatedJavascript());
        // The token is also stored as a cookie for the web host.
        assertTrue(cookie("https://web.sampleapp.example/task").contains("token=" + auth().getToken()));
        page.pause().stop().destroy();
    }

    @Test
    public void bridgeLoginAnswersSuccessOrFailure() throws Exception {
        launch();
        bridgeLogin("");
        // An empty e-mail fails with this message and makes no request.
        assertEquals("javascript:onLoginFailure(\"wheel\", \"No e-mail entered\")", lastJs());

        bridgeLogin("player@sampleapp.example");
        assertTrue(auth().isLoggedIn());
        assertEquals(String.format("javascript:onLoginSuccess(\"wheel\", %d, \"%s\")",
                auth().getAccountId(), auth().getToken()), lastJs());
    }

    @Test
    public void adminGetsSettingsMenuAfterLogin() throws Exception {
        launch();
        bridgeLogin("admin@sampleapp.example");
        // Idling lets the menu rebuild after login, so the settings item is present for an admin
        // account.
        idle();
        Toolbar toolbar = home.requireView().findViewById(com.caldevel.android.base.R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_item_settings));
    }

    @Test
    public void checkIsUsingVpnSavesProfileOnServer() throws Exception {
        launch();
        bridgeLogin("vpn@sampleapp.example");
        bridge("checkIsUsingVpn");
        long id = auth().getAccountId();
        // The check saves a profile on the server, and the bridge answer carries the same
        // is_using_vpn flag and message that were saved.
        waitFor(() -> server.getProfile(id) != null);
        JSONObject profile = server.getProfile(id);
        assertEquals(String.format("javascript:onCheckIsUsingVpnResult(%b, \"%s\")",
                profile.getBoolean("is_using_vpn"), profile.getString("vpn_message")), lastJs());
    }

    @Test
    public void fetchDeviceIdsAnswersStoredOrFetchedId() throws Exception {
        CommonPreferencesManager preferences = new CommonPreferencesManager(app);
        preferences.setOAID("stored-oaid");
        launch();
        bridge("fetchOAID");
        // A stored OAID is answered directly from preferences.
        assertEquals("javascript:onFetchOAIDResult(\"stored-oaid\")", lastJs());

        // The GAID is fetched, then stored in preferences and set as a cookie for the web host.
        bridge("fetchGAID");
        String gaid = DeviceIds.advertisingId(app);
        waitFor(() -> lastJs().equals("javascript:onFetchGAIDResult(\"" + gaid + "\")"));
        assertEquals(gaid, preferences.getGAID());
        assertTrue(cookie("https://web.sampleapp.example/home").contains("gaid=" + gaid));

        // With the stored OAID cleared, the next call fetches it, stores it and sets its cookie.
        preferences.setOAID(null);
        bridge("fetchOAID");
        String oaid = DeviceIds.oaid(app);
        waitFor(() -> lastJs().equals("javascript:onFetchOAIDResult(\"" + oaid + "\")"));
        assertEquals(oaid, preferences.getOAID());
        assertTrue(cookie("https://web.sampleapp.example/home").contains("oaid=" + oaid));
    }

    @Test
    public void stagingAndSkipAdsSwitchesReachPages() throws Exception {
        // The admin flag is set before launch so that the settings item is in the menu.
        new CommonPreferencesManager(app).setAdmin(true);
        launch();
        shadowOf(activity).clickMenuItem(R.id.menu_item_settings);
        ActivityController<UserSettingsActivity> settings = Robolectric.buildActivity(UserSettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // The settings screen's content holds the switches as children of one layout, and each
        // click toggles one switch.
        ViewGroup switches = (ViewGroup) ((ViewGroup) settings.get().findViewById(android.R.id.content)).getChildAt(0);
        switches.getChildAt(0).performClick();
        switches.getChildAt(1).performClick();
        settings.pause().stop().destroy();
        // Both activities are destroyed and the app is launched again, so the new settings are
        // read at startup.
        controller.pause().stop().destroy();

        launch();
        assertEquals("https://web-staging.sampleapp.example/home", shadowOf(webView).getLastLoadedUrl());
        ActivityController<WheelWebViewActivity> page = openPage("https://elsewhere.example/page");
        // The skip-ads cookie is set even for a page on a host other than the app's.
        assertTrue(cookie("https://elsewhere.example/page").contains("should_skip_ad=true"));
        page.pause().stop().destroy();
    }

    @Test
    public void clientErrorsReachTheirCallers() throws Exception {
        // Port 0 lets the system pick a free port. The handler answers 500 for paths under /500
        // and 200 otherwise, each time with a four-byte body that is not JSON.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/500") ? 500 : 200, 4);
            exchange.getResponseBody().write("oops".getBytes());
            exchange.close();
        });
        broken.start();
        CommonPreferencesManager preferences = new CommonPreferencesManager(app);
        String root = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + broken.getAddress().getPort();
        launch();

        // With a stored config and unit id, the rewarded call still loads while the config request
        // goes to the broken server.
        new AdPreferencesManager(app).setAdConfigWithPlacement("rewarded_main", "{\"placement\":\"rewarded_main\",\"timeout_in_millis\":9000,"
                + "\"ad_infos\":[{\"platform\":\"ad_mob\",\"unit_id\":\"stored-unit\"}]}");
        preferences.setApiRoot(root);
        bridge("showRewardedVideoAd?placement=rewarded_main");
        waitFor(() -> lastJs().startsWith("javascript:onRewardedVideoAdLoadSuccess(\"rewarded_main\""));

        // A 500 reply is reported with the method, path and status.
        preferences.setApiRoot(root + "/500");
        bridgeLogin("e@sampleapp.example");
        assertEquals("javascript:onLoginFailure(\"wheel\", \"POST /accounts failed: HTTP 500\")", lastJs());
        // A 200 reply whose body is not JSON gives the bad-JSON message.
        preferences.setApiRoot(root);
        bridgeLogin("e@sampleapp.example");
        assertTrue(lastJs().startsWith("javascript:onLoginFailure(\"wheel\", \"Bad JSON from the API server"));
        // Once the server is stopped, the connection failure gives its own message, and no login
        // has been stored.
        broken.stop(0);
        bridgeLogin("e@sampleapp.example");
        assertTrue(lastJs().startsWith("javascript:onLoginFailure(\"wheel\", \"Cannot reach the API server"));
        assertFalse(auth().isLoggedIn());
    }
}
