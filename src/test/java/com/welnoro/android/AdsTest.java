/*
 * Robolectric tests of the ad flows that the web page drives through the app's URL bridge:
 * rewarded video, interstitial and banner requests go in as bridge links, and results are read
 * back from the last JavaScript the app evaluated (lastJs) and from logged events, where each
 * flow_step entry carries its ad_session_id. Most tests use the app's own task factory and the
 * configs it fetches. storeConfig stores configs whose unit ids are empty, so that their loads
 * fail, and install puts in Net, a factory whose loads end only when a test calls end, so that a
 * test decides the order in which platforms answer. Main-looper idling and idleFor drive timeouts,
 * config expiry and poll intervals.
 */
package com.welnoro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.caldevel.android.ad.app_open.task.IAppOpenAdLoadTask;
import com.caldevel.android.ad.banner.task.IBannerAdLoadTask;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad.base.IAdInitWrapper;
import com.caldevel.android.ad.base.IAdLoadTaskFactory;
import com.caldevel.android.ad.data.AdPreferencesManager;
import com.caldevel.android.ad.interstitial.ad_wrapper.IInterstitialAdWrapper;
import com.caldevel.android.ad.interstitial.task.IInterstitialAdLoadTask;
import com.caldevel.android.ad.rewarded_video.ad_wrapper.IRewardedVideoAdWrapper;
import com.caldevel.android.ad.rewarded_video.task.IRewardedVideoAdLoadTask;
import com.caldevel.android.models.AdConfig;
import com.caldevel.android.models.AdInfo;
import com.caldevel.android.ui.dagger.BaseComponentProvider;
import com.welnoro.android.ui.ad.AdLoadTaskFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdsTest extends AppTestBase {
    /**
     * Prefix shared by the rewarded-video callbacks the app evaluates; LoadSuccess, Click,
     * Dismiss, LoadFailure and LoadCanceled are appended to it.
     */
    private static final String CB = "javascript:onRewardedVideoAd";

    /** Stores a config of the placement: each platform with an empty unit id, on which loads fail. */
    private void storeConfig(String placement, String format, String... platforms) {
        // Builds comma-separated ad info objects, adding a separator only once the builder holds
        // something: platforms "unknown" and "ad_mob" give two objects, and no platforms give an
        // empty array.
        StringBuilder infos = new StringBuilder();
        for (String p : platforms) {
            infos.append(infos.length() > 0 ? "," : "").append("{\"platform\":\"").append(p).append("\",\"unit_id\":\"\"}");
        }
        // The config carries a 60 000 ms expiry period and a 30 s poll interval;
        // rewardedConfigIsFetchedAgainOnlyAfterItsPeriod moves the clock past that period.
        new AdPreferencesManager(app).setAdConfigWithPlacement(placement, "{\"placement\":\"" + placement
                + "\",\"format\":\"" + format + "\",\"expired_period_in_millis\":60000,\"poll_interval_seconds\":30,\"ad_infos\":[" + infos + "]}");
    }

    /**
     * Returns the session id of the latest flow start event. The loop keeps overwriting start, so
     * with two flows the second one's id wins, and a start event must already have been logged.
     */
    private static String session() {
        String start = null;
        for (String e : events()) {
            if (e.contains("flow_step=start")) start = e;
        }
        // The id runs up to the next comma or closing brace of the logged event text.
        Matcher m = Pattern.compile("ad_session_id=([^,}]+)").matcher(start);
        assertTrue(m.find());
        return m.group(1);
    }

    /**
     * Counts the events that contain every given fragment, in any order.
     */
    private static long count(String... parts) {
        return events().stream().filter(e -> {
            for (String p : parts) if (!e.contains(p)) return false;
            return true;
        }).count();
    }

    /** Clicks the body (0) or the Close button (1) of the ad shown last. */
    private static void clickAd(int index) {
        // The shown ad is the latest dialog, and its content frame holds a single layout whose
        // children are the ad's body and its Close button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(index).performClick();
        // Idling lets the callbacks posted by the click evaluate their JavaScript before the test
        // reads lastJs.
        idle();
    }

    private void linkWithoutIdle(String methodAndQuery) {
        // Hands the link straight to the WebViewClient and leaves the work it posts pending, so a
        // test can act before a config fetch answers or start two calls before either goes on.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mathhero://" + methodAndQuery);
    }

    private DialogFragment loadingDialog() {
        // The loading dialog lives in the home fragment's child fragment manager under the tag
        // loading_dialog; null means it has been dismissed.
        return (DialogFragment) home.getChildFragmentManager().findFragmentByTag("loading_dialog");
    }

    /** Launches the app with the test network in place of the app's task factory. */
    private Net install() {
        // The app is launched first so the global ad manager exists, then that manager is
        // initialised again with Net as its task factory.
        launch();
        Net net = new Net();
        ((BaseComponentProvider) app).provideBaseComponent().globalAdManager().init(app, null, net);
        return net;
    }

    /** A test ad network whose loads end only when the test says so; its ads show at once. */
    private static class Net implements IAdLoadTaskFactory {
        /**
         * Every ad asked to load, in the order load was called; tests pick ads by index, so this
         * order matters.
         */
        final List<Ad> ads = new ArrayList<>();

        /**
         * One object serves as both the load task and the loaded ad for both formats, so the
         * instance handed over on success is the one later shown.
         */
        class Ad implements IInterstitialAdLoadTask, IRewardedVideoAdLoadTask, IInterstitialAdWrapper, IRewardedVideoAdWrapper {
            final AdSession session;
            final AdInfo info;
            /**
             * Either an interstitial or a rewarded load listener, depending on which factory
             * method built the ad; end branches on its type.
             */
            final Object listener;
            /**
             * Set once shown, after which isReady reports false, so a shown ad is not offered
             * again from the cache.
             */
            boolean shown;

            Ad(AdSession session, AdInfo info, Object listener) {
                this.session = session;
                this.info = info;
                this.listener = listener;
            }

            /**
             * Ends the load: a rewarded listener gets success whatever loaded says, while an
             * interstitial listener gets success or a "no fill" failure. Idling then runs what the
             * listener posted.
             */
            void end(boolean loaded) {
                if (listener instanceof IRewardedVideoAdLoadTask.AdLoadListener) {
                    ((IRewardedVideoAdLoadTask.AdLoadListener) listener).onAdLoadSuccess(session, info, this);
                } else if (loaded) {
                    ((IInterstitialAdLoadTask.AdLoadListener) listener).onAdLoadSuccess(session, info, this);
                } else {
                    ((IInterstitialAdLoadTask.AdLoadListener) listener).onAdLoadFailure(session, info, "no fill");
                }
                idle();
            }

            /**
             * Loading only records the ad; nothing happens until the test calls end.
             */
            public void load(Activity activity) {
                ads.add(this);
            }

            public void load(Context context) {
                ads.add(this);
            }

            public boolean isReady() {
                return !shown;
            }

            public AdInfo getAdInfo() {
                return info;
            }

            /**
             * The index getter always answers 0, and the two setters below store nothing.
             */
            public int getAdInfoIndex() {
                return 0;
            }

            public void setAdInfoIndex(int index) {
            }

            public void setAdSession(AdSession adSession) {
            }

            /**
             * Showing marks the ad as used and reports the impression at once, without any dialog.
             */
            public void show(Activity activity, IInterstitialAdWrapper.InteractionListener l) {
                shown = true;
                l.onAdShow();
            }

            public void show(Activity activity, IRewardedVideoAdWrapper.InteractionListener l) {
                shown = true;
                l.onAdShow(session, info);
            }

            public void destroy() {
            }
        }

        public IInterstitialAdLoadTask createInterstitialAdTask(AdSession s, AdInfo i, IInterstitialAdLoadTask.AdLoadListener l) {
            return new Ad(s, i, l);
        }

        public IRewardedVideoAdLoadTask createRewardedVideoAdTask(AdSession s, AdInfo i, IRewardedVideoAdLoadTask.AdLoadListener l) {
            return new Ad(s, i, l);
        }

        /**
         * No banner or app-open tasks are built, since Net is used only for the interstitial and
         * rewarded tests.
         */
        public IBannerAdLoadTask createBannerAdTask(AdSession s, AdInfo i, IBannerAdLoadTask.AdLoadListener l) {
            return null;
        }

        public IAppOpenAdLoadTask createAppOpenAdTask(AdSession s, AdInfo i, IAppOpenAdLoadTask.AdLoadListener l) {
            return null;
        }

        /**
         * No init wrappers, so the manager has nothing to initialise for this factory.
         */
        public List<IAdInitWrapper> getAdInitWrappers() {
            return Collections.emptyList();
        }
    }

    @Test
    public void rewardedVideoShowsFirstLoadableAdThenPreloadedOne() throws Exception {
        launch();
        // The request shows the loading dialog, which stays until the load has an outcome.
        bridge("showRewardedVideoAd?placement=rewarded_main&extra=x1");
        assertTrue(loadingDialog().getDialog().isShowing());
        waitFor(() -> lastJs().startsWith(CB + "LoadSuccess"));
        String id = session();
        // The success callback carries the placement, the session id, the extra and the platform
        // of the ad that loaded.
        assertEquals(CB + "LoadSuccess(\"rewarded_main\", \"" + id + "\", \"x1\", \"ad_colony\")", lastJs());
        // The first ad info of the stored config has this unit id, which shows that the fetched
        // config was saved for the placement.
        assertEquals("adcolony-rewarded-main", new AdPreferencesManager(app).getAdConfigWithPlacement("rewarded_main").adInfos().get(0).unitId());

        clickAd(0);
        assertEquals(CB + "Click(\"rewarded_main\", \"" + id + "\", \"x1\", \"ad_colony\")", lastJs());
        clickAd(1);
        // Closing gives Dismiss with true as its fourth argument and removes the loading dialog.
        assertEquals(CB + "Dismiss(\"rewarded_main\", \"" + id + "\", \"x1\", true, \"ad_colony\")", lastJs());
        assertNull(loadingDialog());
        for (String step : new String[]{"start", "empty_cache", "load_success", "impression", "click", "dismiss"}) {
            // Each flow step is logged exactly once for this session; the comma after the step
            // name keeps a step from also matching a longer name that begins with it.
            assertEquals(step, 1, count("ad_flow", "flow_step=" + step + ",", id));
        }
        // After the show, a second ad for the placement loads in the background, which is the
        // second load-success event.
        waitFor(() -> count("ad_event", "event=ad_load_success", "rewarded_main") == 2);

        bridge("showRewardedVideoAd?placement=rewarded_main&extra=x2");
        // The second request is served from that cached ad: its session logs cache_available, and
        // success is already the last JavaScript without any wait.
        String second = session();
        assertEquals(CB + "LoadSuccess(\"rewarded_main\", \"" + second + "\", \"x2\", \"ad_colony\")", lastJs());
        assertEquals(1, count("flow_step=cache_available", second));
        clickAd(1);
        assertTrue(lastJs().startsWith(CB + "Dismiss(\"rewarded_main\", \"" + second + "\", \"x2\", true"));
    }

    @Test
    public void rewardedVideoFailsWhenNothingLoadsAndCancelsOnBack() throws Exception {
        // Both platforms have empty unit ids, so every load fails and the call answers
        // LoadFailure, which carries no platform argument.
        storeConfig("rewarded_none", "rewarded_video_ad", "unknown", "ad_mob");
        launch();
        bridge("showRewardedVideoAd?placement=rewarded_none&extra=e");
        waitFor(() -> lastJs().startsWith(CB + "LoadFailure"));
        assertEquals(CB + "LoadFailure(\"rewarded_none\", \"" + session() + "\", \"e\")", lastJs());
        assertNull(loadingDialog());
        assertTrue(count("event=ad_load_failure", "platform=unknown") > 0);
        assertTrue(count("event=ad_load_failure", "platform=ad_mob") > 0);

        // Back before the config fetch answers.
        linkWithoutIdle("showRewardedVideoAd?placement=rewarded_main&extra=c");
        // Pressing back on the loading dialog cancels the call while its config fetch is still
        // pending.
        loadingDialog().getDialog().onBackPressed();
        idle();
        assertEquals(CB + "LoadCanceled(\"rewarded_main\", \"" + session() + "\", \"c\")", lastJs());
        // The config fetch still completes and is stored late, but no impression follows, so a
        // canceled call shows no ad.
        waitFor(() -> new AdPreferencesManager(app).getAdConfigWithPlacement("rewarded_main") != null);
        idle();
        assertEquals(0, count("flow_step=impression"));
    }

    @Test
    public void rewardedConfigIsFetchedAgainOnlyAfterItsPeriod() throws Exception {
        launch();
        bridge("showRewardedVideoAd?placement=rewarded_main&extra=a");
        waitFor(() -> lastJs().startsWith(CB + "LoadSuccess"));
        clickAd(1);

        // A stored config with no ad infos stands for its 60 s period, then the server's returns.
        storeConfig("rewarded_main", "rewarded_video_ad");
        bridge("showRewardedVideoAd?placement=rewarded_main&extra=c");
        // With no ad infos to try, the call fails at once, without any wait.
        assertEquals(CB + "LoadFailure(\"rewarded_main\", \"" + session() + "\", \"c\")", lastJs());

        // Moving the clock by 61 s passes the 60 000 ms period, so the next call fetches the
        // config again and gets the server's two ad infos back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        bridge("showRewardedVideoAd?placement=rewarded_main&extra=d");
        waitFor(() -> lastJs().contains("\"d\", \"ad_colony\")"));
        assertEquals(2, new AdPreferencesManager(app).getAdConfigWithPlacement("rewarded_main").adInfos().size());
    }

    @Test
    public void rewardedCallsInFlightTogetherEachShowTheirOwnAd() throws Exception {
        Net net = install();
        // The first call is left pending, and its session id is read before the second call starts
        // another session; session() called later returns the second call's id.
        linkWithoutIdle("showRewardedVideoAd?placement=rewarded_main&extra=a");
        String first = session();
        bridge("showRewardedVideoAd?placement=rewarded_main&extra=b");
        // Each config answer continues its own call's session, which loads and shows one ad.
        waitFor(() -> net.ads.size() == 2);
        // Both ads exist before either one ends, so each call's session has to pick up its own ad
        // and not the other's.
        net.ads.get(0).end(true);
        net.ads.get(1).end(true);
        for (String id : new String[]{first, session()}) {
            assertEquals(1, count("flow_step=load_success", id));
            assertEquals(1, count("flow_step=impression", id));
        }
    }

    @Test
    public void interstitialRaceKeepsPriorityCachesLateAdsAndTimesOut() throws Exception {
        Net net = install();
        String prepare = "prepareInterstitialAd?placement=interstitial_main";
        String show = "showInterstitialAd?placement=interstitial_main&extra=e";
        String failure = "javascript:onInterstitialAdLoadFailure(\"interstitial_main\", \"e\")";
        String impression = "javascript:onInterstitialAdImpression(\"interstitial_main\", \"%s\", \"interstitial_ad\")";
        // Prepare starts loads for two platforms. When only the second has finished, show still
        // answers the failure, because the first ad is still loading.
        bridge(prepare);
        waitFor(() -> net.ads.size() == 2);
        net.ads.get(1).end(true);
        bridge(show);
        assertEquals(failure, lastJs());
        // Once the first ad loads, show presents it instead of the second.
        net.ads.get(0).end(true);
        bridge(show);
        assertEquals(String.format(impression, "ad_mob"), lastJs());

        // This prepare starts only one new load (index 2), and ends it with a failure, so show
        // falls back to the second ad cached from the first race.
        bridge(prepare);
        net.ads.get(2).end(false);
        bridge(show);
        assertEquals(String.format(impression, "unity"), lastJs());

        // This prepare starts two loads that never end; after 10 s both are logged as timed out
        // and show fails.
        bridge(prepare);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, count("event=ad_load_timeout"));
        bridge(show);
        assertEquals(failure, lastJs());
        // Ending ad 3 after its timeout still caches it. The next prepare adds further loads, six
        // ads in all, and show uses the late ad.
        net.ads.get(3).end(true);
        bridge(prepare);
        assertEquals(6, net.ads.size());
        bridge(show);
        assertEquals(String.format(impression, "ad_mob"), lastJs());
    }

    @Test
    public void factoryMapsEachPlatformAndFormatToItsTask() {
        // Builds every task type for each platform string and compares class names; the unknown
        // platform "other" and any format a platform lacks get Empty tasks.
        AdLoadTaskFactory factory = new AdLoadTaskFactory();
        // Null listeners are enough, because the tasks are only created and never loaded.
        AdSession session = new AdSession("s", AdConfig.createEmptyAdConfig("p", "f"), "");
        List<String> names = new ArrayList<>();
        for (String platform : new String[]{"ad_mob", "ad_colony", "pangle", "unity", "other"}) {
            AdInfo info = AdInfo.create(platform, "u");
            names.add(factory.createRewardedVideoAdTask(session, info, null).getClass().getSimpleName() + " "
                    + factory.createInterstitialAdTask(session, info, null).getClass().getSimpleName() + " "
                    + factory.createBannerAdTask(session, info, null).getClass().getSimpleName() + " "
                    + factory.createAppOpenAdTask(session, info, null).getClass().getSimpleName());
        }
        assertEquals(Arrays.asList(
                "AdMobRewardedVideoAdTask AdMobInterstitialAdTask AdMobBannerAdTask EmptyAppOpenAdTask",
                "AdColonyRewardedVideoAdTask EmptyInterstitialAdTask EmptyBannerAdTask EmptyAppOpenAdTask",
                "PangleRewardedVideoAdTask PangleInterstitialAdTask PangleBannerAdTask PangleAppOpenAdTask",
                "UnityRewardedVideoAdTask UnityInterstitialAdTask EmptyBannerAdTask EmptyAppOpenAdTask",
                "EmptyRewardedVideoAdTask EmptyInterstitialAdTask EmptyBannerAdTask EmptyAppOpenAdTask"), names);
    }

    @Test
    public void interstitialShowsPreparedAdOnly() throws Exception {
        launch();
        bridge("showInterstitialAd?placement=interstitial_main&extra=e");
        // Show before any prepare answers the failure, since no ad is cached yet.
        assertEquals("javascript:onInterstitialAdLoadFailure(\"interstitial_main\", \"e\")", lastJs());

        bridge("prepareInterstitialAd?placement=interstitial_main");
        // The wait covers the successful loads of both configured platforms, not just the first.
        waitFor(() -> count("event=ad_load_success", "interstitial_main") == 2);
        bridge("showInterstitialAd?placement=interstitial_main&extra=e");
        // Interstitial callbacks carry the placement, the platform and the format, but no session
        // id or extra.
        String args = "(\"interstitial_main\", \"ad_mob\", \"interstitial_ad\")";
        assertEquals("javascript:onInterstitialAdImpression" + args, lastJs());
        clickAd(0);
        assertEquals("javascript:onInterstitialAdClick" + args, lastJs());
        clickAd(1);
        assertEquals("javascript:onInterstitialAdDismiss" + args, lastJs());
    }

    @Test
    public void bannerFillsContainerAndIsShownAgainAfterPollInterval() throws Exception {
        launch();
        FrameLayout container = home.requireView().findViewById(com.caldevel.android.base.R.id.banner_ad_container);
        bridge("showBannerAd?placement=banner_main&extra=b");
        // The banner fills the container with one view whose text names the platform.
        waitFor(() -> container.getChildCount() == 1);
        assertEquals("AdMob", ((TextView) container.getChildAt(0)).getText().toString());
        bridge("checkIsShowingBannerAd");
        assertEquals("javascript:onCheckIsShowingBannerAdResult(\"true\")", lastJs());
        waitFor(() -> count("event=ad_load_success", "banner_main") == 2);
        // The failure text shows that one platform in the config rejected the banner format twice.
        assertEquals(2, count("event=ad_load_failure", "platform=ad_colony", "cannot serve banner_ad"));

        Object first = container.getChildAt(0);
        // After the 30 s poll interval the banner is shown again with a new view, and the
        // container still holds a single child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));
    }

    @Test
    public void failedBannerPreloadsAndRetriesAfterPollInterval() throws Exception {
        // The only platform has an empty unit id, so the show and the preload both fail, giving
        // the two failures waited for below.
        storeConfig("banner_none", "banner_ad", "ad_mob");
        launch();
        FrameLayout container = home.requireView().findViewById(com.caldevel.android.base.R.id.banner_ad_container);
        bridge("showBannerAd?placement=banner_none&extra=b");
        waitFor(() -> count("event=ad_load_failure", "banner_none") == 2);
        bridge("checkIsShowingBannerAd");
        assertEquals("javascript:onCheckIsShowingBannerAdResult(\"false\")", lastJs());

        // The config is replaced before the 30 s poll, so the retry uses the new platform and
        // fills the container.
        new AdPreferencesManager(app).setAdConfigWithPlacement("banner_none",
                "{\"placement\":\"banner_none\",\"format\":\"banner_ad\",\"ad_infos\":[{\"platform\":\"pangle\",\"unit_id\":\"p\"}]}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> container.getChildCount() == 1);
        assertEquals("Pangle", ((TextView) container.getChildAt(0)).getText().toString());
    }
}
