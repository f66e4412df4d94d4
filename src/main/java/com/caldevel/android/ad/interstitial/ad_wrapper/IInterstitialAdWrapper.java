package com.caldevel.android.ad.interstitial.ad_wrapper;

import android.app.Activity;

import com.caldevel.android.models.AdInfo;

/**
 * A loaded interstitial ad, shown at most once.
 */
public interface IInterstitialAdWrapper {

    /**
     * True while the ad can still be shown.
     */
    boolean isReady();

    AdInfo getAdInfo();

    void setAdInfoIndex(int adInfoIndex);

    /**
     * InterstitialAdManager destroys the wrapper in the listener's onAdDismissed.
     */
    void show(Activity activity, InteractionListener listener);

    void destroy();

    interface InteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
