/*
 * Drives each page-to-app bridge call through the home WebView's client and checks the effect.
 * Effects include started activities, share dialogs, the clipboard, logged events and the
 * JavaScript the app evaluates in reply. Every test launches the home screen first and sends links
 * with bridge(). Started intents are read one at a time from the shadow's queue, so each next()
 * call takes the oldest intent not yet checked. Null from next() means no activity was started.
 */
package com.welnoro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.browser.customtabs.CustomTabsIntent;

import com.caldevel.android.ui.share.BottomShareImageDialogFragment;
import com.caldevel.android.ui.share.BottomShareTextDialogFragment;
import com.caldevel.android.ui.web.WheelWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Method;
import java.time.Duration;

public class BridgeTest extends AppTestBase {

    /**
     * Removes the returned intent from the queue, so a second call yields the next one or null.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Button channel(String name) {
        // Looks in the most recent dialog, whose content view's first child holds the channel
        // buttons; each child is cast to Button, so any other kind of view there throws
        // ClassCastException.
        ViewGroup channels = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        channels = (ViewGroup) channels.getChildAt(0);
        for (int i = 0; i < channels.getChildCount(); i++) {
            Button button = (Button) channels.getChildAt(i);
            if (button.getText().toString().equals(name)) {
                return button;
            }
        }
        // Null when no button's text equals the name exactly.
        return null;
    }

    /** Pulls the page down; Robolectric runs the spinner's animation but never reports its end to the view. */
    private int pullToRefresh() throws Exception {
        // The refresh layout holds the WebView and the spinner view as its two children.
        ViewGroup layout = home.requireView().findViewById(com.caldevel.android.base.R.id.swipe_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // A downward drag at x 50 from y 10 to 800, 10 ms per event, far enough for the layout to
        // count as a pull.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {10, 200, 800, 800};
        for (int i = 0; i < actions.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
        }
        // One second of main-looper time lets the spinner's animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        // Calls View.onAnimationEnd on whichever child is not the WebView; that callback is what
        // lets the layout finish the refresh.
        onAnimationEnd.invoke(layout.getChildAt(layout.getChildAt(0) == webView ? 1 : 0));
        // The count is cumulative for this WebView, so a second pull after one that did nothing
        // returns 1.
        return shadowOf(webView).getReloadInvocations();
    }

    @Test
    public void startWebViewActivityOpensPage() {
        launch();
        // Uri.encode keeps the target's own ? and & inside the one url value; the started extra
        // must match the decoded URL exactly.
        assertTrue(bridge("startWebViewActivity?url=" + Uri.encode("https://web.sampleapp.example/a?b=1&c=2")));
        Intent started = next();
        assertEquals(WheelWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://web.sampleapp.example/a?b=1&c=2", started.getStringExtra("url"));
    }

    @Test
    public void startWebViewWithMenuOpensMenuPageFromItsMenu() {
        launch();
        bridge("startWebViewWithMenu?url=https://web.sampleapp.example/p&menu_title=Rules&menu_page_url=https://web.sampleapp.example/rules");
        Intent started = next();
        assertEquals("https://web.sampleapp.example/p", started.getStringExtra("url"));

        // The opened page is built from the very intent the bridge started, so its menu comes from
        // the menu_title and menu_page_url extras.
        WheelWebViewActivity page = Robolectric.buildActivity(WheelWebViewActivity.class, started).setup().get();
        idle();
        // Menu item 101 must open menu_page_url in another WheelWebViewActivity.
        assertTrue(shadowOf(page).clickMenuItem(101));
        Intent menuPage = shadowOf(page).getNextStartedActivity();
        assertEquals(WheelWebViewActivity.class.getName(), menuPage.getComponent().getClassName());
        assertEquals("https://web.sampleapp.example/rules", menuPage.getStringExtra("url"));
    }

    @Test
    public void startWebViewWithExternalBrowserOpensCustomTab() {
        launch();
        bridge("startWebViewWithExternalBrowser?url=https://news.sampleapp.example/x");
        Intent started = next();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://news.sampleapp.example/x", started.getDataString());
        // A custom tab shows up as a VIEW intent that carries the session extra and the toolbar
        // color extra.
        assertTrue(started.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals(0xFF3F51B5, started.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
    }

    @Test
    public void emptyUrlOpensNothing() {
        launch();
        // Covers an empty url, a missing url on two methods, and a menu page without a page url;
        // none of them may start anything.
        bridge("startWebViewActivity?url=");
        bridge("startWebViewActivity");
        bridge("startWebViewWithMenu?menu_title=Rules&menu_page_url=https://web.sampleapp.example/rules");
        bridge("startWebViewWithExternalBrowser?url=");
        assertNull(next());
    }

    @Test
    public void closeWebViewActivityFinishesHomeActivity() {
        launch();
        bridge("closeWebViewActivity");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareTextShowsChannelsAndSharesPick() {
        launch();
        // %20 decodes to a space, so the platform list is "facebook, whatsapp"; both channels must
        // be found, so the space after the comma does not stay in a name.
        bridge("shareTextViaDialog?platform=facebook,%20whatsapp&title=Play&content=Join%20me");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(BottomShareTextDialogFragment.TAG));
        assertNotNull(channel("facebook"));

        channel("whatsapp").performClick();
        idle();
        Intent shared = next();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Play", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Join me", shared.getStringExtra(Intent.EXTRA_TEXT));
        // After the share, the app reports the chosen channel back to the page.
        assertEquals("javascript:onShareTextClick(\"whatsapp\")", lastJs());
    }

    @Test
    public void shareImageShowsChannelsAndSharesPick() {
        launch();
        String image = "https://web.sampleapp.example/i.png";
        bridge("shareImageViaDialog?platform=line&title=Play&content=Look&image_url=" + Uri.encode(image));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(BottomShareImageDialogFragment.TAG));

        channel("line").performClick();
        idle();
        Intent shared = next();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The image share sends content and image URL as one text, joined by a newline.
        assertEquals("Look\n" + image, shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("javascript:onShareImageClick(\"line\", \"" + image + "\")", lastJs());
    }

    @Test
    public void copyToClipboardCopiesText() {
        launch();
        bridge("copyToClipboard?text=code%20A1");
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("code A1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Loading a page on another host makes the next copy request consumed but ignored, so the
        // clipboard keeps the first text.
        webView.loadUrl("https://news.other.example/story");
        assertTrue(bridge("copyToClipboard?text=other"));
        assertEquals("code A1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void generateChecksumDataAnswersSha256() {
        launch();
        bridge("generateChecksumData?data=abc");
        // The page receives the hex digest of the data through onGenerateChecksumDataResult.
        assertEquals("javascript:onGenerateChecksumDataResult("
                + "\"ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad\")", lastJs());
    }

    @Test
    public void firebaseLogEventLogsEventAndParams() {
        launch();
        bridge("firebaseLogEvent?event=level_up&params=" + Uri.encode("{\"level\":3}"));
        // The JSON params object {"level":3} is logged as the map {level=3} after the event name.
        assertTrue(events().toString(), events().contains("firebase level_up {level=3}"));
    }

    @Test
    public void openAppOrGooglePlayFallsBackFromAppToPlayToBrowser() throws Exception {
        launch();
        String store = "https://play.google.com/store/apps/details?id=com.sample.game";
        String link = "openAppOrGooglePlay?package_name=com.sample.game&store_url=" + Uri.encode(store);
        // Neither the target app nor the store package is installed yet, so a plain VIEW intent
        // with no package opens store_url in a browser.
        bridge(link);
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(store, browser.getDataString());
        assertNull(browser.getPackage());

        // Installs add up within the test: first the store package, then the target app with a
        // launcher activity.
        install("com.android.vending");
        bridge(link);
        Intent play = next();
        assertEquals(store, play.getDataString());
        // With the store package present, the same link is sent to that package.
        assertEquals("com.android.vending", play.getPackage());

        install("com.sample.game");
        ComponentName main = new ComponentName("com.sample.game", "com.sample.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        bridge(link);
        // Once the target app has a MAIN/LAUNCHER activity, that component is started instead of
        // the store.
        assertEquals(main, next().getComponent());
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void setSwipeRefreshEnabledGatesPullToRefresh() throws Exception {
        launch();
        // Disabled, the pull reloads nothing; enabled again, one pull reloads once.
        bridge("setSwipeRefreshEnabled?enabled=false");
        assertEquals(0, pullToRefresh());
        bridge("setSwipeRefreshEnabled?enabled=true");
        assertEquals(1, pullToRefresh());
    }

    @Test
    public void checkIsUsingVpnAnswersPage() {
        launch();
        bridge("checkIsUsingVpn");
        // Only the prefix is checked, because the reason text in the negative answer is not pinned
        // down.
        assertTrue(lastJs(), lastJs().startsWith("javascript:onCheckIsUsingVpnResult(false, "));

        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Giving the active network the VPN transport flips the answer to true with a reason
        // naming that transport.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), vpn);
        bridge("checkIsUsingVpn");
        assertEquals("javascript:onCheckIsUsingVpnResult(true, \"active network has TRANSPORT_VPN\")", lastJs());
    }

    @Test
    public void tabCallsAndUnknownMethodsAreConsumedAndChangeNothing() {
        launch();
        // Captured after launch so any evaluation by the calls below would show up as a change.
        String js = lastJs();
        assertTrue(bridge("selectTab?placement=home"));
        assertTrue(bridge("addBadgeOnTab?placement=home&badge=3"));
        assertTrue(bridge("noSuchMethod?url=https://web.sampleapp.example/a"));
        // An empty method name is consumed as well.
        assertTrue(bridge(""));
        assertSame(home, activity.getCurrentFragment());
        assertNull(next());
        assertEquals(js, lastJs());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingQueryValuesGiveDefaults() {
        launch();
        // Without a data value the page still receives a fixed digest rather than no reply.
        bridge("generateChecksumData");
        assertEquals("javascript:onGenerateChecksumDataResult("
                + "\"e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855\")", lastJs());
        bridge("firebaseLogEvent?event=open");
        // %5B1%5D decodes to the JSON array [1]; like missing params, it is logged as an empty
        // map.
        bridge("firebaseLogEvent?event=bad&params=%5B1%5D");
        assertTrue(events().toString(), events().contains("firebase open {}"));
        assertTrue(events().toString(), events().contains("firebase bad {}"));
    }
}
