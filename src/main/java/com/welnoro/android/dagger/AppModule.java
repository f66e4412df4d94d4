package com.welnoro.android.dagger;

import android.app.Application;

import dagger.Module;

/**
 * The app's own module; it binds nothing yet, so DaggerAppComponent only null-checks it.
 */
@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }
}
