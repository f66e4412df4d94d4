/*
 * Robolectric tests for the placement web screens, each opened through WebFragment, OksActivity or
 * a WebPageController on a bare host activity. Each test puts a placement id with a page type and
 * URL straight into the shared placement map, then checks the URL loaded, the children of the
 * container, whether the host finishes, and the SDK listener callbacks. The @Before method starts
 * the SDK and installs a listener that appends every callback to reports, so tests can compare the
 * exact order of callbacks and their error codes. Work the code posts to the main looper runs only
 * when a test calls idle, so assertions follow an idle.
 */
package com.jalvivik.ok.gp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalvivik.ok.gp.OkSpin;
import com.jalvivik.ok.gp.code.MainThreadDispatcher;
import com.jalvivik.ok.gp.code.PlacementInfo;
import com.jalvivik.ok.gp.utils.Error;
import com.jalvivik.ok.gp.web.WebControllerPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OksActivityTest {
    /**
     * Callback log filled by the proxy listener: the method name, plus the error code when the
     * callback has a second argument.
     */
    private final List<String> reports = new ArrayList<>();

    @Before
    public void recordOkSpinReports() {
        // The SDK is started before the listener is set, and idling runs any main-thread work the
        // start queued, so that work does not land in the middle of a test.
        OkSpin.initSDK("test-key");
        idle();
        // A dynamic proxy answers every SpinListener method at once, so no callback is missed and
        // none needs its own override.
        OkSpin.setListener((OkSpin.SpinListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OkSpin.SpinListener.class}, (proxy, method, args) -> {
                    // For example, onInteractiveOpenFailed called with an Error whose code is 302
                    // is logged as "onInteractiveOpenFailed 302", while a callback with one
                    // argument is logged by name alone. Any call with two or more arguments is
                    // assumed to carry an Error second.
                    reports.add(method.getName() + (args != null && args.length > 1 ? " " + ((Error) args[1]).code : ""));
                    return null;
                }));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the page type and a URL built from the id into the dispatcher's placement map, so no
     * placement config has to be fetched, and returns the id for use in intents and arguments.
     */
    private static String placement(String id, int pageType) {
        MainThreadDispatcher.Singleton.placementManager.getPlacementMap()
                .put(id, new PlacementInfo(pageType, "https://okspin.invalid/" + id));
        return id;
    }

    /**
     * A plain activity that setup has created, started and resumed, used as the context for a
     * standalone WebPageController.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void webFragmentShowsPooledPageAndReleasesIt() {
        String id = placement("fragment-page", 2);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        WebFragment fragment = WebFragment.newInstance(id);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment's root view is a ViewGroup whose first child is the WebView it loaded.
        WebView page = (WebView) ((ViewGroup) fragment.requireView()).getChildAt(0);
        assertEquals("https://okspin.invalid/fragment-page", shadowOf(page).getLastLoadedUrl());

        FragmentManager manager = host.get().getSupportFragmentManager();
        // Replacing the fragment with a back-stack entry tears down its view but keeps the
        // fragment; popping builds the view again, and the assertion below needs the same WebView
        // object reattached, not a new one.
        manager.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        manager.executePendingTransactions();
        manager.popBackStackImmediate();
        assertSame(page, ((ViewGroup) fragment.requireView()).getChildAt(0));

        // Destroying the host hands the page back to WebControllerPool, so acquiring the same id
        // returns the very WebView the fragment showed.
        host.pause().stop().destroy();
        assertSame(page, WebControllerPool.getInstance().acquire(id).getWebView());
    }

    @Test
    public void missingControllerClosesTheScreen() {
        // Both extras name an id with no registered placement, so no controller can be found for
        // it.
        Intent intent = new Intent().putExtra("PlacementId", "unknown").putExtra("wvId", "unknown");
        assertTrue(Robolectric.buildActivity(OksActivity.class, intent).setup().get().isFinishing());

        Activity activity = host();
        // With false the controller runs in activity mode, where a failed load finishes the
        // hosting activity.
        WebPageController page = new WebPageController(activity, false);
        page.initFromIntent(intent);
        page.loadWebView();
        assertTrue(activity.isFinishing());

        Activity fragmentHost = host();
        // With true the controller runs in fragment mode and reads the same extras as fragment
        // arguments; the failure is still reported, but the host keeps running.
        WebPageController fragmentPage = new WebPageController(fragmentHost, true);
        fragmentPage.readArguments(intent.getExtras());
        fragmentPage.loadWebView();
        assertFalse(fragmentHost.isFinishing());
        assertEquals(List.of("onInteractiveOpenFailed 302", "onInteractiveOpenFailed 302"), reports);
    }

    @Test
    public void pageControllerShowsFailedViewAndRetries() {
        String id = placement("wall-page", 1);
        String url = "https://okspin.invalid/wall-page";
        WebPageController page = new WebPageController(host(), false);
        page.initFromIntent(new Intent().putExtra("PlacementId", id));
        page.loadWebView();
        ViewGroup container = page.getContainer();
        WebView web = (WebView) container.getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Two received errors for the placement URL, followed by idling, leave the controller
        // marked content-ready and add a second child to the container: the failed view next to
        // the web view.
        client.onReceivedError(web, -2, "offline", url);
        client.onReceivedError(web, -2, "offline", url);
        idle();
        assertTrue(page.isContentReady());
        assertEquals(2, container.getChildCount());

        // Loading a blank page first means the next assertion only passes if clicking the failed
        // view loaded the placement URL again.
        web.loadUrl("about:blank");
        container.getChildAt(1).performClick();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A full start and finish after the retry removes the failed view, leaving only the web
        // view in the container.
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        idle();
        assertEquals(1, container.getChildCount());
        // The log then holds one open callback from the finished page and one failure with code
        // 402 from this page error.
        page.onPageError("timeout");
        assertEquals(List.of("onOfferWallOpen", "onOfferWallOpenFailed 402"), reports);
    }
}
