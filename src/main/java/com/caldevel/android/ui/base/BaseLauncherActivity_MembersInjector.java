/*
 * Static helper that DaggerBaseComponent calls to assign the five @Inject fields of a
 * BaseLauncherActivity. It lives in the activity's package so that it can reach those protected
 * fields, and its private constructor stops it from being instantiated.
 */
package com.caldevel.android.ui.base;

import com.caldevel.android.api.BuzzBreakTaskExecutor;
import com.caldevel.android.data.ApiManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.data.CommonPreferencesManager;
import com.caldevel.android.offerwall.OfferWallManager;

/**
 * Written by hand in Dagger's generated form: fills the activity's @Inject fields.
 */
public final class BaseLauncherActivity_MembersInjector {
    private BaseLauncherActivity_MembersInjector() {
    }

    /**
     * Assigns the arguments exactly as given, nulls included. It runs during the activity's
     * onCreate, before setContentView.
     */
    public static void injectMembers(BaseLauncherActivity instance, ApiManager apiManager,
                                     OfferWallManager offerWallManager, AuthManager authManager,
                                     CommonPreferencesManager commonPreferencesManager,
                                     BuzzBreakTaskExecutor buzzBreakTaskExecutor) {
        instance.apiManager = apiManager;
        instance.offerWallManager = offerWallManager;
        instance.authManager = authManager;
        instance.commonPreferencesManager = commonPreferencesManager;
        instance.buzzBreakTaskExecutor = buzzBreakTaskExecutor;
    }
}
