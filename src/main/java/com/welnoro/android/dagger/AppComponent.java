/*
 * Declares the app-level dependency graph, built on top of the base and common components and
 * including AppModule.
 */
package com.welnoro.android.dagger;

import com.caldevel.android.dagger.CommonComponent;
import com.caldevel.android.ui.dagger.BaseComponent;

import dagger.Component;

@Component(
    dependencies = {
        BaseComponent.class,
        CommonComponent.class,
    },
    modules = {
        AppModule.class,
    }
)
public interface AppComponent {
}
