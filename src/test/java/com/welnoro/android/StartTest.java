/*
 * Checks what launching the home screen sets up and how it responds to lifecycle and menu events.
 * This covers app-wide values, the home page URL and cookies, the toolbar, and the progress bar.
 * It also covers the admin-dependent options menu, lifecycle notices to the page, cookie sync
 * through the page's JavaScript interface, and back handling in the web page activity. Each test
 * launches MainActivity through the base harness, except the last one, which builds
 * WheelWebViewActivity directly from an intent.
 */
package com.welnoro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.caldevel.android.ad_adapter.admob.init_wrapper.AdMobInitWrapper;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.data.CommonPreferencesManager;
import com.caldevel.android.offerwall.OfferWallContext;
import com.caldevel.android.ui.settings.UserSettingsActivity;
import com.caldevel.android.ui.web.WheelWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

public class StartTest extends AppTestBase {
    private static final int ID_TOOLBAR = com.caldevel.android.base.R.id.toolbar;
    private static final int ID_PROGRESS = com.caldevel.android.base.R.id.progress_bar_center;

    @Test
    public void startShowsHomePageWithCookiesAndToolbar() {
        launch();

        MathHeroApplication application = (MathHeroApplication) app;
        // Launch must have built the app component and set the static ad and offer-wall keys.
        assertNotNull(application.provideAppComponent());
        assertEquals("ad-mob-app-id", AdMobInitWrapper.appId);
        assertEquals("okspin-app-key", OfferWallContext.getInstance().okSpinAppKey());

        assertEquals("https://web.sampleapp.example/home", shadowOf(webView).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie("https://web.sampleapp.example/home");
        assertTrue(cookies, cookies.contains("app_id=com.welnoro.android"));
        // The cookie lists the bridge methods the app supports, starting with
        // startWebViewActivity.
        assertTrue(cookies, cookies.contains("supportMethods=startWebViewActivity,"));

        Toolbar toolbar = home.requireView().findViewById(ID_TOOLBAR);
        assertEquals("Math Hero", toolbar.getTitle().toString());
        assertNotNull(toolbar.getLogo());
        // The toolbar's second child is a title view that repeats the title in the given color.
        TextView title = (TextView) toolbar.getChildAt(1);
        assertEquals("Math Hero", title.getText().toString());
        assertEquals(0xFF3F51B5, title.getCurrentTextColor());

        View progress = home.requireView().findViewById(ID_PROGRESS);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The spinner stays visible until the page reports finished, since the Robolectric WebView
        // never finishes a load itself.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void optionsMenuDependsOnAdminFlag() {
        launch();
        Menu menu = ((Toolbar) home.requireView().findViewById(ID_TOOLBAR)).getMenu();
        assertNotNull(menu.findItem(R.id.menu_item_feedback));
        assertNull(menu.findItem(R.id.menu_item_settings));
        // Torn down here because launch() replaces controller and the @After hook only closes the
        // last one.
        controller.pause().stop().destroy();

        // The admin flag is read on launch, so it is set before the second launch.
        new CommonPreferencesManager(app).setAdmin(true);
        launch();
        menu = ((Toolbar) home.requireView().findViewById(ID_TOOLBAR)).getMenu();
        assertNotNull(menu.findItem(R.id.menu_item_settings));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_settings));
        assertEquals(UserSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackWhileLoggedInOpensFeedbackPage() {
        new AuthManager(app).setAccount(42, "token-42");
        launch();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_feedback));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WheelWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://web.sampleapp.example/feedback", started.getStringExtra("url"));
    }

    @Test
    public void pageHearsResumeAndPauseAndSyncsCookies() throws Exception {
        launch();
        controller.pause();
        assertEquals("javascript:onPause()", lastJs());
        controller.resume();
        assertEquals("javascript:onResume()", lastJs());

        // The object registered under the name "android" is the bridge the page calls; syncCookie
        // is called by reflection as the page would call it.
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        Method syncCookie = bridge.getClass().getMethod("syncCookie");
        syncCookie.setAccessible(true);
        // Clearing first means a device_id cookie afterwards can only come from this sync.
        CookieManager.getInstance().removeAllCookie();
        syncCookie.invoke(bridge);
        // Idling lets the sync's posted reply reach the page.
        idle();
        assertEquals("javascript:onSyncCookieSuccess()", lastJs());
        assertTrue(CookieManager.getInstance().getCookie("https://web.sampleapp.example/home").contains("device_id="));
    }

    @Test
    public void webViewActivityFinishesWhenPageDoesNotGoBack() {
        Intent intent = new Intent(app, WheelWebViewActivity.class).putExtra("url", "https://web.sampleapp.example/feedback");
        ActivityController<WheelWebViewActivity> page = Robolectric.buildActivity(WheelWebViewActivity.class, intent).setup();
        idle();
        WebView pageView = page.get().findViewById(com.caldevel.android.base.R.id.web_view);

        // The toolbar's up button asks the page first through onBackPressed().
        assertTrue(shadowOf(page.get()).clickMenuItem(android.R.id.home));
        assertEquals("javascript:onBackPressed()", shadowOf(pageView).getLastEvaluatedJavascript());
        // A "true" answer means the page handled back itself, so the activity stays open.
        shadowOf(pageView).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertFalse(page.get().isFinishing());

        page.get().onBackPressed();
        assertEquals("javascript:onBackPressed()", shadowOf(pageView).getLastEvaluatedJavascript());
        // A "false" answer makes the activity finish.
        shadowOf(pageView).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertTrue(page.get().isFinishing());
    }
}
