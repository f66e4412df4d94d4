package com.welnoro.android.dagger;

import android.app.Application;

import dagger.Module;

/**
 * The app's own module; it binds nothing yet, so DaggerAppComponent only null-checks it.
 */
@Module
public class AppModule {
    /**
     * The application argument is ignored; nothing is kept from it.
     */
    public AppModule(Application application) {
    }
}
