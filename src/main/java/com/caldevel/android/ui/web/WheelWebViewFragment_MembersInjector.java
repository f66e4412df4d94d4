/*
 * Assigns twelve dependencies to a WheelWebViewFragment in one static call: two preference
 * managers, auth and API managers, the BuzzBreak client and its task executor, the offer wall, ad
 * preferences, three ad managers and the event manager. Each argument goes into the field of the
 * same name with no null check, so a null argument leaves that field null. The private constructor
 * prevents instances.
 */
package com.caldevel.android.ui.web;

import com.caldevel.android.ad.banner.BannerAdManager;
import com.caldevel.android.ad.data.AdPreferencesManager;
import com.caldevel.android.ad.interstitial.InterstitialAdManager;
import com.caldevel.android.ad.rewarded_video.RewardedVideoAdManager;
import com.caldevel.android.api.BuzzBreak;
import com.caldevel.android.api.BuzzBreakTaskExecutor;
import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.data.ApiManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.data.CommonPreferencesManager;
import com.caldevel.android.offerwall.OfferWallManager;
import com.caldevel.android.ui.data.BasePreferencesManager;

/**
 * Written by hand in Dagger's generated form: fills the fragment's @Inject fields.
 */
public final class WheelWebViewFragment_MembersInjector {
    private WheelWebViewFragment_MembersInjector() {
    }

    /**
     * Arguments are positional, but all twelve parameter types differ, so a call with two
     * arguments swapped fails to compile instead of filling the wrong fields.
     */
    public static void injectMembers(WheelWebViewFragment instance,
                                     BasePreferencesManager basePreferencesManager,
                                     AuthManager authManager, BuzzBreak buzzBreak,
                                     CommonPreferencesManager commonPreferencesManager,
                                     BuzzBreakTaskExecutor buzzBreakTaskExecutor,
                                     OfferWallManager offerWallManager,
                                     RewardedVideoAdManager rewardedVideoAdManager,
                                     AdPreferencesManager adPreferencesManager,
                                     BannerAdManager bannerAdManager,
                                     InterstitialAdManager interstitialAdManager,
                                     ApiManager apiManager, EventManager eventManager) {
        // The fields are assigned directly, so they must stay visible to this package.
        instance.basePreferencesManager = basePreferencesManager;
        instance.authManager = authManager;
        instance.buzzBreak = buzzBreak;
        instance.commonPreferencesManager = commonPreferencesManager;
        instance.buzzBreakTaskExecutor = buzzBreakTaskExecutor;
        instance.offerWallManager = offerWallManager;
        instance.rewardedVideoAdManager = rewardedVideoAdManager;
        instance.adPreferencesManager = adPreferencesManager;
        instance.bannerAdManager = bannerAdManager;
        instance.interstitialAdManager = interstitialAdManager;
        instance.apiManager = apiManager;
        instance.eventManager = eventManager;
    }
}
