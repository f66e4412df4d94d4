/*
 * Each show or preload first gets the placement's config through AdConfigLoader. It then builds an
 * AdSession with a random id and hands it to a SequentialAdLoader. That loader's startTask creates
 * the banner task through GlobalAdManager and forwards the task's success or failure to the
 * attempt. showAd takes a preloaded banner out of preloadedAds when there is one; otherwise it
 * loads one and attaches the result. preloadAd fills preloadedAds and uses preloadingPlacements to
 * avoid duplicate loads.
 */
package com.caldevel.android.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.caldevel.android.ad.GlobalAdManager;
import com.caldevel.android.ad.banner.ad_wrapper.IBannerAdWrapper;
import com.caldevel.android.ad.banner.task.IBannerAdLoadTask;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad.base.SequentialAdLoader;
import com.caldevel.android.ad.data.AdConfigLoader;
import com.caldevel.android.ad.data.AdPreferencesManager;
import com.caldevel.android.api.BuzzBreakTaskExecutor;
import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.models.AdConfig;
import com.caldevel.android.models.AdInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Loads banners into the page's banner container, trying a placement's ad infos one at a time in
 * priority order, and keeps one preloaded banner per placement for the next show.
 */
public class BannerAdManager {

    /**
     * Passed to AdConfigLoader to select the banner config, and reported as the ad type in every
     * listener callback and in the empty fallback config.
     */
    private static final String FORMAT = "banner_ad";

    private final AdConfigLoader adConfigLoader;
    private final SequentialAdLoader<IBannerAdWrapper> loader;
    /**
     * Holds at most one banner per placement; the entry is removed when showAd attaches it.
     */
    private final Map<String, IBannerAdWrapper> preloadedAds = new HashMap<>();
    /**
     * Placements with a preload in flight. The entry is cleared on both success and failure, so a
     * failed preload can be retried.
     */
    private final Set<String> preloadingPlacements = new HashSet<>();

    public BannerAdManager(BuzzBreakTaskExecutor buzzBreakTaskExecutor,
                           AdPreferencesManager preferencesManager, EventManager eventManager,
                           final GlobalAdManager globalAdManager) {
        this.adConfigLoader = new AdConfigLoader(buzzBreakTaskExecutor, preferencesManager, FORMAT);
        // The WeakHashMap is the loader's cache for banners that arrive after their attempt timed
        // out. Its keys are weak, so an entry can vanish once its AdInfo is no longer referenced
        // elsewhere.
        this.loader = new SequentialAdLoader<IBannerAdWrapper>(eventManager,
                new Handler(Looper.getMainLooper()), new WeakHashMap<>()) {
            @Override
            protected Runnable startTask(Context context, AdSession adSession, AdInfo adInfo,
                                         final Attempt attempt) {
                IBannerAdLoadTask task = globalAdManager.createBannerAdTask(adSession, adInfo,
                        new IBannerAdLoadTask.AdLoadListener() {
                            @Override
                            public void onAdLoadSuccess(AdSession session, AdInfo info, IBannerAdWrapper adWrapper) {
                                attempt.onLoaded(adWrapper);
                            }

                            @Override
                            public void onAdLoadFailure(AdSession session, AdInfo info, String errorMessage) {
                                attempt.onFailed(errorMessage);
                            }
                        });
                // load runs after the attempt has registered itself. A task that fails at once,
                // such as EmptyBannerAdTask, therefore moves the loader to the next ad info before
                // startTask returns.
                task.load(context);
                // This is what SequentialAdLoader runs to stop the task when it cancels an attempt
                // that is still loading.
                return task::destroy;
            }
        };
    }

    /**
     * Puts the placement's preloaded banner, or a newly loaded one, into the container in place of
     * its children.
     */
    public void showAd(Activity activity, final ViewGroup container, final String placement,
                       final BannerListener listener, final String extra) {
        // remove, not get, so a preloaded banner goes into at most one container; the next showAd
        // for this placement loads anew unless preloadAd runs again.
        IBannerAdWrapper preloadedAd = preloadedAds.remove(placement);
        if (preloadedAd != null) {
            attach(container, preloadedAd, placement, listener, extra);
            return;
        }

        load(activity, placement, extra, new SequentialAdLoader.Listener<IBannerAdWrapper>() {
            @Override
            public void onAdLoaded(IBannerAdWrapper ad, AdInfo adInfo, int index) {
                attach(container, ad, placement, listener, extra);
            }

            @Override
            public void onAdLoadFailure(AdInfo lastAdInfo) {
                // lastAdInfo is null when the session had no ad infos, as with the empty fallback
                // config, so the listener then gets a null provider.
                String platform = lastAdInfo == null ? null : lastAdInfo.platform();
                listener.onAdLoadFailure(placement, platform, FORMAT);
            }
        });
    }

    /**
     * Loads one banner for the placement's next show, unless it holds one or is already loading.
     */
    public void preloadAd(Activity activity, final String placement) {
        // Set.add returns false when the placement is already loading, so this single check both
        // tests and marks it. Example: a second preloadAd call made before the first load ends
        // returns here.
        if (preloadedAds.containsKey(placement) || !preloadingPlacements.add(placement)) return;

        // The session gets an empty extra; when the banner is later shown, attach reports the
        // showAd caller's extra instead.
        load(activity, placement, "", new SequentialAdLoader.Listener<IBannerAdWrapper>() {
            @Override
            public void onAdLoaded(IBannerAdWrapper ad, AdInfo adInfo, int index) {
                preloadingPlacements.remove(placement);
                preloadedAds.put(placement, ad);
            }

            @Override
            public void onAdLoadFailure(AdInfo lastAdInfo) {
                preloadingPlacements.remove(placement);
            }
        });
    }

    /**
     * With no stored config the session has no ad infos, so the load fails at once.
     */
    private void load(final Activity activity, final String placement, final String extra,
                      final SequentialAdLoader.Listener<IBannerAdWrapper> listener) {
        // The activity is the owner, so the config callback, and with it the whole load, is
        // dropped if the activity is gone. A null config becomes an empty one, so the listener
        // still gets a failure.
        adConfigLoader.load(activity, placement, adConfig -> loader.load(activity,
                new AdSession(UUID.randomUUID().toString(),
                        adConfig != null ? adConfig : AdConfig.createEmptyAdConfig(placement, FORMAT), extra),
                listener));
    }

    private void attach(ViewGroup container, IBannerAdWrapper ad, final String placement,
                        final BannerListener listener, final String extra) {
        // The platform is taken from the banner's own AdInfo, so click and load reports name the
        // network that served this banner.
        final String platform = ad.getAdInfo().platform();
        ad.setInteractionListener(() -> listener.onAdClicked(placement, platform, FORMAT, extra));
        // Clearing first leaves the container holding only this banner's view.
        container.removeAllViews();
        container.addView(ad.getView());
        // Reported only after the view is in the container, for both preloaded and newly loaded
        // banners.
        listener.onAdLoaded(ad, placement, platform, FORMAT, extra);
    }

    public interface BannerListener {
        void onAdLoaded(IBannerAdWrapper wrapper, String placement, String provider, String adType,
                        String adExtra);

        void onAdLoadFailure(String placement, String provider, String adType);

        void onAdClicked(String placement, String provider, String adType, String adExtra);
    }
}
