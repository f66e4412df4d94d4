/*
 * Launcher screen with a single "home" tab, whose tag is kept in a ViewModel so it survives
 * configuration changes. On a fresh start it shows the home fragment. The base class uses
 * getFragment to reuse a fragment already attached under a tag, or else to create a HomeFragment
 * pointed at the API manager's web home address.
 */
package com.welnoro.android.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.caldevel.android.ui.base.BaseLauncherActivity;
import com.welnoro.android.R;
import com.welnoro.android.ui.home.HomeFragment;

public class MainActivity extends BaseLauncherActivity {
    public static final String TAB_HOME = "home";

    private static final String[] TABS = new String[]{
        TAB_HOME
    };

    private MainActivityViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, so views the base class inflates from the layout
        // use AppTheme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        // Sets the tag to home on every create, including after recreation, so the current tab
        // always starts as home.
        viewModel.setCurrentFragmentTag(TAB_HOME);

        // After a restore, the fragment manager brings back the fragments it had, so they are only
        // shown explicitly on first creation.
        if (savedInstanceState == null) {
            showFragment(viewModel.getCurrentFragmentTag());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public String[] getFragmentTabs() {
        return TABS;
    }

    @Override
    public void selectTab(String fragmentTag) {

    }

    @Override
    public void addBadgeOnTab(String fragmentTag, String text) {

    }

    @Override
    public Fragment getCurrentFragment() {
        return findFragment(viewModel.getCurrentFragmentTag());
    }

    @Override
    protected Fragment getFragment(String fragmentTag) {
        Fragment fragment = findFragment(fragmentTag);

        // Any tag without an attached fragment gets a new HomeFragment, since home is the only
        // tab.
        return fragment != null ? fragment : HomeFragment.newInstance(
            apiManager.getWebHome()
        );
    }
}
