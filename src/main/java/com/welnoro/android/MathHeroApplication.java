/*
 * Configures the shared base application for this app and builds its app-level dependency graph.
 * BaseApplication pulls its settings through the protected getters here: common endpoints and
 * keys, ad and offer-wall keys, UI branding, and the ad and offer-wall factories. Most keys are
 * read from string resources with getString, so changing a value means editing resources, not
 * code. onCreate runs the base setup first and then builds the AppComponent from the base-provided
 * components, which screens then fetch through provideAppComponent.
 */
package com.welnoro.android;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.caldevel.android.ad.base.IAdLoadTaskFactory;
import com.caldevel.android.ad.model.GlobalAdConfig;
import com.caldevel.android.models.CommonConfig;
import com.caldevel.android.offerwall.base.IOfferWallFactory;
import com.caldevel.android.offerwall.model.GlobalOfferWallConfig;
import com.caldevel.android.ui.base.BaseApplication;
import com.caldevel.android.ui.model.BaseConfig;
import com.welnoro.android.dagger.AppComponent;
import com.welnoro.android.dagger.AppModule;
import com.welnoro.android.dagger.DaggerAppComponent;
import com.welnoro.android.ui.ad.AdLoadTaskFactory;
import com.welnoro.android.ui.offerwall.OfferWallFactory;

public class MathHeroApplication extends BaseApplication {
    /**
     * Set only in onCreate, so it stays null until the application has been created.
     */
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // The generated builder rejects null arguments at once, and build() throws if the common
        // or base component was never supplied, so both provide calls must return non-null values.
        appComponent = DaggerAppComponent.builder()
            .commonComponent(provideCommonComponent())
            .baseComponent(provideBaseComponent())
            .appModule(new AppModule(this))
            .build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run after super.attachBaseContext, because installing the secondary dex files needs
        // the attached base context, and it must finish before any class outside the primary dex
        // loads.
        MultiDex.install(this);
    }

    @Override
    protected boolean isDebug() {
        // DEBUG comes from parsing a constant "false", so this build always reports non-debug to
        // the base class.
        return BuildConfig.DEBUG;
    }

    @Override
    protected CommonConfig getCommonConfig() {
        // Production and staging roots are given for each of the API, push and web services, and
        // the base class picks between them. Colors and the notification icon are passed as
        // resource ids, not resolved values.
        return CommonConfig
            .builder()
            .setApiHeaderPrefix("MathHero")
            .setPackageName(BuildConfig.APPLICATION_ID)
            .setGoogleSignInServerClientId(
                getString(R.string.google_sign_in_server_client_id))
            .setAdAppId(11)
            .setApiRootProduction("https://api.sampleapp.example")
            .setApiRootStaging("https://api-staging.sampleapp.example")
            .setPushRootProduction("https://push.sampleapp.example")
            .setPushRootStaging("https://push.sampleapp.example")
            .setWebRootProduction("https://web.sampleapp.example")
            .setWebRootStaging("https://web-staging.sampleapp.example")
            .setBuglyAppId(getString(R.string.bugly_app_id))
            .setUmengAppId(getString(R.string.umeng_app_id))
            .setColorPrimary(R.color.color_primary)
            .setColorPrimaryDark(R.color.color_primary_dark)
            .setNotificationSmallIcon(R.mipmap.ic_launcher)
            .setNotificationGroupId(
                getString(R.string.default_notification_channel_group_id))
            .setNotificationChannelId(
                getString(R.string.default_notification_channel_id))
            .build();
    }

    @Override
    protected GlobalAdConfig getGlobalAdConfig() {
        // Each ad network's app id is read from its own string resource, so a missing resource
        // fails here at lookup time.
        return GlobalAdConfig
            .builder()
            .setAdColonyAppId(getString(R.string.ad_colony_app_id))
            .setPangleAppId(getString(R.string.pangle_app_id))
            .setUnityAppId(getString(R.string.unity_app_id))
            .setAdMobAppId(getString(R.string.ad_mob_app_id))
            .build();
    }

    @Override
    protected GlobalOfferWallConfig getGlobalOfferWallConfig() {
        // Offer-wall credentials are resolved the same way; each setter takes the raw resource
        // string as stored.
        return GlobalOfferWallConfig
            .builder()
            .setPrivonorSdkHash(
                getString(R.string.privonor_sdk_hash))
            .setOkSpinAppKey(
                getString(R.string.okspin_app_key))
            .setFyberAppId(
                getString(R.string.fyber_app_id))
            .setFyberSecurityToken(
                getString(R.string.fyber_security_token))
            .setPollfishAppKey(
                getString(R.string.pollfish_app_key))
            .setTapjoySdkHash(
                getString(R.string.tapjoy_sdk_hash))
            .setAyetAppKey(
                getString(R.string.ayet_app_key))
            .build();
    }

    @Override
    protected BaseConfig getBaseConfig() {
        // The web bridge protocol and the redirect scheme share the same scheme string, and web
        // links are matched against the given domain.
        return BaseConfig
            .builder()
            .setConfirmButtonBackgroundTint(R.color.bg_confirm_button)
            .setLoginLogo(R.mipmap.ic_launcher_round)
            .setTermsOfServiceUrl("https://sampleapp.example/terms-of-service")
            .setPrivacyPolicyUrl("https://sampleapp.example/privacy-policy")
            .setAppName(getString(R.string.app_name))
            .setWebBridgeProtocol("mathhero")
            .setWebDomain("sampleapp.example")
            .setToolbarLogo(R.mipmap.logo_action_bar)
            .setRedirectScheme("mathhero")
            .build();
    }

    @Override
    protected IAdLoadTaskFactory getAdLoadTaskFactory() {
        // Returns a new factory on every call; any reuse is up to the caller.
        return new AdLoadTaskFactory();
    }

    @Override
    protected IOfferWallFactory getOfferWallFactory() {
        return new OfferWallFactory();
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public AppComponent provideAppComponent() {
        return appComponent;
    }
}
