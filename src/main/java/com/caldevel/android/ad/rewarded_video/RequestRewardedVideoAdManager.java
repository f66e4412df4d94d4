/*
 * Adapts the generic sequential loader to rewarded video. request() turns the caller's
 * RequestListener into the loader's Listener. startTask creates one network task per ad info
 * through GlobalAdManager, starts it, and turns its callbacks into the Attempt's outcome. The
 * Runnable that startTask returns destroys that task, so the base class can stop an attempt. The
 * Context given to the constructor is the one passed to load for every request.
 */
package com.caldevel.android.ad.rewarded_video;

import android.content.Context;
import android.os.Handler;

import com.caldevel.android.ad.GlobalAdManager;
import com.caldevel.android.ad.base.AdSession;
import com.caldevel.android.ad.base.SequentialAdLoader;
import com.caldevel.android.ad.rewarded_video.ad_wrapper.IRewardedVideoAdWrapper;
import com.caldevel.android.ad.rewarded_video.task.IRewardedVideoAdLoadTask;
import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.models.AdInfo;

import java.util.WeakHashMap;

/**
 * Loads a rewarded video for a session, trying its ad infos one at a time in priority order. Ads
 * that finish after their timeout go to the shared cache, where a later request finds them.
 */
public class RequestRewardedVideoAdManager extends SequentialAdLoader<IRewardedVideoAdWrapper> {

    private final Context context;
    private final GlobalAdManager globalAdManager;

    public RequestRewardedVideoAdManager(Context context, EventManager eventManager, GlobalAdManager globalAdManager,
                                         Handler mainHandler, WeakHashMap<AdInfo, IRewardedVideoAdWrapper> adCache) {
        super(eventManager, mainHandler, adCache);
        this.context = context;
        this.globalAdManager = globalAdManager;
    }

    public void request(final String placement, final AdSession adSession, final RequestListener listener) {
        load(context, adSession, new Listener<IRewardedVideoAdWrapper>() {
            @Override
            public void onAdLoaded(IRewardedVideoAdWrapper ad, AdInfo adInfo, int index) {
                // The wrapper is stamped with the position of the ad info that served it before
                // the caller sees it, so getAdInfoIndex is already set on any ad handed out.
                ad.setAdInfoIndex(index);
                listener.onAdLoaded(placement, adSession, ad);
            }

            @Override
            public void onAdLoadFailure(AdInfo lastAdInfo) {
                // Only the placement and the session id are passed on; the last ad info that was
                // tried is dropped here.
                listener.onAdLoadFailure(placement, adSession.getSessionId());
            }
        });
    }

    @Override
    protected Runnable startTask(Context context, AdSession adSession, AdInfo adInfo, final Attempt attempt) {
        // A fresh task is built for each attempt, and its listener forwards the result to the
        // Attempt captured here. Success hands over the wrapper and failure hands over the
        // network's message.
        IRewardedVideoAdLoadTask task = globalAdManager.createRewardedVideoAdTask(adSession, adInfo,
                new IRewardedVideoAdLoadTask.AdLoadListener() {
                    @Override
                    public void onAdLoadSuccess(AdSession adSession, AdInfo adInfo, IRewardedVideoAdWrapper adWrapper) {
                        attempt.onLoaded(adWrapper);
                    }

                    @Override
                    public void onAdLoadFailure(AdSession adSession, AdInfo adInfo, String errorMessage) {
                        attempt.onFailed(errorMessage);
                    }
                });
        // Loading starts before the cancel handle is returned. Once task::destroy runs, the task
        // contract promises no further callback, so the Attempt hears nothing more.
        task.load(context);
        return task::destroy;
    }

    /**
     * Exactly one of these is called per request, unless destroy() runs first.
     */
    public interface RequestListener {
        void onAdLoaded(String placement, AdSession adSession, IRewardedVideoAdWrapper adWrapper);

        void onAdLoadFailure(String placement, String sessionId);
    }
}
