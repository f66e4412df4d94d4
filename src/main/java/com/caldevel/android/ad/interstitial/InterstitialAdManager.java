/*
 * preloadAd checks the placement's preload manager, fetches the config, checks again after the
 * asynchronous fetch, and then asks the manager to preload under a new session. showIfApplicable
 * takes that manager's cached wrapper and shows it only if it is ready. Preload managers are
 * created lazily, one per placement, and all share one handler, event manager, GlobalAdManager and
 * ad cache. A placement with no earlier preloadAd call has no manager, so a show for it returns
 * false.
 */
package com.caldevel.android.ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.caldevel.android.ad.GlobalAdManager;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad.data.AdConfigLoader;
import com.caldevel.android.ad.data.AdPreferencesManager;
import com.caldevel.android.ad.interstitial.ad_wrapper.IInterstitialAdWrapper;
import com.caldevel.android.api.BuzzBreakTaskExecutor;
import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.models.AdInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Preloads interstitials per placement on request of the page and shows a preloaded one when
 * asked; it never loads while the page waits.
 */
public class InterstitialAdManager {

    private static final String FORMAT = "interstitial_ad";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EventManager eventManager;
    private final GlobalAdManager globalAdManager;
    private final AdConfigLoader adConfigLoader;
    /**
     * One map shared by every placement's preload manager; its AdInfo keys are weak, so an entry
     * can be dropped once its key is no longer referenced elsewhere.
     */
    private final WeakHashMap<AdInfo, IInterstitialAdWrapper> adCache = new WeakHashMap<>();
    /**
     * One preload manager, holding at most one ad, per placement.
     */
    private final Map<String, PreloadInterstitialAdLoadManager> preloadManagers = new HashMap<>();

    public InterstitialAdManager(BuzzBreakTaskExecutor buzzBreakTaskExecutor,
                                 AdPreferencesManager preferencesManager, EventManager eventManager,
                                 GlobalAdManager globalAdManager) {
        this.eventManager = eventManager;
        this.globalAdManager = globalAdManager;
        this.adConfigLoader = new AdConfigLoader(buzzBreakTaskExecutor, preferencesManager, FORMAT);
    }

    /**
     * Gets the placement's config (fetching it when expired) and preloads one ad, unless the
     * placement already holds one or is loading.
     */
    public void preloadAd(final Activity activity, final String placement) {
        // Checked before the fetch so no config request is made when the placement already holds
        // an ad or is loading one.
        if (getPreloadManager(placement).isCacheFull()) return;

        adConfigLoader.load(activity, placement, adConfig -> {
            PreloadInterstitialAdLoadManager preloadManager = getPreloadManager(placement);
            // Checked again because the cache may have filled while the config was being fetched.
            // A null config (none stored, or not parsable) means nothing is preloaded.
            if (adConfig == null || preloadManager.isCacheFull()) return;

            // Unlike banners, no empty config is substituted, and the session's extra is empty.
            preloadManager.preload(activity, new AdSession(UUID.randomUUID().toString(), adConfig, ""));
        });
    }

    /**
     * Shows the placement's preloaded ad if it is ready and returns true; false when there is none.
     */
    public boolean showIfApplicable(Activity activity, final String placement, String extra,
                                    final InterstitialAdListener listener) {
        // get rather than getPreloadManager, so a placement that was never preloaded returns false
        // without creating a manager.
        PreloadInterstitialAdLoadManager preloadManager = preloadManagers.get(placement);
        final IInterstitialAdWrapper adWrapper =
                preloadManager == null ? null : preloadManager.getCachedAdWrapper();

        if (adWrapper == null || !adWrapper.isReady()) {
            if (adWrapper != null) {
                // A cached wrapper that is no longer ready is destroyed before false is returned.
                adWrapper.destroy();
            }
            return false;
        }

        // Read once, so all three callbacks report the same platform.
        final AdInfo adInfo = adWrapper.getAdInfo();
        adWrapper.show(activity, new IInterstitialAdWrapper.InteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdImpression(placement, adInfo.platform(), FORMAT);
            }

            @Override
            public void onAdClicked() {
                listener.onAdClick(placement, adInfo.platform(), FORMAT);
            }

            @Override
            public void onAdDismissed() {
                listener.onAdDismissed(placement, adInfo.platform(), FORMAT);
                // Destroyed only after the listener has heard of the dismissal.
                adWrapper.destroy();
            }
        });
        return true;
    }

    /**
     * Creates and registers the placement's manager on first use; later calls return the same one.
     */
    private PreloadInterstitialAdLoadManager getPreloadManager(String placement) {
        PreloadInterstitialAdLoadManager preloadManager = preloadManagers.get(placement);
        if (preloadManager == null) {
            preloadManager = new PreloadInterstitialAdLoadManager(eventManager, globalAdManager,
                    mainHandler, adCache);
            preloadManagers.put(placement, preloadManager);
        }
        return preloadManager;
    }


    public interface InterstitialAdListener {
        void onAdDismissed(String placement, String provider, String adType);

        void onAdClick(String placement, String provider, String adType);

        void onAdImpression(String placement, String provider, String adType);
    }
}
