package com.caldevel.android.ad.base;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.models.AdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tries a session's ad infos one at a time in priority order, each with the session's timeout
 * (zero or less: none), and reports the first ad loaded or, once every one has failed, the failure.
 * Logs "ad_event" events as InterstitialAdLoadManager does.
 */
public abstract class SequentialAdLoader<W> {

    private final EventManager eventManager;
    private final Handler mainHandler;
    /**
     * Ads that finished loading after their attempt timed out, keyed by ad info; a later load of
     * the same ad info takes one from here instead of loading again.
     */
    private final Map<AdInfo, W> adCache;
    /**
     * Attempts whose task has not called back yet, so destroy() can stop them.
     */
    private final Set<Attempt> attempts = new HashSet<>();

    protected SequentialAdLoader(EventManager eventManager, Handler mainHandler, Map<AdInfo, W> adCache) {
        this.eventManager = eventManager;
        this.mainHandler = mainHandler;
        this.adCache = adCache;
    }

    /**
     * Creates and loads the task of one ad info, which reports to the attempt; returns what stops
     * that task.
     */
    protected abstract Runnable startTask(Context context, AdSession adSession, AdInfo adInfo, Attempt attempt);

    /**
     * Calls share this loader's cache and its set of running attempts.
     */
    public void load(Context context, AdSession adSession, Listener<W> listener) {
        loadFrom(context, adSession, 0, listener);
    }

    private void loadFrom(Context context, AdSession adSession, int index, Listener<W> listener) {
        List<AdInfo> adInfos = adSession.getAdInfos();

        // Past the last ad info, the whole session has failed. For example, with 3 ad infos, index
        // 3 reports adInfos.get(2); with none, index 0 reports null.
        if (index >= adInfos.size()) {
            listener.onAdLoadFailure(index == 0 ? null : adInfos.get(index - 1));
            return;
        }

        AdInfo adInfo = adInfos.get(index);
        // A banner kept from a timed-out attempt is handed out once and removed. No event is
        // logged for it.
        W cachedAd = adCache.remove(adInfo);
        if (cachedAd != null) {
            listener.onAdLoaded(cachedAd, adInfo, index);
            return;
        }

        new Attempt(context, adSession, adInfo, index, listener).start();
    }

    /**
     * Stops every task still loading; their loads get no callback.
     */
    public void destroy() {
        // Iterates over a copy, so a task that calls back while it is being stopped can remove its
        // attempt without breaking the loop.
        for (Attempt attempt : new ArrayList<>(attempts)) {
            attempt.cancel();
        }
        attempts.clear();
    }

    /**
     * Exactly one of these is called per load, unless destroy() runs first.
     */
    public interface Listener<W> {
        void onAdLoaded(W ad, AdInfo adInfo, int index);

        /**
         * lastAdInfo is the last one tried, or null when the session had none.
         */
        void onAdLoadFailure(AdInfo lastAdInfo);
    }

    /**
     * The load of one ad info; its task reports here. Run as a Runnable, it is the timeout.
     */
    protected final class Attempt implements Runnable {
        private final Context context;
        private final AdSession adSession;
        private final AdInfo adInfo;
        private final int index;
        private final Listener<W> listener;
        /**
         * The base for duration_in_millis. Uptime does not advance during deep sleep.
         */
        private final long startTime = SystemClock.uptimeMillis();
        private Runnable stopTask;
        /**
         * Set once the outcome has been passed on, or the attempt was canceled.
         */
        private boolean finished;

        private Attempt(Context context, AdSession adSession, AdInfo adInfo, int index, Listener<W> listener) {
            this.context = context;
            this.adSession = adSession;
            this.adInfo = adInfo;
            this.index = index;
            this.listener = listener;
        }

        private void start() {
            logEvent("ad_load_start", null);
            // Registered before the task starts, since a task may call back from within load().
            attempts.add(this);
            // Posted before the task starts, so a callback from within load() can remove the
            // timeout in finish().
            if (adSession.getTimeoutInMillis() > 0) {
                mainHandler.postDelayed(this, adSession.getTimeoutInMillis());
            }
            // stopTask is still null during a callback from within load(); cancel() checks for
            // that.
            stopTask = startTask(context, adSession, adInfo, this);
        }

        /**
         * The timeout: the next ad info is tried while this task keeps loading.
         */
        @Override
        public void run() {
            // The attempt stays in attempts because its task is still loading and destroy() can
            // still stop it. A late success goes to adCache.
            if (finish()) {
                logEvent("ad_load_timeout", null);
                loadFrom(context, adSession, index + 1, listener);
            }
        }

        public void onLoaded(W ad) {
            // Removed whatever the outcome, because the task has called back and needs no
            // stopping.
            attempts.remove(this);
            if (finish()) {
                logEvent("ad_load_success", null);
                listener.onAdLoaded(ad, adInfo, index);
            } else {
                // The outcome was already decided by a timeout, so the ad is kept for the next
                // load of the same ad info.
                adCache.put(adInfo, ad);
            }
        }

        public void onFailed(String message) {
            attempts.remove(this);
            // A failure that arrives after the timeout is ignored, since the next ad info is
            // already being tried.
            if (finish()) {
                logEvent("ad_load_failure", message);
                loadFrom(context, adSession, index + 1, listener);
            }
        }

        /**
         * Marks the outcome decided; false when it already was.
         */
        private boolean finish() {
            if (finished) return false;

            finished = true;
            // Removes the pending timeout. This does nothing when none was posted or it has
            // already run.
            mainHandler.removeCallbacks(this);
            return true;
        }

        private void cancel() {
            // Marked finished before the task is stopped, so the listener gets no outcome from
            // this attempt.
            finish();
            if (stopTask != null) {
                stopTask.run();
            }
        }

        private void logEvent(String event, String message) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("event", event);
            properties.put("placement", adSession.getPlacement());
            properties.put("format", adSession.getFormat());
            properties.put("platform", adInfo.platform());
            properties.put("unit_id", adInfo.unitId());
            properties.put("ad_info_index", index);
            if (!"ad_load_start".equals(event)) {
                // Start events carry no duration. For example, a success 1500 ms after start logs
                // duration_in_millis 1500.
                properties.put("duration_in_millis", SystemClock.uptimeMillis() - startTime);
            }
            if (message != null) {
                properties.put("message", message);
            }
            eventManager.logEvent("ad_event", properties);
        }
    }
}
