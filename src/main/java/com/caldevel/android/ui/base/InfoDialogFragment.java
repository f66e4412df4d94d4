/*
 * Simple informational dialog. The static show stores the title and message in the arguments
 * bundle, and onCreateDialog reads them back, so the text survives when the fragment is recreated.
 * Showing goes through UIUtils.showDialogFragment under a fixed tag.
 */
package com.caldevel.android.ui.base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.caldevel.android.ui.utils.UIUtils;

/** A title, a message and an OK button. */
public class InfoDialogFragment extends DialogFragment {

    private static final String TAG = "info_dialog";

    public static void show(FragmentManager fragmentManager, String title, String message) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);

        InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.setArguments(args);
        UIUtils.showDialogFragment(fragment, fragmentManager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The OK button has a null listener, so pressing it only dismisses the dialog.
        // requireArguments throws IllegalStateException if the fragment was not created through
        // show.
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("title"))
                .setMessage(requireArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
