package com.caldevel.android.ui.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.caldevel.android.common.utils.CrashUtils;

public class UIUtils {

    /** Opens the URL in a Custom Tab whose toolbar has the colour {@code colorPrimaryRes}. */
    public static void openUrl(Context context, String url, int colorPrimaryRes) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(ContextCompat.getColor(context, colorPrimaryRes))
                        .build())
                .build();
        if (!(context instanceof Activity)) {
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            customTabsIntent.launchUrl(context, Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            CrashUtils.logException(e);
        }
    }

    /** Shows the dialog unless the fragment manager has already saved its state. */
    public static void showDialogFragment(DialogFragment dialogFragment, FragmentManager fragmentManager, String tag) {
        if (!fragmentManager.isStateSaved()) {
            dialogFragment.show(fragmentManager, tag);
        }
    }
}
