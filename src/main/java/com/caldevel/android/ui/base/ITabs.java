package com.caldevel.android.ui.base;

import androidx.fragment.app.Fragment;

/**
 * A host activity that shows one fragment per tab.
 */
public interface ITabs {
    Fragment getCurrentFragment();

    /**
     * BaseLauncherActivity leaves all three of these to its subclasses.
     */
    void selectTab(String fragmentTag);

    void addBadgeOnTab(String fragmentTag, String text);
}
