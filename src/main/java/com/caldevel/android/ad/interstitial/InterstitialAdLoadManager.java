/*
 * Loads one interstitial ad for a session by starting a load for every AdInfo in list order, where
 * a lower index means higher priority, and hands the caller the best result. Each ad's progress is
 * kept per index in an AdLoadingSession. A success is delivered only once every higher-priority
 * entry has finished; until then it waits in the shared adCache. Failures and timeouts are checked
 * for a waiting lower-priority success, and the listener gets a failure once every entry has
 * finished without one. Each finished load and each timeout is logged through EventManager.
 */
package com.caldevel.android.ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import com.caldevel.android.ad.GlobalAdManager;
import com.caldevel.android.ad.base.AdLoadingSession;
import com.caldevel.android.ad.base.AdLoadingSession.AdLoadingStatus;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad.interstitial.ad_wrapper.IInterstitialAdWrapper;
import com.caldevel.android.ad.interstitial.task.IInterstitialAdLoadTask;
import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.models.AdInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class InterstitialAdLoadManager {

    private final EventManager eventManager;
    private final GlobalAdManager globalAdManager;
    private final Handler mainHandler;
    /**
     * Shared map of loaded wrappers by AdInfo: successes not handed to the listener are parked
     * here, and loadAd reuses a ready one instead of loading again.
     */
    private final WeakHashMap<AdInfo, IInterstitialAdWrapper> adCache;

    /**
     * Pending tasks by random id; an id being present means that task's result still counts for
     * its session, and a timeout removes it.
     */
    private final WeakHashMap<String, IInterstitialAdLoadTask> loadTaskMap = new WeakHashMap<>();

    public InterstitialAdLoadManager(EventManager eventManager, GlobalAdManager globalAdManager,
                                     Handler mainHandler, WeakHashMap<AdInfo, IInterstitialAdWrapper> adCache) {
        this.eventManager = eventManager;
        this.globalAdManager = globalAdManager;
        this.mainHandler = mainHandler;
        this.adCache = adCache;
    }

    public void loadAd(Activity activity, AdSession adSession, AdLoadListener listener) {
        List<AdInfo> adInfos = adSession.getAdInfos();

        // With nothing to load, the failure is reported at once and no loading session is created.
        if (adInfos.isEmpty()) {
            listener.onAdLoadFailure(adSession);
            return;
        }

        AdLoadingSession loadingSession = new AdLoadingSession(adSession.getSessionId(), adSession.getAdConfig());

        for (int i = 0; i < adInfos.size(); i++) {
            AdInfo adInfo = adInfos.get(i);
            IInterstitialAdWrapper wrapper = adCache.get(adInfo);
            // A ready cached wrapper counts as a success at this index with no new load, and it
            // leaves the cache first so it cannot be handed out twice; later entries still start
            // their own loads.
            if (wrapper != null && wrapper.isReady()) {
                adCache.remove(adInfo);
                handleLoadingSuccess(loadingSession, adSession, i, adInfo, wrapper, listener);
                continue;
            } else if (wrapper != null) {
                // An expired wrapper is released here, before a new load can replace it.
                adCache.remove(adInfo);
                wrapper.destroy();
            }

            long loadStartTime = SystemClock.uptimeMillis();

            logLoadStartEvent(adSession, adInfo, i);

            // A fresh id per task lets its callbacks tell whether the task was timed out or
            // destroyed before they fired.
            String taskId = UUID.randomUUID().toString();
            int index = i;

            // A timeout of zero or less posts nothing, so the entry stays LOADING until its task
            // reports back.
            Runnable timeoutCallback = adSession.getTimeoutInMillis() > 0
                    ? () -> handleLoadingTimeout(loadingSession, adSession, taskId, loadStartTime, index, adInfo, listener)
                    : null;

            if (timeoutCallback != null) {
                mainHandler.postDelayed(timeoutCallback, adSession.getTimeoutInMillis());
            }

            IInterstitialAdLoadTask task = globalAdManager.createInterstitialAdTask(adSession, adInfo,
                    new IInterstitialAdLoadTask.AdLoadListener() {
                        @Override
                        public void onAdLoadSuccess(AdSession session, AdInfo adInfo, IInterstitialAdWrapper adWrapper) {
                            adWrapper.setAdInfoIndex(index);
                            // When the id is gone, the session has already counted this task as
                            // timed out, so the ad is only parked in adCache for a later loadAd.
                            if (loadTaskMap.containsKey(taskId)) {
                                handleLoadingSuccess(loadingSession, adSession, index, adInfo, adWrapper, listener);
                                long loadFinishedTime = SystemClock.uptimeMillis();
                                logLoadSuccessEvent(session, adInfo, index, loadFinishedTime - loadStartTime);
                                loadTaskMap.remove(taskId);

                                // The pending timeout is cancelled so it cannot later mark this
                                // index as failed.
                                if (timeoutCallback != null) {
                                    mainHandler.removeCallbacks(timeoutCallback);
                                }
                            } else {
                                adCache.put(adInfo, adWrapper);
                            }
                        }

                        @Override
                        public void onAdLoadFailure(AdSession adSession, AdInfo adInfo, String errorMessage) {
                            // A failure arriving after the timeout is ignored, because the timeout
                            // already recorded it.
                            if (loadTaskMap.containsKey(taskId)) {
                                handleLoadingFailure(loadingSession, adSession, index, listener);

                                long loadFinishedTime = SystemClock.uptimeMillis();

                                logLoadFailureEvent(adSession, adInfo, errorMessage, index, loadFinishedTime - loadStartTime);

                                loadTaskMap.remove(taskId);

                                if (timeoutCallback != null) {
                                    mainHandler.removeCallbacks(timeoutCallback);
                                }
                            }
                        }
                    });

            // The task is registered before load starts, so a callback fired during load still
            // finds its id.
            loadTaskMap.put(taskId, task);
            task.load(activity);
        }
    }

    /**
     * A timeout counts as a failure at its index; removing the id turns any later success into a
     * cache refill.
     */
    private void handleLoadingTimeout(AdLoadingSession loadingSession, AdSession adSession,
                                      String taskId, long loadStartTime, int index, AdInfo adInfo, AdLoadListener listener) {
        handleLoadingFailure(loadingSession, adSession, index, listener);
        loadTaskMap.remove(taskId);
        logLoadTimeoutEvent(adSession, adInfo, index, SystemClock.uptimeMillis() - loadStartTime);
    }

    /**
     * Marks this index failed and checks whether that unblocks a waiting lower-priority success or
     * ends the session.
     */
    private void handleLoadingFailure(AdLoadingSession loadingSession, AdSession adSession,
                                      int index, AdLoadListener listener) {
        loadingSession.setLoadingStatus(index, AdLoadingSession.AdLoadingStatus.LOAD_FAILURE);

        // Once a result has been delivered or failure reported, the total status is no longer
        // LOADING, so later results cannot produce a second callback.
        if (loadingSession.getTotalStatus() != AdLoadingSession.AdLoadingStatus.LOADING) {
            return;
        }

        // Example: index 1 succeeded and was parked while index 0 was loading; index 0 now fails,
        // so index 1's cached wrapper is taken out and delivered.
        if (hasHigherTasksFinished(loadingSession, index)) {
            IInterstitialAdWrapper wrapper = checkCurrentAdWrapper(loadingSession);
            if (wrapper != null) {
                adCache.remove(wrapper.getAdInfo());

                loadingSession.setTotalStatus(AdLoadingSession.AdLoadingStatus.LOAD_SUCCESS);
                listener.onAdLoaded(adSession, wrapper.getAdInfo(), wrapper);
                return;
            }
        }

        // Reached when no success is waiting; failure is reported only when no entry is still
        // LOADING.
        if (hasAllTasksFinished(loadingSession)) {
            loadingSession.setTotalStatus(AdLoadingSession.AdLoadingStatus.LOAD_FAILURE);
            listener.onAdLoadFailure(adSession);
        }
    }

    /**
     * Scans in priority order and returns the cached wrapper of the first success, or null if an
     * earlier entry is still loading or nothing succeeded.
     */
    private IInterstitialAdWrapper checkCurrentAdWrapper(AdLoadingSession loadingSession) {
        for (int i = 0; i < loadingSession.getAdInfos().size(); i++) {
            AdLoadingStatus status = loadingSession.getLoadingStatus(i);
            AdInfo adInfo = loadingSession.getAdInfos().get(i);
            if (status == AdLoadingStatus.LOADING) {
                return null;
            } else if (status == AdLoadingStatus.LOAD_SUCCESS) {
                return adCache.get(adInfo);
            }
        }

        return null;
    }

    /**
     * Marks this index succeeded and either delivers the wrapper or parks it in adCache.
     */
    private void handleLoadingSuccess(AdLoadingSession loadingSession, AdSession adSession, int index,
                                      AdInfo adInfo, IInterstitialAdWrapper adWrapper, AdLoadListener listener) {

        loadingSession.setLoadingStatus(index, AdLoadingSession.AdLoadingStatus.LOAD_SUCCESS);

        // The session is already decided, so the ad is kept for a later request.
        if (loadingSession.getTotalStatus() != AdLoadingSession.AdLoadingStatus.LOADING) {
            adCache.put(adInfo, adWrapper);
            return;
        }

        // Example: index 0 succeeds while index 2 is still loading; nothing outranks it, so it is
        // delivered at once.
        if (hasHigherTasksFinished(loadingSession, index)) {
            loadingSession.setTotalStatus(AdLoadingSession.AdLoadingStatus.LOAD_SUCCESS);
            listener.onAdLoaded(adSession, adInfo, adWrapper);
            return;
        }

        // A higher-priority entry is still loading; the failure path picks this wrapper up through
        // checkCurrentAdWrapper if those entries fail.
        adCache.put(adInfo, adWrapper);
    }

    /**
     * True when no entry before index is still LOADING; index 0 has nothing above it.
     */
    private boolean hasHigherTasksFinished(AdLoadingSession loadingSession, int index) {
        if (index == 0) return true;

        for (int i = 0; i < index; i++) {
            AdLoadingStatus status = loadingSession.getLoadingStatus(i);
            if (status == AdLoadingStatus.LOADING) {
                return false;
            }
        }

        return true;
    }

    private boolean hasAllTasksFinished(AdLoadingSession loadingSession) {
        for (int i = 0; i < loadingSession.getAdInfos().size(); i++) {
            AdLoadingStatus status = loadingSession.getLoadingStatus(i);
            if (status == AdLoadingStatus.LOADING) {
                return false;
            }
        }

        return true;
    }

    /**
     * Destroys every task still pending and forgets them; wrappers already parked in adCache are
     * left there.
     */
    public void destroy() {
        for (String taskId : loadTaskMap.keySet()) {
            IInterstitialAdLoadTask task = loadTaskMap.get(taskId);

            if (task != null) {
                task.destroy();
            }
        }

        loadTaskMap.clear();
    }

    /**
     * Duration runs from load start to the success callback.
     */
    private void logLoadSuccessEvent(AdSession adSession, AdInfo adInfo, int index, long duration) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("event", "ad_load_success");
        properties.put("placement", adSession.getPlacement());
        properties.put("format", adSession.getFormat());
        properties.put("platform", adInfo.platform());
        properties.put("unit_id", adInfo.unitId());
        properties.put("ad_info_index", index);
        properties.put("duration_in_millis", duration);
        eventManager.logEvent("ad_event", properties);
    }

    private void logLoadFailureEvent(AdSession adSession, AdInfo adInfo, String errorMsg, int index, long duration) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("event", "ad_load_failure");
        properties.put("message", errorMsg);
        properties.put("placement", adSession.getPlacement());
        properties.put("format", adSession.getFormat());
        properties.put("platform", adInfo.platform());
        properties.put("unit_id", adInfo.unitId());
        properties.put("ad_info_index", index);
        properties.put("duration_in_millis", duration);
        eventManager.logEvent("ad_event", properties);
    }

    /**
     * Duration is taken when the timeout fires, so it is close to the configured timeout.
     */
    private void logLoadTimeoutEvent(AdSession adSession, AdInfo adInfo, int index, long duration) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("event", "ad_load_timeout");
        properties.put("placement", adSession.getPlacement());
        properties.put("format", adSession.getFormat());
        properties.put("platform", adInfo.platform());
        properties.put("unit_id", adInfo.unitId());
        properties.put("ad_info_index", index);
        properties.put("duration_in_millis", duration);
        eventManager.logEvent("ad_event", properties);
    }

    /**
     * Logged before the load or timeout starts, so it carries no duration.
     */
    private void logLoadStartEvent(AdSession adSession, AdInfo adInfo, int index) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("event", "ad_load_start");
        properties.put("placement", adSession.getPlacement());
        properties.put("format", adSession.getFormat());
        properties.put("platform", adInfo.platform());
        properties.put("unit_id", adInfo.unitId());
        properties.put("ad_info_index", index);
        eventManager.logEvent("ad_event", properties);
    }

    /**
     * Each loadAd call gets at most one of these callbacks.
     */
    public interface AdLoadListener {
        void onAdLoaded(AdSession adSession, AdInfo adInfo, IInterstitialAdWrapper adWrapper);

        void onAdLoadFailure(AdSession adSession);
    }
}
