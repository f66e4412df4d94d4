/*
 * Tests how the home page opens offer walls through the bridge and what each attempt logs. A wall
 * is ready only once an account exists, and a wall that is not ready shows an info dialog, which
 * the tests dismiss. The next attempt for that placement can then succeed. Each attempt logs
 * "ad_flow" events that share one session id, and flow() parses them back out of the log.
 */
package com.welnoro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.offerwall.model.Platform;
import com.caldevel.android.offerwall_adapter.okspin.OkSpinWrapper;
import com.caldevel.android.ui.dagger.BaseComponentProvider;
import com.jalvivik.ok.gp.activity.OksActivity;
import com.welnoro.android.ui.offerwall.OfferWallFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class OfferWallTest extends AppTestBase {

    /**
     * The account must exist before launch so that walls can be ready when the page asks for them.
     */
    private void loginAndLaunch() {
        new AuthManager(app).setAccount(42, "token-42");
        launch();
    }

    /**
     * Turns log lines like "ad_flow {platform=tapjoy, flow_step=start}" into maps and keeps those
     * for one platform, in logged order.
     */
    private static List<Map<String, String>> flow(String platform) {
        List<Map<String, String>> flow = new ArrayList<>();
        for (String line : events()) {
            if (line.startsWith("ad_flow {")) {
                Map<String, String> params = new HashMap<>();
                // Cuts the 9-character "ad_flow {" prefix and the closing brace, then splits
                // "platform=tapjoy, flow_step=start" into key=value pairs.
                for (String pair : line.substring(9, line.length() - 1).split(", ")) {
                    params.put(pair.split("=")[0], pair.split("=")[1]);
                }
                // Lines for other platforms are skipped, so one test can check several walls
                // independently.
                if (platform.equals(params.get("platform"))) {
                    flow.add(params);
                }
            }
        }
        return flow;
    }

    private static List<String> steps(String platform) {
        return flow(platform).stream().map(params -> params.get("flow_step")).collect(Collectors.toList());
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ViewGroup content(OksActivity wall) {
        return wall.findViewById(android.R.id.content);
    }

    private static WebView page(OksActivity wall) {
        // The wall's content view holds a container whose first child is the WebView, with the
        // close button as the content's second child.
        return (WebView) ((ViewGroup) content(wall).getChildAt(0)).getChildAt(0);
    }

    private void assertNotAvailableDialogShown() {
        // The dialog lives in the home fragment's child fragment manager under the tag
        // "info_dialog".
        DialogFragment dialog = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("info_dialog");
        assertEquals("No offers are ready now. Please try again in 30 seconds.",
                ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
        // Dismissing and idling removes the dialog, so the next check finds a newly shown one
        // rather than this one.
        dialog.dismiss();
        idle();
    }

    @Test
    public void readyWallsOpenFromThePage() {
        loginAndLaunch();
        // Each of the five placements must start a VIEW intent to its own offerwall.invalid path
        // and log exactly start then impression.
        for (String platform : new String[]{"privonor", "ayet", "fyber", "pollfish", "tapjoy"}) {
            assertTrue(bridge("showOfferWall?placement=" + platform + "&extra=p1"));
            Intent wall = nextStarted();
            assertEquals(Intent.ACTION_VIEW, wall.getAction());
            assertTrue(wall.getDataString().startsWith("https://offerwall.invalid/" + platform + "?"));
            assertEquals(Arrays.asList("start", "impression"), steps(platform));
        }
    }

    @Test
    public void gSpaceShowsPlacementPageWithCloseButtonAndRetry() {
        loginAndLaunch();
        bridge("showOfferWall?placement=gspace&extra=gs1");
        assertEquals(Arrays.asList("start", "impression"), steps("gspace"));
        // The started intent is fed to OksActivity to build the wall screen itself.
        OksActivity wall = Robolectric.buildActivity(OksActivity.class, nextStarted()).setup().get();
        WebView page = page(wall);
        String url = "https://okspin.invalid/gspace/gs1?user=42";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        ViewGroup container = (ViewGroup) content(wall).getChildAt(0);
        View close = content(wall).getChildAt(1);
        // The close button stays hidden until a page has finished loading.
        assertEquals(View.GONE, close.getVisibility());

        WebViewClient client = shadowOf(page).getWebViewClient();
        // A load error, reported here with code -2, adds a retry text view to the container after
        // the WebView.
        client.onReceivedError(page, -2, "offline", url);
        idle();
        TextView failed = (TextView) container.getChildAt(1);
        assertEquals("Loading failed. Tap to retry.", failed.getText().toString());
        // Tapping the retry text reloads the page once.
        failed.performClick();
        assertEquals(1, shadowOf(page).getReloadInvocations());

        client.onPageStarted(page, url, null);
        client.onPageFinished(page, url);
        idle();
        // A page that starts and finishes removes the retry view, leaving only the WebView, and
        // shows the close button.
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void prepareMakesWallReady() {
        launch();
        // Logging in after launch still works as long as the prepare call comes afterwards; the
        // opened URL then carries user=42.
        new AuthManager(app).setAccount(42, "token-42");
        bridge("prepareOfferWall?placement=fyber");
        bridge("showOfferWall?placement=fyber");
        assertEquals(Arrays.asList("start", "impression"), steps("fyber"));
        assertTrue(nextStarted().getDataString().endsWith("&user=42"));
    }

    @Test
    public void unavailableWallsArePreparedAndExplained() {
        launch();
        // Without an account every placement is unavailable; the unknown "nope" is logged under
        // the platform name "invalid".
        for (String placement : new String[]{"tapjoy", "ok_spin", "nope"}) {
            bridge("showOfferWall?placement=" + placement);
            assertNotAvailableDialogShown();
        }
        assertEquals(Arrays.asList("start", "ad_unavailable"), steps("tapjoy"));
        assertEquals(Arrays.asList("start", "ad_unavailable"), steps("ok_spin"));
        assertEquals(Arrays.asList("start", "ad_unavailable"), steps("invalid"));
        assertNull(nextStarted());

        new AuthManager(app).setAccount(42, "token-42");
        // After login, the first attempt still shows the dialog and readies the wall, and the
        // second attempt opens it.
        bridge("showOfferWall?placement=pollfish");
        assertNotAvailableDialogShown();
        bridge("showOfferWall?placement=pollfish");
        assertEquals("https://offerwall.invalid/pollfish?user=42", nextStarted().getDataString());
    }

    @Test
    public void okSpinWrapperWorksWhenRegistered() {
        new AuthManager(app).setAccount(42, "token-42");
        ((BaseComponentProvider) app).provideBaseComponent().offerWallManager().registerOfferWallFactory(new OfferWallFactory() {
            @Override
            public void createOfferWallWrappers(AuthManager authManager, EventManager eventManager, boolean isDebug) {
                super.createOfferWallWrappers(authManager, eventManager, isDebug);
                // Adds the OkSpin wrapper to the ones the base factory creates.
                getAllOfferWallWrappers().add(new OkSpinWrapper(authManager, eventManager, isDebug));
            }
        });
        launch();
        bridge("showOfferWall?placement=ok_spin");
        assertNotAvailableDialogShown();
        // The first attempt prepares the wall; the second opens its page at offerwall/ow1 for user
        // 42.
        bridge("showOfferWall?placement=ok_spin&extra=ow1");
        assertEquals(Arrays.asList("start", "ad_unavailable", "start", "impression"), steps("ok_spin"));
        OksActivity wall = Robolectric.buildActivity(OksActivity.class, nextStarted()).setup().get();
        assertEquals("https://okspin.invalid/offerwall/ow1?user=42", shadowOf(page(wall)).getLastLoadedUrl());
    }

    @Test
    public void platformNamesParseExactly() {
        // Each platform's string form must parse back to the same constant.
        for (Platform platform : Platform.values()) {
            assertSame(platform, Platform.fromString(platform.toString()));
        }
        assertSame(Platform.INVALID, Platform.fromString(null));
        // Parsing is case-sensitive and does not trim, so these inputs and null give INVALID.
        assertSame(Platform.INVALID, Platform.fromString("OK_SPIN"));
        assertSame(Platform.INVALID, Platform.fromString("gspace "));
    }

    @Test
    public void eachAttemptLogsStartAndOutcomeUnderOneSession() {
        loginAndLaunch();
        bridge("showOfferWall?placement=tapjoy");
        bridge("showOfferWall?placement=ok_spin");
        List<Map<String, String>> shown = flow("tapjoy");
        List<Map<String, String>> missing = flow("ok_spin");
        // Start and outcome of one attempt share a session id, while separate attempts get
        // different ids.
        assertEquals(shown.get(0).get("ad_session_id"), shown.get(1).get("ad_session_id"));
        assertEquals(missing.get(0).get("ad_session_id"), missing.get(1).get("ad_session_id"));
        assertNotEquals(shown.get(0).get("ad_session_id"), missing.get(0).get("ad_session_id"));
        // The unavailable event also records the ad format.
        assertEquals("offer_wall", missing.get(1).get("format"));
    }
}
