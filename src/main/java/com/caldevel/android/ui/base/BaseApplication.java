/*
 * Base Application that wires the shared layers in a fixed order. onCreate first fills the three
 * process-wide contexts from the subclass's configs. It then builds CommonComponent and, on top of
 * it, BaseComponent. Last, it configures the ad manager and registers the offer-wall factory.
 * Subclasses supply every config and factory through the abstract hooks, and activities reach the
 * finished graph through provideBaseComponent.
 */
package com.caldevel.android.ui.base;

import android.app.Application;

import com.caldevel.android.CommonContext;
import com.caldevel.android.ad.base.IAdLoadTaskFactory;
import com.caldevel.android.ad.model.GlobalAdConfig;
import com.caldevel.android.dagger.CommonComponent;
import com.caldevel.android.dagger.DaggerCommonComponent;
import com.caldevel.android.models.CommonConfig;
import com.caldevel.android.offerwall.OfferWallContext;
import com.caldevel.android.offerwall.base.IOfferWallFactory;
import com.caldevel.android.offerwall.model.GlobalOfferWallConfig;
import com.caldevel.android.ui.BaseContext;
import com.caldevel.android.ui.dagger.BaseComponent;
import com.caldevel.android.ui.dagger.BaseComponentProvider;
import com.caldevel.android.ui.dagger.DaggerBaseComponent;
import com.caldevel.android.ui.model.BaseConfig;

/**
 * Base of the app's Application: takes the app's configs and factories, fills the process-wide
 * contexts, builds the components and starts the ad networks and offer walls.
 */
public abstract class BaseApplication extends Application implements BaseComponentProvider {
    private CommonComponent commonComponent;
    private BaseComponent baseComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        // The contexts are filled before the components are built, so nothing created afterwards
        // finds them empty.
        CommonContext.getInstance().init(getCommonConfig());
        BaseContext.getInstance().init(getBaseConfig());
        OfferWallContext.getInstance().init(getGlobalOfferWallConfig());

        // Built first because BaseComponent takes it as a dependency, and that builder rejects a
        // missing one.
        commonComponent = DaggerCommonComponent.builder().application(this).build();
        baseComponent = DaggerBaseComponent.builder()
                .application(this)
                .isDebug(isDebug())
                .commonComponent(commonComponent)
                .build();

        // Runs only after the component exists, because these managers are the instances it
        // created; each abstract getter is called exactly once per onCreate.
        baseComponent.globalAdManager().init(this, getGlobalAdConfig(), getAdLoadTaskFactory());
        baseComponent.offerWallManager().registerOfferWallFactory(getOfferWallFactory());
    }

    protected abstract boolean isDebug();

    protected abstract CommonConfig getCommonConfig();

    protected abstract GlobalAdConfig getGlobalAdConfig();

    protected abstract GlobalOfferWallConfig getGlobalOfferWallConfig();

    protected abstract BaseConfig getBaseConfig();

    protected abstract IAdLoadTaskFactory getAdLoadTaskFactory();

    protected abstract IOfferWallFactory getOfferWallFactory();

    /**
     * Null until onCreate has run.
     */
    public CommonComponent provideCommonComponent() {
        return commonComponent;
    }

    /**
     * Activities cast the application context to BaseComponentProvider and call this, as
     * BaseLauncherActivity does in onCreate.
     */
    @Override
    public BaseComponent provideBaseComponent() {
        return baseComponent;
    }
}
