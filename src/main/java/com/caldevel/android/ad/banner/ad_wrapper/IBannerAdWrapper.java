package com.caldevel.android.ad.banner.ad_wrapper;

import android.view.View;

import com.caldevel.android.models.AdInfo;

/**
 * A loaded banner: its view goes into the page's banner container.
 */
public interface IBannerAdWrapper {

    AdInfo getAdInfo();

    View getView();

    /**
     * Replaces any earlier listener. BannerAdManager sets it on each show.
     */
    void setInteractionListener(InteractionListener listener);

    void resume();

    void pause();

    void destroy();

    interface InteractionListener {
        void onAdClicked();
    }
}
