/*
 * Web view home screen that always shows a toolbar with an options menu and installs that toolbar
 * as the host activity's action bar. newInstance stores the page URL in the fragment arguments
 * under Constants.KEY_URL. The admin flag decides which menu is inflated. Choosing feedback opens
 * the feedback web page at once for a logged-in user. Otherwise the fragment first asks a
 * LoginAble host to log in; on success it opens the page and broadcasts a login-succeeded event.
 */
package com.welnoro.android.ui.home;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.caldevel.android.common.event.GlobalEventCenter;
import com.caldevel.android.ui.base.IToolbar;
import com.caldevel.android.ui.login.LoginAble;
import com.caldevel.android.ui.login.LoginManager;
import com.caldevel.android.ui.settings.UserSettingsActivity;
import com.caldevel.android.ui.web.WheelWebViewFragment;
import com.welnoro.android.R;
import com.welnoro.android.ui.utils.Constants;

public class HomeFragment extends WheelWebViewFragment implements IToolbar {

    public static HomeFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_URL, url);

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected boolean hasOptionMenu() {
        return true;
    }

    @Override
    protected int getToolbarTitleColor() {
        // Returns 0, a fully transparent colour int, while the fragment has no context.
        return getContext() != null ? ContextCompat.getColor(getContext(), R.color.color_primary) : 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // hasOptionMenu always returns true here, so the activity's action bar is replaced by this
        // fragment's toolbar every time the view is created.
        if (hasOptionMenu()) resetActivityToolbar();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Admins get menu_settings and everyone else gets menu_home. Only one of the two menus is
        // ever inflated.
        if (hasOptionMenu()) inflater.inflate(commonPreferencesManager.isAdmin() ? R.menu.menu_settings : R.menu.menu_home, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the fragment is detached, both branches are skipped and the item goes to the
        // superclass.
        if (item.getItemId() == R.id.menu_item_feedback && getContext() != null) {
            if (authManager.isLoggedIn()) {
                startWebViewActivity(apiManager.getWebFeedback());
            } else {
                // If the host activity is not LoginAble, nothing opens, but the item is still
                // reported as handled below.
                if (getActivity() instanceof LoginAble) {
                    ((LoginAble) getActivity()).login(Constants.PLACEMENT_FEEDBACK, new LoginManager.LoginListener() {
                        @Override
                        public void onCreateAccountSucceeded(long accountId, String token) {
                            startWebViewActivity(apiManager.getWebFeedback());

                            // Listeners of "on_login_succeeded" receive the placement, the new
                            // account id and the token in this bundle.
                            Bundle bundle = new Bundle();
                            bundle.putString(Constants.KEY_PLACEMENT, Constants.PLACEMENT_FEEDBACK);
                            bundle.putLong(Constants.KEY_ACCOUNT_ID, accountId);
                            bundle.putString(Constants.KEY_TOKEN, token);
                            GlobalEventCenter.sendEventOnMainThread("on_login_succeeded", bundle);
                        }

                        // Failure and cancellation do nothing, leaving the user on the home page
                        // without the feedback page.
                        @Override
                        public void onCreateAccountFailed(String message) {

                        }

                        @Override
                        public void onCreateAccountCanceled() {

                        }
                    });
                }
            }
            // Returns true whether or not the feedback page actually opened.
            return true;
        } else if (item.getItemId() == R.id.menu_item_settings && getContext() != null) {
            UserSettingsActivity.start(getContext());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void resetActivityToolbar() {
        // Hosts that are not AppCompatActivity are skipped silently and keep their own action bar.
        if (getActivity() instanceof AppCompatActivity)
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }
}
