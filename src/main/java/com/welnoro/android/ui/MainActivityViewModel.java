/*
 * Keeps the current tab tag across configuration changes; reading it while unset falls back to the
 * home tab and stores that value.
 */
package com.welnoro.android.ui;

import androidx.lifecycle.ViewModel;

public class MainActivityViewModel extends ViewModel {
    private String currentFragmentTag;

    String getCurrentFragmentTag() {
        if (currentFragmentTag == null) {
            currentFragmentTag = MainActivity.TAB_HOME;
        }

        return currentFragmentTag;
    }

    void setCurrentFragmentTag(String currentFragmentTag) {
        this.currentFragmentTag = currentFragmentTag;
    }
}
