/*
 * Holds the banner ad placement, its extra value and a loading flag for one WheelWebViewFragment;
 * as a ViewModel it outlives configuration changes, so a recreated fragment reads the same values.
 */
package com.caldevel.android.ui.web;

import androidx.lifecycle.ViewModel;

/** Banner ad state of a WheelWebViewFragment, kept across configuration changes. */
public class WheelWebViewViewModel extends ViewModel {

    private String bannerAdPlacement;
    private String bannerAdExtra;
    /**
     * False until set; nothing here resets it, so the caller must set it back to false when
     * loading ends.
     */
    private boolean isLoadingBannerAd;

    public String getBannerAdPlacement() {
        return bannerAdPlacement;
    }

    public void setBannerAdPlacement(String bannerAdPlacement) {
        this.bannerAdPlacement = bannerAdPlacement;
    }

    public String getBannerAdExtra() {
        return bannerAdExtra;
    }

    public void setBannerAdExtra(String bannerAdExtra) {
        this.bannerAdExtra = bannerAdExtra;
    }

    public boolean isLoadingBannerAd() {
        return isLoadingBannerAd;
    }

    public void setIsLoadingBannerAd(boolean isLoadingBannerAd) {
        this.isLoadingBannerAd = isLoadingBannerAd;
    }
}
