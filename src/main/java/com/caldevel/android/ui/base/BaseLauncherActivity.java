/*
 * Base launcher activity. onCreate injects its fields from the application's BaseComponent, sets
 * the subclass layout, and then initialises the offer-wall manager with this activity; resume and
 * pause are forwarded to the same manager. Subclasses name the tabs and create their fragments.
 * showFragment hides the other tabs and shows or adds the chosen one in fragment_container. login
 * builds a new LoginManager for each request.
 */
package com.caldevel.android.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.caldevel.android.api.BuzzBreakTaskExecutor;
import com.caldevel.android.base.R;
import com.caldevel.android.data.ApiManager;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.data.CommonPreferencesManager;
import com.caldevel.android.offerwall.OfferWallManager;
import com.caldevel.android.ui.dagger.BaseComponentProvider;
import com.caldevel.android.ui.login.LoginAble;
import com.caldevel.android.ui.login.LoginManager;

import javax.inject.Inject;

/**
 * Base of the launcher activity: shows one fragment per tab in fragment_container, drives the offer
 * walls' lifecycle and signs the user in for pages.
 */
public abstract class BaseLauncherActivity extends AppCompatActivity implements ITabs, LoginAble {

    @Inject
    protected ApiManager apiManager;
    @Inject
    protected OfferWallManager offerWallManager;
    @Inject
    protected AuthManager authManager;
    @Inject
    protected CommonPreferencesManager commonPreferencesManager;
    @Inject
    protected BuzzBreakTaskExecutor buzzBreakTaskExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injection right after needs the application to implement BaseComponentProvider, or
        // the cast throws ClassCastException; it must come before offerWallManager.init below.
        super.onCreate(savedInstanceState);
        ((BaseComponentProvider) getApplicationContext()).provideBaseComponent().inject(this);
        // The layout must contain R.id.fragment_container, which showFragment adds tab fragments
        // to.
        setContentView(getLayoutId());
        offerWallManager.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        offerWallManager.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        // The manager hears of the pause before super.onPause, mirroring onResume, where it is
        // told after super.onResume.
        offerWallManager.onActivityPause(this);
        super.onPause();
    }

    protected abstract int getLayoutId();

    public abstract String[] getFragmentTabs();

    /**
     * showFragment calls isAdded on what this returns, so for a tag already added it has to return
     * that same instance, for example through findFragment; a fresh instance would be added a
     * second time under the same tag.
     */
    protected abstract Fragment getFragment(String fragmentTag);

    protected Fragment findFragment(String fragmentTag) {
        return getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    /**
     * Shows the tab's fragment, adding it on first use, and hides the other tabs' fragments.
     */
    protected void showFragment(String fragmentTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Only tabs whose fragment is already in the manager get hidden, and the chosen tag is
        // skipped. Example: with tabs {home, wallet}, showing wallet after home hides home, then
        // adds wallet on its first use or shows it later on.
        for (String tag : getFragmentTabs()) {
            Fragment other = findFragment(tag);
            if (other != null && !tag.equals(fragmentTag)) {
                transaction.hide(other);
            }
        }

        Fragment fragment = getFragment(fragmentTag);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment, fragmentTag);
        }
        // commit() runs asynchronously and throws IllegalStateException if it is called after the
        // activity has saved its state.
        transaction.commit();
    }

    /**
     * Each call creates a new LoginManager bound to this activity, so nothing is kept between
     * logins.
     */
    @Override
    public void login(String placement, LoginManager.LoginListener listener) {
        new LoginManager(this, buzzBreakTaskExecutor, authManager, commonPreferencesManager)
                .login(placement, listener);
    }
}
