package com.caldevel.android.ui.login;

import android.app.Activity;

import com.caldevel.android.api.BuzzBreak;
import com.caldevel.android.api.BuzzBreakException;
import com.caldevel.android.api.BuzzBreakTask;
import com.caldevel.android.api.BuzzBreakTaskExecutor;
import com.caldevel.android.data.AuthManager;
import com.caldevel.android.data.CommonPreferencesManager;
import com.caldevel.android.stub.signin.GoogleSignInStandIn;

/**
 * Logs the user in: Google sign-in, then createAccount on the API server with the id token; the
 * account id, token and admin flag are stored before the listener hears of the success.
 */
public class LoginManager {
    private final Activity activity;
    private final BuzzBreakTaskExecutor buzzBreakTaskExecutor;
    private final AuthManager authManager;
    private final CommonPreferencesManager commonPreferencesManager;

    public LoginManager(Activity activity, BuzzBreakTaskExecutor buzzBreakTaskExecutor, AuthManager authManager,
                        CommonPreferencesManager commonPreferencesManager) {
        this.activity = activity;
        this.buzzBreakTaskExecutor = buzzBreakTaskExecutor;
        this.authManager = authManager;
        this.commonPreferencesManager = commonPreferencesManager;
    }

    /**
     * The placement names where the login was asked for; the flow is the same for every placement.
     */
    public void login(String placement, LoginListener listener) {
        // Sign-in failure and cancel go straight to the listener; only an id token goes on to the
        // API.
        GoogleSignInStandIn.signIn(activity, new GoogleSignInStandIn.Callback() {
            @Override
            public void onSignedIn(String idToken) {
                createAccount(idToken, listener);
            }

            @Override
            public void onFailed(String message) {
                listener.onCreateAccountFailed(message);
            }

            @Override
            public void onCanceled() {
                listener.onCreateAccountCanceled();
            }
        });
    }

    private void createAccount(String idToken, LoginListener listener) {
        buzzBreakTaskExecutor.execute(new BuzzBreakTask<BuzzBreak.CreateAccountResult>(activity) {
            @Override
            protected BuzzBreak.CreateAccountResult run() throws BuzzBreakException {
                // If createAccount throws, the stored account and admin flag stay as they were.
                BuzzBreak.CreateAccountResult result = getBuzzBreak().createAccount(idToken);
                // Stored here so the account is kept even if the activity is gone when the result arrives.
                authManager.setAccount(result.accountId, result.token);
                // The admin flag is written only after the account has been stored.
                commonPreferencesManager.setAdmin(result.isAdmin);
                return result;
            }

            @Override
            protected void onSucceeded(BuzzBreak.CreateAccountResult result) {
                // The options menu is rebuilt before the listener runs, now that an account is
                // stored.
                activity.invalidateOptionsMenu();
                listener.onCreateAccountSucceeded(result.accountId, result.token);
            }

            @Override
            protected void onFailed(BuzzBreakException exception) {
                // getMessage() may be null, and the listener receives it as is.
                listener.onCreateAccountFailed(exception.getMessage());
            }
        });
    }

    /**
     * Failures of Google sign-in and failures of the API both arrive as onCreateAccountFailed.
     */
    public interface LoginListener {
        void onCreateAccountSucceeded(long accountId, String token);

        void onCreateAccountFailed(String message);

        void onCreateAccountCanceled();
    }
}
