/*
 * Implemented by the Application; activities cast their application context to this to reach the
 * BaseComponent.
 */
package com.caldevel.android.ui.dagger;

public interface BaseComponentProvider {
    BaseComponent provideBaseComponent();
}
