/*
 * Builds the whole graph eagerly in its private constructor, in dependency order, and each
 * accessor returns the same instance on every call. All holders of one component therefore share
 * one AuthManager, one BuzzBreak and one executor pool. Instances can be created only through
 * builder().
 */
package com.caldevel.android.dagger;

import android.app.Application;

import com.caldevel.android.api.BuzzBreak;
import com.caldevel.android.api.BuzzBreakTaskExecutor;
import com.caldevel.android.common.event.EventManager;
import com.caldevel.android.data.ApiManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.data.CommonPreferencesManager;

import dagger.internal.Preconditions;

/**
 * Written by hand in Dagger's generated form; each manager is created once, with the component.
 */
public final class DaggerCommonComponent implements CommonComponent {
    private final AuthManager authManager;
    private final CommonPreferencesManager commonPreferencesManager;
    private final ApiManager apiManager;
    private final BuzzBreak buzzBreak;
    private final BuzzBreakTaskExecutor buzzBreakTaskExecutor;
    private final EventManager eventManager;

    private DaggerCommonComponent(Application applicationParam) {
        this.authManager = new AuthManager(applicationParam);
        this.commonPreferencesManager = new CommonPreferencesManager(applicationParam);
        // ApiManager needs both preference stores, so it is constructed after them.
        this.apiManager = new ApiManager(commonPreferencesManager, authManager);
        // BuzzBreak and ApiManager share this AuthManager, so a token saved through setAccount is
        // seen by both.
        this.buzzBreak = new BuzzBreak(apiManager, authManager);
        // One thread pool and one main-thread handler serve every task run through this component.
        this.buzzBreakTaskExecutor = new BuzzBreakTaskExecutor(buzzBreak);
        // EventManager has no dependencies, so its place in the order does not matter.
        this.eventManager = new EventManager();
    }

    public static CommonComponent.Builder builder() {
        return new Builder();
    }

    @Override
    public AuthManager authManager() {
        return authManager;
    }

    @Override
    public CommonPreferencesManager commonPreferencesManager() {
        return commonPreferencesManager;
    }

    @Override
    public ApiManager apiManager() {
        return apiManager;
    }

    @Override
    public BuzzBreak buzzBreak() {
        return buzzBreak;
    }

    @Override
    public BuzzBreakTaskExecutor buzzBreakTaskExecutor() {
        return buzzBreakTaskExecutor;
    }

    @Override
    public EventManager eventManager() {
        return eventManager;
    }

    private static final class Builder implements CommonComponent.Builder {
        private Application application;

        @Override
        public Builder application(Application application) {
            // A null application throws at once, here rather than later in build().
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public CommonComponent build() {
            // Calling build() without application() throws IllegalStateException.
            Preconditions.checkBuilderRequirement(application, Application.class);
            return new DaggerCommonComponent(application);
        }
    }
}
