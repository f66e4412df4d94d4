/*
 * Fetches the app's dependency component from the Application of an activity or a service. Both
 * overloads cast to MathHeroApplication, so any other Application class throws ClassCastException.
 */
package com.welnoro.android.ui.utils;

import android.app.Activity;
import android.app.Service;

import androidx.annotation.NonNull;

import com.welnoro.android.MathHeroApplication;
import com.welnoro.android.dagger.AppComponent;

public class AppComponentUtils {

    @NonNull
    public static AppComponent getAppComponent(@NonNull Activity activity) {
        return ((MathHeroApplication) activity.getApplication()).provideAppComponent();
    }

    @NonNull
    public static AppComponent getAppComponent(@NonNull Service service) {
        return ((MathHeroApplication) service.getApplication()).provideAppComponent();
    }

}
