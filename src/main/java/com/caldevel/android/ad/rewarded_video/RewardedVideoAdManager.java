/*
 * Runs rewarded video ads for each placement. It keeps each placement's ad config fresh by timing
 * its last fetch, sends preloads to a preload manager and on-demand loads to a request manager,
 * and shows whichever ad wrapper comes back. showAd builds a session, marks it LOADING and
 * refetches the config if it is stale. It then takes a preloaded ad from the cache or posts a
 * request on the main thread, and handleLoadSuccess moves the session to PLAYING and forwards
 * show, click and dismiss events to the caller. stopLoading acts only on the session from the
 * latest showAd, and each step is logged as an "ad_flow" event.
 */
package com.caldevel.android.ad.rewarded_video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.caldevel.android.ad.GlobalAdManager;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad.data.AdPreferencesManager;
import com.caldevel.android.ad.rewarded_video.ad_wrapper.IRewardedVideoAdWrapper;
import com.caldevel.android.api.BuzzBreakException;
import com.caldevel.android.api.BuzzBreakTask;
import com.caldevel.android.api.BuzzBreakTaskExecutor;
import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.models.AdConfig;
import com.caldevel.android.models.AdInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class RewardedVideoAdManager {

    /**
     * Main-looper handler, also given to both sub-managers; fresh ad requests are posted on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BuzzBreakTaskExecutor buzzBreakTaskExecutor;
    private final EventManager eventManager;
    private final PreloadRewardedVideoAdManager preloadManager;
    private final RequestRewardedVideoAdManager requestManager;
    private final AdPreferencesManager preferencesManager;
    /**
     * Placement to uptime millis of the last successful config fetch by this instance. Only the
     * success callbacks write it, so after a failed fetch the placement still counts as expired
     * and the next call fetches again.
     */
    private final Map<String, Long> adConfigLoadingTimeMap = new HashMap<>();
    /**
     * Session from the most recent showAd. stopLoading acts on this one only, so once a newer
     * showAd replaces it, an earlier session still loading can no longer be cancelled.
     */
    private AdSession adSession;
    /**
     * Listener from the latest showAd, read here only by stopLoading for its cancel callback.
     */
    private RewardedVideoListener listener;
    /**
     * Wrappers keyed weakly by AdInfo. The same map instance goes to both sub-managers, so
     * wrappers they put in are destroyed by destroy() here.
     */
    private final WeakHashMap<AdInfo, IRewardedVideoAdWrapper> adCache = new WeakHashMap<>();


    /**
     * The context is passed on to the two sub-managers and not kept in this class.
     */
    public RewardedVideoAdManager(Context context, BuzzBreakTaskExecutor buzzBreakTaskExecutor,
                           AdPreferencesManager preferencesManager,
                           EventManager eventManager, GlobalAdManager globalAdManager) {

        this.buzzBreakTaskExecutor = buzzBreakTaskExecutor;
        this.preferencesManager = preferencesManager;
        this.eventManager = eventManager;
        this.preloadManager = new PreloadRewardedVideoAdManager(context, eventManager, globalAdManager, mainHandler, adCache);
        this.requestManager = new RequestRewardedVideoAdManager(context, eventManager, globalAdManager, mainHandler, adCache);
    }

    /**
     * Uses the stored config either way, so a failed fetch still preloads from an older saved
     * config if one exists.
     */
    public void preloadAd(final String placement) {

        if(hasAdConfigExpired(placement)) {
            // get config from remote
            getAdConfig(placement, new GetAdConfigListener() {
                @Override
                public void onGetAdConfigSucceeded(String response) {
                    // success
                    persistConfigs(placement, response);

                    // Set only after the new config is persisted, so hasAdConfigExpired pairs this
                    // time with that config.
                    adConfigLoadingTimeMap.put(placement, SystemClock.uptimeMillis());
                    // preload
                    doPreload(placement, preferencesManager.getAdConfigWithPlacement(placement));
                }

                @Override
                public void onGetAdConfigFailed(String message) {
                    // fail to get config
                    doPreload(placement, preferencesManager.getAdConfigWithPlacement(placement));
                }
            });
        } else {
            doPreload(placement, preferencesManager.getAdConfigWithPlacement(placement));
        }
    }

    private void doPreload(final String placement, final AdConfig adConfig) {

        // Without any ad infos there is nothing to try, so nothing is preloaded.
        if (adConfig == null || adConfig.adInfos().isEmpty()) return;

        String sessionId = UUID.randomUUID().toString();

        // Preload sessions get an empty extra and are not stored in the adSession field, so
        // stopLoading cannot cancel them.
        AdSession adSession = new AdSession(sessionId, adConfig, "");

        preloadManager.preload(placement, adSession);
    }

    /**
     * Both callbacks are dropped if the activity has been garbage collected, and the caller then
     * hears neither success nor failure.
     */
    private void doRequestAd(WeakReference<Activity> weakReference, final String placement, final AdSession adSession, final RewardedVideoListener listener) {

        requestManager.request(placement, adSession, new RequestRewardedVideoAdManager.RequestListener() {
            @Override
            public void onAdLoaded(String placement, AdSession adSession, final IRewardedVideoAdWrapper adWrapper) {

                if (weakReference.get() == null) return;

                logLoadSuccessFlow(adSession, adWrapper.getAdInfo(), adWrapper.getAdInfoIndex());
                handleLoadSuccess(weakReference, adWrapper, adSession, listener);
            }

            @Override
            public void onAdLoadFailure(String placement, String sessionId) {
                if (weakReference.get() == null) return;
                // Reports the session id given by the request manager, with the extra taken from
                // this session.
                listener.onAdLoadFailure(placement,  sessionId, adSession.getExtra());
                logLoadFailureFlow(placement,  sessionId);
            }
        });
    }

    /**
     * A fresh session id is made per call and logged as "start" before any config or ad work, so
     * every later event for this call shares it.
     */
    public void showAd(final Activity activity, final String placement, final RewardedVideoListener listener, String extra) {

        final String sessionId = UUID.randomUUID().toString();
        logStartFlow(placement, sessionId);
        final WeakReference<Activity> weakReferenceActivity = new WeakReference<>(activity);

        // Without a stored config, an empty config for this placement stands in until a fetch or
        // the cached one fills the session.
        AdConfig adConfig = preferencesManager.getAdConfigWithPlacement(placement) != null
                ? preferencesManager.getAdConfigWithPlacement(placement)
                : AdConfig.createEmptyAdConfig(placement, "rewarded_video_ad");

        if (adConfig == null) return;

        // The session is set to LOADING before the config fetch, so a stopLoading during the fetch
        // can move it to IDLE and the callbacks below then skip fetching the ad. The callbacks
        // continue this call's own session, not whichever one is stored last.
        final AdSession adSession = new AdSession(sessionId, adConfig, extra);
        // The field and listener are set before any async work, so stopLoading can cancel this
        // session while the config fetch is still running.
        this.adSession = adSession;
        adSession.setAdStatus(AdSession.AdStatus.LOADING);
        this.listener = listener;

        // With a fresh config, the fetch runs at once inside this call instead of waiting on the
        // network task.
        if (hasAdConfigExpired(placement)) {

            // Make request to api
            getAdConfig(placement, new GetAdConfigListener() {
                @Override
                public void onGetAdConfigSucceeded(String response) {

                    // Save adConfig if succeeds
                    persistConfigs(placement, response);

                    adConfigLoadingTimeMap.put(placement, SystemClock.uptimeMillis());

                    // Check if the ad session is valid
                    if (adSession.getAdStatus() == AdSession.AdStatus.LOADING) {
                        // A fetch that succeeds after a cancel does nothing beyond saving the
                        // config and its time.
                        handleFetchAdAfterGetAdConfig(weakReferenceActivity, placement, adSession, extra, listener);
                    }
                }

                @Override
                public void onGetAdConfigFailed(String message) {
                    // Check if the ad session is valid
                    if (adSession.getAdStatus() == AdSession.AdStatus.LOADING) {
                        // On failure the flow still goes on, using whatever config was stored
                        // earlier.
                        handleFetchAdAfterGetAdConfig(weakReferenceActivity, placement, adSession, extra, listener);
                    }
                }
            });
        } else {
            doFetchAd(weakReferenceActivity, placement, adSession, listener, extra);
        }
    }

    public void destroy() {
        // Each cached wrapper is destroyed before the map is cleared; entries whose keys were
        // already collected are gone and are not visited.
        for (AdInfo adInfo: adCache.keySet()) {
            IRewardedVideoAdWrapper wrapper = adCache.get(adInfo);
            if (wrapper != null) {
                wrapper.destroy();
            }
        }

        adCache.clear();

        preloadManager.destroy();
        requestManager.destroy();
    }

    private void persistConfigs(final String placement, String adConfigs) {
        preferencesManager.setAdConfigWithPlacement(placement, adConfigs);
    }

    /**
     * Runs after a config fetch. Unlike doFetchAd, it marks the session LOAD_FAILED when the
     * stored config has no ad infos, so a later stopLoading ignores it.
     */
    private void handleFetchAdAfterGetAdConfig(WeakReference<Activity> weakReference, final String placement, final AdSession adSession, String extra, RewardedVideoListener listener) {

        final AdConfig adConfig = preferencesManager.getAdConfigWithPlacement(placement);

        if (adConfig == null || adConfig.adInfos().isEmpty()) {
            adSession.setAdStatus(AdSession.AdStatus.LOAD_FAILED);
            listener.onAdLoadFailure(placement, adSession.getSessionId(), extra);
            return;
        }

        // The session's config is replaced by the stored one, which may be the config just
        // fetched.
        adSession.setAdConfig(adConfig);

        // A preloaded ad, if any, is used first; its index and info feed the cache log.
        final IRewardedVideoAdWrapper adWrapper = preloadManager.getCachedAd(placement);

        // If no ads are left, go to request a new ad
        if (adWrapper == null) {
            logEmptyCacheFlow(placement,  adSession.getSessionId());
            // Posted to the main looper rather than called directly, so the request starts on the
            // main thread whatever thread this callback ran on.
            mainHandler.post(() -> doRequestAd(weakReference, placement, adSession, listener));
        } else {
            handleLoadSuccess(weakReference, adWrapper, adSession, listener);
            // Logged after handleLoadSuccess, and logged even if that method returned early.
            logCacheAvailableFlow(adSession, adWrapper.getAdInfo(), adWrapper.getAdInfoIndex());
        }
    }

    /**
     * Same path as handleFetchAdAfterGetAdConfig for a config that is still fresh, but it reports
     * a missing config without changing the session status.
     */
    private void doFetchAd(WeakReference<Activity> weakReference, final String placement, final AdSession adSession, final RewardedVideoListener listener, String extra) {

        AdConfig adConfig = preferencesManager.getAdConfigWithPlacement(placement);

        if (adConfig == null || adConfig.adInfos().isEmpty()) {
            listener.onAdLoadFailure(placement, adSession.getSessionId(), extra);

            return;
        }

        adSession.setAdConfig(adConfig);

        IRewardedVideoAdWrapper adWrapper = preloadManager.getCachedAd(placement);

        // If no ads are left, go to request a new ad
        if (adWrapper == null) {
            logEmptyCacheFlow(placement,  adSession.getSessionId());
            mainHandler.post(() -> doRequestAd(weakReference, placement, adSession, listener));
        } else {
            handleLoadSuccess(weakReference, adWrapper, adSession, listener);
            logCacheAvailableFlow(adSession, adWrapper.getAdInfo(), adWrapper.getAdInfoIndex());
        }
    }


    /**
     * Shows only if the activity is still alive and the session is still LOADING. So a cancelled
     * session, or one already playing, never shows an ad.
     */
    private void handleLoadSuccess(WeakReference<Activity> weakReference, final IRewardedVideoAdWrapper adWrapper, final AdSession adSession, final RewardedVideoListener listener) {

        if (weakReference.get() == null || adSession.getAdStatus() != AdSession.AdStatus.LOADING) return;

        // PLAYING is set before show, so a stopLoading during playback does nothing.
        adSession.setAdStatus(AdSession.AdStatus.PLAYING);
        // The wrapper gets the session before show so its callbacks carry this session's
        // placement, id and extra.
        adWrapper.setAdSession(adSession);

        adWrapper.show(weakReference.get(), new IRewardedVideoAdWrapper.InteractionListener() {
            @Override
            public void onAdDismissed(AdSession adSession, AdInfo adInfo, boolean isCompleted) {
                listener.onAdDismissed(adSession.getPlacement(), adSession.getSessionId(), adSession.getExtra(), adInfo.platform(), isCompleted);
                logDismissFlow(adSession, adInfo, isCompleted, adWrapper.getAdInfoIndex());
            }

            @Override
            public void onAdClicked(AdSession adSession, AdInfo adInfo) {
                listener.onAdClicked(adSession.getPlacement(), adSession.getSessionId(), adSession.getExtra(), adInfo.platform());
                logClickFlow(adSession, adInfo, adWrapper.getAdInfoIndex());
            }

            @Override
            public void onAdShow(AdSession adSession, AdInfo adInfo) {
                // The caller's onAdLoaded fires on impression, not when the ad finishes loading.
                listener.onAdLoaded(adSession.getPlacement(), adSession.getSessionId(), adSession.getExtra(), adInfo.platform());
                logImpressionFlow(adSession, adInfo, adWrapper.getAdInfoIndex());
            }
        });
    }

    /**
     * Only a LOADING session is moved to IDLE. For example, after PLAYING or LOAD_FAILED there is
     * no cancel callback and no log.
     */
    public void stopLoading() {
        if (adSession == null) {
            return;
        }

        if (adSession.getAdStatus() == AdSession.AdStatus.LOADING) {
            // IDLE makes the pending config callbacks and handleLoadSuccess skip this session.
            adSession.setAdStatus(AdSession.AdStatus.IDLE);
            if (listener != null) {
                listener.onAdLoadCanceled(adSession.getPlacement(), adSession.getSessionId(), adSession.getExtra());
            }
            logCancelFlow(adSession.getPlacement(), adSession.getSessionId());
        }
    }

    /**
     * The dismiss event records whether the video was completed and which ad info index was shown.
     */
    private void logDismissFlow(AdSession adSession, AdInfo adInfo, boolean isCompleted, int adIndex) {
        Map<String, Object> params = getBaseEventEntries(adSession.getPlacement(), adSession.getSessionId());
        params.put("flow_step", "dismiss");

        params.put("platform", adInfo.platform());
        params.put("unit_id", adInfo.unitId());
        params.put("is_completed", isCompleted);
        params.put("ad_info_index", adIndex);

        eventManager.logEvent("ad_flow", params);
    }

    private void logStartFlow(String placement, String sessionId) {
        Map<String, Object> params = getBaseEventEntries(placement, sessionId);
        params.put("flow_step", "start");

        eventManager.logEvent("ad_flow", params);
    }

    /**
     * Logged when no preloaded ad exists and a live request is about to start.
     */
    private void logEmptyCacheFlow (String placement, String sessionId) {
        Map<String, Object> params = getBaseEventEntries(placement, sessionId);
        params.put("flow_step", "empty_cache");

        eventManager.logEvent("ad_flow", params);
    }

    /**
     * Logged when a preloaded ad was taken from the cache for this session.
     */
    private void logCacheAvailableFlow(AdSession adSession, AdInfo adInfo, int currentRequestIndex) {
        Map<String, Object> params = getBaseEventEntries(adSession.getPlacement(), adSession.getSessionId());
        params.put("flow_step", "cache_available");

        params.put("platform", adInfo.platform());
        params.put("unit_id", adInfo.unitId());
        params.put("ad_info_index", currentRequestIndex);

        eventManager.logEvent("ad_flow", params);
    }

    private void logLoadSuccessFlow(AdSession adSession, AdInfo adInfo, int currentRequestIndex) {
        Map<String, Object> params = getBaseEventEntries(adSession.getPlacement(), adSession.getSessionId());
        params.put("flow_step", "load_success");

        params.put("platform", adInfo.platform());
        params.put("unit_id", adInfo.unitId());
        params.put("ad_info_index", currentRequestIndex);

        eventManager.logEvent("ad_flow", params);
    }

    /**
     * Logged after the caller's failure callback, with the request manager's session id.
     */
    private void logLoadFailureFlow (String placement, String sessionId) {
        Map<String, Object> params = getBaseEventEntries(placement, sessionId);
        params.put("flow_step", "load_failure");

        eventManager.logEvent("ad_flow", params);
    }

    private void logImpressionFlow(AdSession adSession, AdInfo adInfo, int currentRequestIndex) {
        Map<String, Object> params = getBaseEventEntries(adSession.getPlacement(), adSession.getSessionId());
        params.put("flow_step", "impression");

        params.put("platform", adInfo.platform());
        params.put("unit_id", adInfo.unitId());
        params.put("ad_info_index", currentRequestIndex);

        eventManager.logEvent("ad_flow", params);
    }

    private void logClickFlow(AdSession adSession, AdInfo adInfo, int currentRequestIndex) {
        Map<String, Object> params = getBaseEventEntries(adSession.getPlacement(), adSession.getSessionId());
        params.put("flow_step", "click");

        params.put("platform", adInfo.platform());
        params.put("unit_id", adInfo.unitId());
        params.put("ad_info_index", currentRequestIndex);


        eventManager.logEvent("ad_flow", params);
    }

    /**
     * Builds a new mutable map each call, so each log method can add its own step keys without
     * touching the others.
     */
    private Map<String, Object> getBaseEventEntries(String placement, String adSessionId) {

        Map<String, Object> params = new HashMap<>();

        params.put("placement", placement);
        params.put("format", "rewarded_video_ad");
        params.put("ad_session_id", adSessionId);

        return params;
    }

    private void logCancelFlow(String placement, String sessionId) {
        Map<String, Object> params = getBaseEventEntries(placement, sessionId);
        params.put("flow_step", "cancel");

        eventManager.logEvent("ad_flow", params);
    }

    /**
     * True when this instance never fetched the placement, when the stored config is missing, or
     * when its period is zero or less. For example, with a period of 600000 and a fetch at uptime
     * 1000000, it is false at 1500000 (500000 is not above 600000) and true at 1700000. Uptime
     * stops during deep sleep, so sleep time does not count toward expiry.
     */
    private boolean hasAdConfigExpired(String placement) {

        // Didn't contain placement
        if (!adConfigLoadingTimeMap.containsKey(placement)) {
            return true;
        }

        AdConfig adConfig = preferencesManager.getAdConfigWithPlacement(placement);
        Long loadingTime = adConfigLoadingTimeMap.get(placement);

        if (loadingTime == null || adConfig == null || adConfig.expiredPeriodInMillis() <= 0) {
            return true;
        }

        return SystemClock.uptimeMillis() - loadingTime > adConfig.expiredPeriodInMillis();
    }

    /**
     * Runs the fetch on the shared task executor; the result comes back through the listener.
     */
    private void getAdConfig(final String placement, GetAdConfigListener listener) {
        buzzBreakTaskExecutor.execute(new GetAdConfigTask(listener, placement));
    }

    /**
     * Callbacks to the caller, all keyed by placement, session id and extra. onAdLoadCanceled
     * comes only from stopLoading.
     */
    public interface RewardedVideoListener {
        void onAdLoaded(String placement, String adSessionId, String extra, String platform);

        void onAdDismissed(String placement, String adSessionId, String extra, String platform, boolean isComplete);

        void onAdLoadCanceled(String placement, String adSessionId, String extra);

        void onAdLoadFailure(String placement, String adSessionId, String extra);

        void onAdClicked(String placement, String adSessionId, String extra, String platform);
    }

    private interface GetAdConfigListener {
        void onGetAdConfigSucceeded(String response);
        void onGetAdConfigFailed(String message);
    }

    /**
     * Fetches the raw config string for one placement in the "rewarded_video_ad" format, and hands
     * the result or failure to its listener.
     */
    private static class GetAdConfigTask extends BuzzBreakTask<String> {
        private final GetAdConfigListener listener;
        private final String placement;

        private GetAdConfigTask(GetAdConfigListener listener, String placement) {
            super(null);
            this.listener = listener;
            this.placement = placement;
        }

        @Override
        protected String run() throws BuzzBreakException {
            return getBuzzBreak().getAdConfig(placement, "rewarded_video_ad");
        }

        @Override
        protected void onSucceeded(String data) {
            listener.onGetAdConfigSucceeded(data);
        }

        @Override
        protected void onFailed(BuzzBreakException exception) {
            // Only the exception's message is passed on; both callers in this class ignore it.
            listener.onGetAdConfigFailed(exception.getMessage());
        }
    }
}
