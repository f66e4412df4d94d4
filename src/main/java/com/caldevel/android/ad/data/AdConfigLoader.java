package com.caldevel.android.ad.data;

import android.os.SystemClock;

import com.caldevel.android.api.BuzzBreakException;
import com.caldevel.android.api.BuzzBreakTask;
import com.caldevel.android.api.BuzzBreakTaskExecutor;
import com.caldevel.android.models.AdConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the ad config of a placement for one format: the stored one while it is fresh, otherwise
 * fetched from the API and stored first, as RewardedVideoAdManager does.
 */
public class AdConfigLoader {

    private final BuzzBreakTaskExecutor buzzBreakTaskExecutor;
    private final AdPreferencesManager preferencesManager;
    private final String format;
    /**
     * Uptime in millis of the last successful fetch per placement; none counts as expired.
     */
    private final Map<String, Long> loadingTimeMap = new HashMap<>();

    public AdConfigLoader(BuzzBreakTaskExecutor buzzBreakTaskExecutor, AdPreferencesManager preferencesManager,
                          String format) {
        this.buzzBreakTaskExecutor = buzzBreakTaskExecutor;
        this.preferencesManager = preferencesManager;
        this.format = format;
    }

    /**
     * A failed fetch falls back to the stored config. The callback is dropped once a non-null
     * owner is gone (see BuzzBreakTask).
     */
    public void load(Object owner, final String placement, final Callback callback) {
        AdConfig adConfig = preferencesManager.getAdConfigWithPlacement(placement);
        Long loadingTime = loadingTimeMap.get(placement);

        // Fresh means stored, fetched by this instance, with a positive expiry and no older than
        // that expiry. For example, with an expiry of 600000 and a fetch 300000 ms ago, the stored
        // config is used; with an expiry of 0, it is always fetched again.
        if (adConfig != null && loadingTime != null && adConfig.expiredPeriodInMillis() > 0
                && SystemClock.uptimeMillis() - loadingTime <= adConfig.expiredPeriodInMillis()) {
            callback.onAdConfig(adConfig);
            return;
        }

        buzzBreakTaskExecutor.execute(new BuzzBreakTask<String>(owner) {
            @Override
            protected String run() throws BuzzBreakException {
                return getBuzzBreak().getAdConfig(placement, format);
            }

            @Override
            protected void onSucceeded(String data) {
                // Stored before it is read back, so the callback gets the parsed config. A
                // response that does not parse gives null, although the fetch time is still
                // recorded.
                preferencesManager.setAdConfigWithPlacement(placement, data);
                loadingTimeMap.put(placement, SystemClock.uptimeMillis());
                callback.onAdConfig(preferencesManager.getAdConfigWithPlacement(placement));
            }

            @Override
            protected void onFailed(BuzzBreakException exception) {
                // On a failed fetch the callback gets the stored config, which may be stale, or
                // null.
                callback.onAdConfig(preferencesManager.getAdConfigWithPlacement(placement));
            }
        });
    }

    public interface Callback {
        /**
         * adConfig is null when none is stored or it does not parse.
         */
        void onAdConfig(AdConfig adConfig);
    }
}
