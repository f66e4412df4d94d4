/*
 * Dagger component interface. Its builder requires the Application, bound as an instance, and each
 * accessor exposes one shared manager. DaggerCommonComponent implements it.
 */
package com.caldevel.android.dagger;

import android.app.Application;

import com.caldevel.android.api.BuzzBreak;
import com.caldevel.android.api.BuzzBreakTaskExecutor;
import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.data.ApiManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.data.CommonPreferencesManager;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Graph of the account, API and analytics managers shared by every screen.
 */
@Component
public interface CommonComponent {
    AuthManager authManager();

    CommonPreferencesManager commonPreferencesManager();

    ApiManager apiManager();

    BuzzBreak buzzBreak();

    BuzzBreakTaskExecutor buzzBreakTaskExecutor();

    EventManager eventManager();

    @Component.Builder
    interface Builder {
        /**
         * Binds the given Application into the graph. build() fails if this was never called.
         */
        @BindsInstance
        Builder application(Application application);

        CommonComponent build();
    }
}
