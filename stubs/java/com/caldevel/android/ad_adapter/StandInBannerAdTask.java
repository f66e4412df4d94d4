// Stand-in for the ad network SDKs: a banner that is a plain view in the network's colour.
package com.caldevel.android.ad_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.caldevel.android.ad.banner.ad_wrapper.IBannerAdWrapper;
import com.caldevel.android.ad.banner.task.IBannerAdLoadTask;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.models.AdInfo;

public abstract class StandInBannerAdTask extends StandInAdTask implements IBannerAdLoadTask {

    private final AdLoadListener listener;
    private Context context;

    protected StandInBannerAdTask(String network, int color, AdSession adSession, AdInfo adInfo,
                                  AdLoadListener listener) {
        super(network, color, adSession, adInfo);
        this.listener = listener;
    }

    @Override
    public void load(Context context) {
        this.context = context;
        startLoad();
    }

    @Override
    protected void onLoaded() {
        listener.onAdLoadSuccess(adSession, adInfo, new Ad(createAdView(context)));
    }

    @Override
    protected void onLoadFailed(String message) {
        listener.onAdLoadFailure(adSession, adInfo, message);
    }

    private class Ad implements IBannerAdWrapper {
        private final View view;
        private InteractionListener interactionListener;

        private Ad(View view) {
            this.view = view;
            // A tap only reports the click, where a network's banner would also open the
            // advertiser's page.
            view.setOnClickListener(v -> {
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
            });
        }

        @Override
        public AdInfo getAdInfo() {
            return adInfo;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setInteractionListener(InteractionListener listener) {
            this.interactionListener = listener;
        }

        // A plain view has no refresh to pause or resume.
        @Override
        public void resume() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void destroy() {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
