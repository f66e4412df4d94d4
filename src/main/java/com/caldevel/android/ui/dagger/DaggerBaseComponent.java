/*
 * Builds the whole manager graph once, in the constructor, so each manager is a single instance
 * shared for the component's life. Objects owned by CommonComponent are not stored; each inject
 * call asks CommonComponent for them again. Preferences managers and the global ad manager are
 * created first, then the three ad managers that share them, then the offer-wall manager. The
 * inject methods hand these objects to the MembersInjector helpers, and the nested Builder checks
 * that all inputs are present before construction.
 */
package com.caldevel.android.ui.dagger;

import android.app.Application;

import com.caldevel.android.ad.GlobalAdManager;
import com.caldevel.android.ad.banner.BannerAdManager;
import com.caldevel.android.ad.data.AdPreferencesManager;
import com.caldevel.android.ad.interstitial.InterstitialAdManager;
import com.caldevel.android.ad.rewarded_video.RewardedVideoAdManager;
import com.caldevel.android.dagger.CommonComponent;
import com.caldevel.android.offerwall.OfferWallManager;
import com.caldevel.android.ui.base.BaseLauncherActivity;
import com.caldevel.android.ui.base.BaseLauncherActivity_MembersInjector;
import com.caldevel.android.ui.data.BasePreferencesManager;
import com.caldevel.android.ui.settings.UserSettingsActivity;
import com.caldevel.android.ui.settings.UserSettingsActivity_MembersInjector;
import com.caldevel.android.ui.web.WheelWebViewFragment;
import com.caldevel.android.ui.web.WheelWebViewFragment_MembersInjector;

import dagger.internal.Preconditions;

/**
 * Written by hand in Dagger's generated form; each manager is created once, with the component.
 */
public final class DaggerBaseComponent implements BaseComponent {
    /**
     * Kept so the inject methods can fetch common objects when injection happens.
     */
    private final CommonComponent commonComponent;
    private final BasePreferencesManager basePreferencesManager;
    private final AdPreferencesManager adPreferencesManager;
    private final GlobalAdManager globalAdManager;
    private final RewardedVideoAdManager rewardedVideoAdManager;
    private final InterstitialAdManager interstitialAdManager;
    private final BannerAdManager bannerAdManager;
    private final OfferWallManager offerWallManager;

    /**
     * Each ad manager receives instances created above it, so all three share one
     * adPreferencesManager and one globalAdManager, together with the executor and event manager
     * taken from CommonComponent.
     */
    private DaggerBaseComponent(Application applicationParam, Boolean isDebugParam,
                                CommonComponent commonComponentParam) {
        this.commonComponent = commonComponentParam;
        this.basePreferencesManager = new BasePreferencesManager(applicationParam);
        this.adPreferencesManager = new AdPreferencesManager(applicationParam);
        // Created without arguments and configured later, when BaseApplication calls init on the
        // instance that globalAdManager() returns.
        this.globalAdManager = new GlobalAdManager();
        this.rewardedVideoAdManager = new RewardedVideoAdManager(applicationParam,
                commonComponentParam.buzzBreakTaskExecutor(), adPreferencesManager,
                commonComponentParam.eventManager(), globalAdManager);
        this.interstitialAdManager = new InterstitialAdManager(
                commonComponentParam.buzzBreakTaskExecutor(), adPreferencesManager,
                commonComponentParam.eventManager(), globalAdManager);
        this.bannerAdManager = new BannerAdManager(
                commonComponentParam.buzzBreakTaskExecutor(), adPreferencesManager,
                commonComponentParam.eventManager(), globalAdManager);
        // isDebugParam is unboxed here; it is never null, because build() rejects an unset flag.
        this.offerWallManager = new OfferWallManager(commonComponentParam.authManager(),
                commonComponentParam.eventManager(), isDebugParam);
    }

    public static BaseComponent.Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(WheelWebViewFragment fragment) {
        // Passes twelve dependencies in the order injectMembers declares them, mixing the shared
        // managers held here with objects fetched from CommonComponent on this call.
        WheelWebViewFragment_MembersInjector.injectMembers(fragment, basePreferencesManager,
                commonComponent.authManager(), commonComponent.buzzBreak(),
                commonComponent.commonPreferencesManager(), commonComponent.buzzBreakTaskExecutor(),
                offerWallManager, rewardedVideoAdManager, adPreferencesManager, bannerAdManager,
                interstitialAdManager, commonComponent.apiManager(), commonComponent.eventManager());
    }

    @Override
    public void inject(BaseLauncherActivity activity) {
        // Hands over the same offerWallManager that BaseApplication registered the factory with,
        // so the activity's init, resume and pause calls reach that configured manager.
        BaseLauncherActivity_MembersInjector.injectMembers(activity, commonComponent.apiManager(),
                offerWallManager, commonComponent.authManager(),
                commonComponent.commonPreferencesManager(), commonComponent.buzzBreakTaskExecutor());
    }

    @Override
    public void inject(UserSettingsActivity activity) {
        UserSettingsActivity_MembersInjector.injectMembers(activity,
                commonComponent.commonPreferencesManager(), basePreferencesManager);
    }

    @Override
    public GlobalAdManager globalAdManager() {
        // Returns the instance built in the constructor, never a new one, so init configures the
        // manager the ad managers already hold.
        return globalAdManager;
    }

    @Override
    public OfferWallManager offerWallManager() {
        return offerWallManager;
    }

    /**
     * Fields stay null until set. isDebug is a boxed Boolean so that build() can tell an unset
     * flag from false.
     */
    private static final class Builder implements BaseComponent.Builder {
        private Application application;
        private Boolean isDebug;
        private CommonComponent commonComponent;

        @Override
        public Builder application(Application application) {
            // Throws NullPointerException at this call on null, before build() is reached.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        @Override
        public Builder commonComponent(CommonComponent commonComponent) {
            this.commonComponent = Preconditions.checkNotNull(commonComponent);
            return this;
        }

        @Override
        public BaseComponent build() {
            Preconditions.checkBuilderRequirement(application, Application.class);
            // Requirements are checked in this order; the first one left unset throws
            // IllegalStateException naming its class.
            Preconditions.checkBuilderRequirement(isDebug, Boolean.class);
            Preconditions.checkBuilderRequirement(commonComponent, CommonComponent.class);
            return new DaggerBaseComponent(application, isDebug, commonComponent);
        }
    }
}
