/*
 * Stand-in for Google sign-in (the Play services SDK is not here): a dialog asking for an e-mail.
 * The id token it hands back is the e-mail itself, which is what the replacement API server reads.
 */
package com.caldevel.android.stub.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

public final class GoogleSignInStandIn {

    public interface Callback {
        void onSignedIn(String idToken);

        void onFailed(String message);

        void onCanceled();
    }

    private GoogleSignInStandIn() {}

    /**
     * Shows the sign-in dialog: OK with an e-mail signs in, OK without one fails, Cancel or Back cancels.
     */
    public static void signIn(Activity activity, Callback callback) {
        EditText email = new EditText(activity);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(activity)
                .setTitle("Sign in with Google")
                .setView(email)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String idToken = email.getText().toString().trim();
                    if (idToken.isEmpty()) {
                        callback.onFailed("No e-mail entered");
                    } else {
                        // Google returns a signed JWT; here any non-empty typed text is passed on
                        // unchecked.
                        callback.onSignedIn(idToken);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCanceled())
                .setOnCancelListener(dialog -> callback.onCanceled())
                .show();
    }
}
