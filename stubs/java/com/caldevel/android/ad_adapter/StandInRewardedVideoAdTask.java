// Stand-in for the ad network SDKs: a rewarded video ad shown as a placeholder dialog.
package com.caldevel.android.ad_adapter;

import android.app.Activity;
import android.content.Context;

import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad.rewarded_video.ad_wrapper.IRewardedVideoAdWrapper;
import com.caldevel.android.ad.rewarded_video.task.IRewardedVideoAdLoadTask;
import com.caldevel.android.models.AdInfo;

public abstract class StandInRewardedVideoAdTask extends StandInAdTask implements IRewardedVideoAdLoadTask {

    private final AdLoadListener listener;

    protected StandInRewardedVideoAdTask(String network, int color, AdSession adSession, AdInfo adInfo,
                                         AdLoadListener listener) {
        super(network, color, adSession, adInfo);
        this.listener = listener;
    }

    @Override
    public void load(Context context) {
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

    private class Ad implements IRewardedVideoAdWrapper {
        private AdSession session = adSession;
        private int adInfoIndex;

        @Override
        public AdInfo getAdInfo() {
            return adInfo;
        }

        @Override
        public int getAdInfoIndex() {
            return adInfoIndex;
        }

        @Override
        public void setAdInfoIndex(int adInfoIndex) {
            this.adInfoIndex = adInfoIndex;
        }

        @Override
        public void setAdSession(AdSession adSession) {
            this.session = adSession;
        }

        /**
         * Completed (rewarded) only when closed with Close, not with Back.
         */
        @Override
        public void show(Activity activity, final InteractionListener listener) {
            // No video plays, so the reward depends only on how the dialog closes, where a network
            // grants it once the video has played.
            showFullScreen(activity, new FullScreenListener() {
                @Override
                public void onShow() {
                    listener.onAdShow(session, adInfo);
                }

                @Override
                public void onClick() {
                    listener.onAdClicked(session, adInfo);
                }

                @Override
                public void onDismiss(boolean completed) {
                    listener.onAdDismissed(session, adInfo, completed);
                }
            });
        }

        @Override
        public void destroy() {
            // Nothing is held until show.
        }
    }
}
