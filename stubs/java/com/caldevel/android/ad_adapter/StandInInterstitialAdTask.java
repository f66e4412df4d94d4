// Stand-in for the ad network SDKs: an interstitial ad shown as a placeholder dialog.
package com.caldevel.android.ad_adapter;

import android.app.Activity;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad.interstitial.ad_wrapper.IInterstitialAdWrapper;
import com.caldevel.android.ad.interstitial.task.IInterstitialAdLoadTask;
import com.caldevel.android.models.AdInfo;

public abstract class StandInInterstitialAdTask extends StandInAdTask implements IInterstitialAdLoadTask {

    private final AdLoadListener listener;

    protected StandInInterstitialAdTask(String network, int color, AdSession adSession, AdInfo adInfo,
                                        AdLoadListener listener) {
        super(network, color, adSession, adInfo);
        this.listener = listener;
    }

    @Override
    public void load(Activity activity) {
        startLoad();
    }

    @Override
    protected void onLoaded() {
        listener.onAdLoadSuccess(adSession, adInfo, new Ad());
    }

    @Override
    protected void onLoadFailed(String message) {
        listener.onAdLoadFailure(adSession, adInfo, message);
    }

    /**
     * Ready until shown or destroyed.
     */
    private class Ad implements IInterstitialAdWrapper {
        private boolean used;

        @Override
        public boolean isReady() {
            return !used;
        }

        @Override
        public AdInfo getAdInfo() {
            return adInfo;
        }

        @Override
        public void setAdInfoIndex(int adInfoIndex) {
            // The stand-in reports nothing that needs the index.
        }

        @Override
        public void show(Activity activity, final InteractionListener listener) {
            used = true;
            // Tapping the body only reports a click and opens nothing, where a network's
            // interstitial would open the advertiser's page.
            showFullScreen(activity, new FullScreenListener() {
                @Override
                public void onShow() {
                    listener.onAdShow();
                }

                @Override
                public void onClick() {
                    listener.onAdClicked();
                }

                @Override
                public void onDismiss(boolean completed) {
                    listener.onAdDismissed();
                }
            });
        }

        @Override
        public void destroy() {
            used = true;
        }
    }
}
