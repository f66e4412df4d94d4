/*
 * Two small UI helpers: one opens a URL in a Custom Tab whose toolbar is tinted with an app
 * colour, and one shows a dialog fragment under a tag.
 */
package com.caldevel.android.ui.utils;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class UIUtils {

    /** Opens the URL in a Custom Tab whose toolbar has the colour {@code colorPrimaryRes}. */
    public static void openUrl(Context context, String url, int colorPrimaryRes) {
        // ContextCompat.getColor turns the resource id into a colour through the given context and
        // throws if the id is not a colour resource.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(ContextCompat.getColor(context, colorPrimaryRes))
                        .build())
                .build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    public static void showDialogFragment(DialogFragment dialogFragment, FragmentManager fragmentManager, String tag) {
        // The tag lets callers find the shown dialog again through findFragmentByTag.
        dialogFragment.show(fragmentManager, tag);
    }
}
