/*
 * Dagger component for the UI layer. It binds the Application and a debug flag as instances and
 * takes CommonComponent as a dependency for shared objects. It injects three screens and exposes
 * the ad and offer-wall managers that BaseApplication configures.
 */
package com.caldevel.android.ui.dagger;

import android.app.Application;

import com.caldevel.android.ad.GlobalAdManager;
import com.caldevel.android.dagger.CommonComponent;
import com.caldevel.android.offerwall.OfferWallManager;
import com.caldevel.android.ui.base.BaseLauncherActivity;
import com.caldevel.android.ui.settings.UserSettingsActivity;
import com.caldevel.android.ui.web.WheelWebViewFragment;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Graph of the ad, offer-wall and UI managers; it depends on the common component.
 */
@Component(dependencies = CommonComponent.class)
public interface BaseComponent {
    void inject(WheelWebViewFragment fragment);

    void inject(BaseLauncherActivity activity);

    void inject(UserSettingsActivity activity);

    GlobalAdManager globalAdManager();

    OfferWallManager offerWallManager();

    /**
     * All three calls are required: DaggerBaseComponent's build() throws IllegalStateException for
     * any that was skipped, and the two reference setters throw NullPointerException on null.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder application(Application application);

        @BindsInstance
        Builder isDebug(boolean isDebug);

        Builder commonComponent(CommonComponent commonComponent);

        BaseComponent build();
    }
}
